/*
 * Stand-in for the Play-services font provider's signing certificates, which the stand-in provider
 * (stubs/androidx/compose/ui/text/googlefonts) does not check; so there are none.
 */
package fontprovider

object DefaultCertificates {
    val googleFontsCerts: List<List<ByteArray>> = emptyList()
}
