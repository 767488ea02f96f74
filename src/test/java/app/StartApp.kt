package app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.startup.InitializationProvider
import com.telriro.premiumhelper.PremiumHelper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import totoserver.TotoServer

/**
 * The README's start command: runs the app in its host, Robolectric. The Application is created
 * first, then the launcher activity as Android starts it, and each activity the app starts after
 * it; the last one's texts are printed and its screen is written to a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartApp {

    companion object {
        private lateinit var toto: TotoServer

        /** The Toto stand-in server, where the app's configuration points (README). */
        @BeforeClass
        @JvmStatic
        fun startToto() {
            toto = TotoServer("com.telriro.premiumhelper", "premium-helper-app-key", port = 8765)
        }

        @AfterClass
        @JvmStatic
        fun stopToto() = toto.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The device is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        )
        // Android creates the manifest's providers with the app, the start-up one among them.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            println("start: ${type.name}")
            activity = Robolectric.buildActivity(type, intent).setup().get()
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
        }
        // The offers, images and fonts load in the background, and the remote config is fetched from
        // the Toto stand-in and posted back.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val screen = activity!!.window.decorView
        println("screen: ${activity.javaClass.name}")
        texts(screen).forEach { println("text: $it") }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/start-screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $png")
        println("toto: variants ${PremiumHelper.instance.getConfiguration().experimentPicks().map { it.values }}, posts ${toto.posts.size}")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewRootForTest -> view.composeTexts()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
