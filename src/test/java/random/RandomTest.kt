/*
 * Checks range drawing for two generators, bit helpers on Int, and the signature match. Each range
 * is drawn 200 times per generator and must land in the half-open interval from until. The ranges
 * include the full Int range and spans wider than Int can hold.
 */
package random

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signature.KnownSignatures
import signature.SignatureChecker

@RunWith(RobolectricTestRunner::class)
class RandomTest {

    @Test
    fun rangesDrawInsideTheirBounds() {
        // The last two ranges are wider than Int.MAX_VALUE, so until - from would overflow an Int.
        val ranges = listOf(3 to 10, 0 to 8, -5 to 3, Int.MIN_VALUE to Int.MAX_VALUE, -10 to Int.MAX_VALUE)
        for ((from, until) in ranges) repeat(200) {
            assertTrue(KotlinRandom.Default.nextIntRange(from, until) in from until until)
            assertTrue(PlatformRandom().nextIntRange(from, until) in from until until)
        }
        val e = assertThrows(IllegalArgumentException::class.java) { KotlinRandom.Default.nextIntRange(4, 4) }
        // An empty range, where from equals until, throws with exactly this message.
        assertEquals("Random range is empty: [4, 4).", e.message)
    }

    @Test
    fun bitRules() {
        // -1 has every bit set, so its top 3 bits are 0b111, and taking 0 bits gives 0.
        assertEquals(0, (-1).takeUpperBits(0))
        assertEquals(0b111, (-1).takeUpperBits(3))
        // floorLog2(8) is 3 since 2^3 = 8, and 0, which has no set bit, gives -1.
        assertEquals(3, 8.floorLog2())
        assertEquals(-1, 0.floorLog2())
        // nextBits(3) returns 3 bits, so 0..7.
        repeat(100) { assertTrue(PlatformRandom().nextBits(3) in 0..7) }
    }

    @Test
    fun signatureCheckAcceptsOnlyTheTrustedKeys() {
        val app = RuntimeEnvironment.getApplication()
        val other = PackageInfo().apply { signatures = arrayOf(KnownSignatures.vrCoreSignature1) }
        // A package signed with a different known signature does not match the debug one.
        assertFalse(KnownSignatures.matchesAnySignature(other, KnownSignatures.androidDebugSignature))
        // The running app, signed with the debug key.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(KnownSignatures.androidDebugSignature)
        assertTrue(SignatureChecker.hasTrustedSignature(app))
    }
}
