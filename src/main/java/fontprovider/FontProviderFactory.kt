/*
 * Supplies the FontProvider in use; each call returns a new GoogleFontProvider.
 */
package fontprovider

object FontProviderFactory {
    fun getProvider(): FontProvider = GoogleFontProvider()
}
