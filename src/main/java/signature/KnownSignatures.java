/*
 * Holds fixed signing certificates as android Signature constants and tests a package's signers
 * against any chosen subset of them. Each constant is built once, during class initialization, by
 * passing a Base64 literal to decodeSignature, in the order the fields are declared.
 * matchesAnySignature compares every signer in a PackageInfo with every tested constant and stops
 * at the first equal pair. Callers such as SignatureChecker pick which constants count as accepted
 * by passing them as varargs, so listing a constant here does not by itself make it accepted.
 */
package signature;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

/**
 * Known signatures for VrCore.
 */
public class KnownSignatures {
  /**
   * Decoded when the class is first initialized; the concatenated pieces are compile-time
   * constants, so they join into one string and the line breaks add no characters to the Base64
   * input. If decoding threw, the error would surface as an ExceptionInInitializerError on first
   * use of the class.
   */
  public static final Signature vrCoreSignature1 =
      decodeSignature(
          "MIIDuTCCAqGgAwIBAgIJAJ5sYs0DwTtAMA0GCSqGSIb3DQEBBQUAMHMxCzAJBgNVBAYTAlVTMRMwEQYD"
              + "VQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5j"
              + "LjEQMA4GA1UECwwHQW5kcm9pZDEPMA0GA1UEAwwGdnJjb3JlMB4XDTE2MDEyMDA1MjE0NVoXDTQzMDYw"
              + "NzA1MjE0NVowczELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50"
              + "YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMQ8wDQYDVQQDDAZ2"
              + "cmNvcmUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDOWHL268X/9Rb3z5JMO2gfGKzYkaZb"
              + "Wpa5rkJGYxk97U13ptjJWCmLj6GCwFgb4E3XOY+dT+Lwtpypu8HWuC88v28yHrP4db3idvqZgRGt7pqC"
              + "sZ8OwLO0axt7lZbHmyjDXMhGZv6b3gU26QSiJl90U7q0kJDE7puyln05PTbkQQuAK3BwGQfPahLvzYiK"
              + "PpOoQ15Ly7D74+uz7iw77CYLQsr3aQveeJCC1CCdC9K3pWqaszaIPu2IhjLeVBGD1clWbJ29bS58eCsC"
              + "FR4hQpOU7NndrJ+CiyibNZ07EmQxX25qjdgu6WRxp7fHMw+aZJy/u90WfXcb6/ArpSLdEjY1AgMBAAGj"
              + "UDBOMB0GA1UdDgQWBBTg9K8anPkFlHUNEBENPAqgTvm50DAfBgNVHSMEGDAWgBTg9K8anPkFlHUNEBEN"
              + "PAqgTvm50DAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQA/Pm+xcYEJZm7bbLabnEYLeWcB"
              + "/OkDoE5rggmaEB3hJuy4pqcpNo8FaTvuQaEPwIZxdr+wyJdTR4ZouCsDOISAySddYL0vFDtR1DeT8GpJ"
              + "X0PIQpebbO7Hp9tgl4RYecoznZXO/MRlKztLRYQ8QfRyZ+gz+dXazxjempI0ibzSUG7lDC1tbVzVd5r3"
              + "ZOZB5PteEPUbL/odpd3qJQ/pQcqA3bWo+rhHTmjuzOdLLvZvwjz6JCK0V9ts+x2DCrpNvou1Kaqu0PR4"
              + "WNik5YqBwOaU6D+KZ1Rd59XOCbYlf5ga33SEtJ5Xe4+9J5sTcE/jXLYj3IyI98QDKPtiJq5p4DpZ");

  /**
   * Kept as a separate entry from vrCoreSignature1 because matching compares exact bytes, so the
   * two never stand in for each other. SignatureChecker passes this one, not the first, as an
   * accepted signer.
   */
  public static  final Signature vrCoreSignature2 =
      decodeSignature(
          "MIIDuTCCAqGgAwIBAgIJAOyCeaG1M1i8MA0GCSqGSIb3DQEBBQUAMHMxCzAJBgNVBAYTAlVTMRMwEQYD"
          + "VQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5j"
          + "LjEQMA4GA1UECwwHQW5kcm9pZDEPMA0GA1UEAwwGdnJjb3JlMB4XDTE2MDEyMDA1MjE0NFoXDTQzMDYw"
          + "NzA1MjE0NFowczELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50"
          + "YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMQ8wDQYDVQQDDAZ2"
          + "cmNvcmUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC4bQmXAJecoOHgskWm0YHQkGifyF7j"
          + "3d6RfYFX9mgY9miqg2LPbRXFgUnT10EhKQ+vcZtyhkxPMIs1cxudOQeeURurZ/+ufH0GZyfgWBd6km9E"
          + "e4VW7vGr1ZPgv2AbAgDD+PK324cJWD1G6SOlpTO1p9dCLsflWvpu5XnJV0/s4/TvaooL2Mo//h+xglhM"
          + "7lV9UzZGdcde0K/qhR5z6l1AJ6fVBf551YJ6PV7hek/XO0HQZstfLxaSPdOO4Kk0RxzNBbcnKOkoNMZ2"
          + "DczGl/p2T8QElWz4qYvTYvNjJjfw1CZvMMrVPvfqW88aKoQpdzfH0Rydgw3Y2ixtNgIZtB5/AgMBAAGj"
          + "UDBOMB0GA1UdDgQWBBRguTHVQL8376tckHNrBr9d1ofOkTAfBgNVHSMEGDAWgBRguTHVQL8376tckHNr"
          + "Br9d1ofOkTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAsJHzMpt1EVeo0IYg1otZAt2VM"
          + "ATYsG1QRa3zsw/4SsTJsUrJesDGJUIzJCMLxvTGXGrW3yD1l6XufFMNFW+42Dai9NiJbbhRbOSFzYXuw"
          + "9jxUP6WXNhGk9OjlApZK0ZZSWJD0CKHRl6k7rrx2Z5wPAnzWSfzPRY1Gk7gNoORQzql4QzZKlRvoljhO"
          + "AyNsjPdo3TGBxgtT1M2J0GlR/6/+TTUyjiv1zqecRd7UAMshlz/dNDvgC+uaIy6NT++B8vOVZZhBYWjE"
          + "CawkBy9qH4ZXUwWJ+luhSnDk9R0GEDG0PZ3TLi9FYQKemaG1ORCsQIIxcOsw2IszL/dEJ2CEf/HT");

  /**
   * Written as one unbroken literal instead of concatenated pieces; both forms give
   * decodeSignature the same kind of single constant string. SignatureChecker includes it among
   * its accepted signers, so a package signed with this certificate passes that check.
   */
  public static final Signature androidDebugSignature =
      decodeSignature(
          "MIICpzCCAmWgAwIBAgIEUAV8QjALBgcqhkjOOAQDBQAwNzELMAkGA1UEBhMCVVMxEDAOBgNVBAoTB0FuZHJvaWQxFjAUBgNVBAMTDUFuZHJvaWQgRGVidWcwHhcNMTIwNzE3MTQ1MjUwWhcNMjIwNzE1MTQ1MjUwWjA3MQswCQYDVQQGEwJVUzEQMA4GA1UEChMHQW5kcm9pZDEWMBQGA1UEAxMNQW5kcm9pZCBEZWJ1ZzCCAbcwggEsBgcqhkjOOAQBMIIBHwKBgQD9f1OBHXUSKVLfSpwu7OTn9hG3UjzvRADDHj+AtlEmaUVdQCJR+1k9jVj6v8X1ujD2y5tVbNeBO4AdNG/yZmC3a5lQpaSfn+gEexAiwk+7qdf+t8Yb+DtX58aophUPBPuD9tPFHsMCNVQTWhaRMvZ1864rYdcq7/IiAxmd0UgBxwIVAJdgUI8VIwvMspK5gqLrhAvwWBz1AoGBAPfhoIXWmz3ey7yrXDa4V7l5lK+7+jrqgvlXTAs9B4JnUVlXjrrUWU/mcQcQgYC0SRZxI+hMKBYTt88JMozIpuE8FnqLVHyNKOCjrh4rs6Z1kW6jfwv6ITVi8ftiegEkO8yk8b6oUZCJqIPf4VrlnwaSi2ZegHtVJWQBTDv+z0kqA4GEAAKBgGrRG9fVZtJ69DnALkForP1FtL6FvJmMe5uOHHdUaT+MDUKKpPzhEISBOEJPpozRMFJO7/bxNzhjgi+mNymL/k1GoLhmZe7wQRc5AQNbHIBqoxgYDTA6qMyeWSPgam+r+nVoPEU7sgd3fPL958+xmxQwOBSqHfe0PVsiK1cGtIuUMAsGByqGSM44BAMFAAMvADAsAhQJ0tGwRwIptb7SkCZh0RLycMXmHQIUZ1ACBqeAULp4rscXTxYEf4Tqovc=");

  /**
   * Also passed by SignatureChecker as an accepted signer. Being static and final, this one
   * Signature instance is shared by every caller for the life of the class.
   */
  public static final Signature androidPlatformSignature =
      decodeSignature(
          "MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYDVQQGEwJVUzETMBEG"
          + "A1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQ"
          + "MA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBh"
          + "bmRyb2lkLmNvbTAeFw0wODA0MTUyMzM2NTZaFw0zNTA5MDEyMzM2NTZaMIGUMQswCQYDVQQGEwJVUzET"
          + "MBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9p"
          + "ZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9p"
          + "ZEBhbmRyb2lkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBANbOLggKv+IxTdGNs8/T"
          + "GFy0PTP6DHThvbbR24kT9ixcOd9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFeVy"
          + "xW0qMBujb8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6dBRGWynwMVX8XW8N1+UjFaq6GCJuk"
          + "T4qmpN2afb8sCjUigq0GuMwYXrFVee74bQgLHWGJwPmvmLHC69EH6kWr22ijx4OKXlSIx2xT1AsSHee7"
          + "0w5iDBiK4aph27yH3TxkXy9V89TDdexAcKk/cVHYNnDBapcavl7y0RiQ4biu8ymM8Ga/nmzhRKya6G0c"
          + "Gw8CAQOjgfwwgfkwHQYDVR0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+CyMIHJBgNVHSMEgcEwgb6AFI0c"
          + "xb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5p"
          + "YTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9p"
          + "ZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWF"
          + "uGx90071MAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjIz1AlnrP"
          + "zgAIHVvXxunW7SBrDhEglQZBbKJEk5kT0mtKoOD1JMrSu1xuTKEBahWRbqHsXclaXjoBADb0kkjVEJu/"
          + "Lh5hgYZnOjvlba8Ld7HCKePCVePoTJBdI4fvugnL8TsgK05aIskyY0hKI9L8KfqfGTl1lzOv2KoWD0KW"
          + "wtAWPoGChZxmQ+nBli+gwYMzM1vAkP+aayLe0a1EQimlOalO762r0GXO0ks+UeXde2Z4e+8S/pf7pITE"
          + "I/tP+MxJTALw9QUWEv9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//fKnaPhJD9gs=");

  /**
   * Forms a pair with vrInputMethodSignature2; a package signed with either certificate matches
   * only when the matching field is among the signatures a caller passes to matchesAnySignature.
   */
  public static final Signature vrInputMethodSignature1 =
      decodeSignature(
          "MIIDyzCCArOgAwIBAgIJAPOIstBNzgorMA0GCSqGSIb3DQEBCwUAMHwxCzAJBgNVBAYTAlVTMRMwEQYD"
              + "VQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5j"
              + "LjEQMA4GA1UECwwHQW5kcm9pZDEYMBYGA1UEAwwPdnJfaW5wdXRfbWV0aG9kMB4XDTE2MDgwOTIyMTAy"
              + "MloXDTQzMTIyNjIyMTAyMlowfDELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNV"
              + "BAcMDU1vdW50YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMRgw"
              + "FgYDVQQDDA92cl9pbnB1dF9tZXRob2QwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDGoQih"
              + "mVZcFkfE5aXfZLt1iviMANJR3Vqq/zd6O8i1XngUX0tIQHYofRl6OkS7iwK8vnLJ8E55q1oa8Y+LYLfU"
              + "LmWzYJe67g1CTei2d+4B1HvlOPpI1WNbFP3NsAxBPQwAlv2BzZMNSvkxqsVrvKbk7pSkRMzSQBK4WxcQ"
              + "GWxIscmg7Xo3RxpS7dAhfMCTbB+Z/J6J1BEkRd8Yoe2hGN30fPDDRyOWSvwor3xTuaM/vXzxuSxqnh/R"
              + "DXnd9P+QQ8nQhGb/RL1S/kD2zNa6rbJhoXvpojPbXgDn23zVZ/fosjKth8lBIZt/73w834F81zGnoSb8"
              + "ImaFsq8IELb/sR1dAgMBAAGjUDBOMB0GA1UdDgQWBBQhRKbX2GDjRwNh+FgNMH1drH0llDAfBgNVHSME"
              + "GDAWgBQhRKbX2GDjRwNh+FgNMH1drH0llDAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCf"
              + "SVSEoK0nCNDEF4QK/AjWzZZa+5GtGV/K19tyiVZ8Sll3c8862Hls5n6cdwcbzTUSI+myznhElOTWRsN0"
              + "PLN7N9/YatfbSxWZ8Y8gDTwUWwsCn4hksvIELFc65ZD2Nwc+BJSzvgGdTi62bDgdiqJEKL6og/w2ewuH"
              + "S4eLASFliLzB8xeD9Ry3VMnEVo+j6z5nPzDN46LgqZJH7TBOXJLiUC0IbIfDxl8KcmgyepyzgALzHovW"
              + "FVBkUXbky0PVp+zMRrsmhNWuUKAdSajAdUqvk4E78/WasxkbwRNFI2un+rLcYSqSRtfDIQX6xdpk51zM"
              + "2f3qydeo3Q9e6Jr0tFZL");

  /**
   * Second entry of the input-method pair, decoded the same way and at the same point in class
   * initialization as the other fields.
   */
  public static final Signature vrInputMethodSignature2 =
      decodeSignature(
          "MIIDyzCCArOgAwIBAgIJAOh0h7ehhV7nMA0GCSqGSIb3DQEBCwUAMHwxCzAJBgNVBAYTAlVTMRMwEQYD"
              + "VQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5j"
              + "LjEQMA4GA1UECwwHQW5kcm9pZDEYMBYGA1UEAwwPdnJfaW5wdXRfbWV0aG9kMB4XDTE2MDgwOTIyMTAy"
              + "OVoXDTQzMTIyNjIyMTAyOVowfDELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNV"
              + "BAcMDU1vdW50YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMRgw"
              + "FgYDVQQDDA92cl9pbnB1dF9tZXRob2QwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDLEjpN"
              + "rDbgqf2HKratiwiNQYzeXMMxz3TLaZnoyRpBrJEs5W7rEmN2V1veLwQYaKoYeox9bBBAw5p18WgAUbxl"
              + "6Eu62WRoeKv9H3aUf4N2JQewK3F8DictgKMCrJMXyROKm4FH9hcyackuyMHxrwT5sf0uq74JnwX+AJwn"
              + "28sDZ144yQYNkgjIxAuTybGleFjy/kHIDSuG/NbJEayjWWMtFzZPLRrDHhpxFMC42VVICVlOH0AY5Br6"
              + "HRSGApCVn655Jnb/yYyHtaYrgrUovC4phLLmBLwG5Jtmb1d+8lHpPbTEWvoCMVHulzb6Za4BZg7m1Lt"
              + "zcnsTiNlZOpVsH3IXAgMBAAGjUDBOMB0GA1UdDgQWBBSybPQc+zYtE1NtoPBWJXSB/13WOTAfBgNVHSME"
              + "GDAWgBSybPQc+zYtE1NtoPBWJXSB/13WOTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQA3"
              + "k9rptjQ0ddwm57AvOAjTVX5+3ksqfDcIkk7PDmPam6uh2+IZcmpcIXqc0yO0BUpF5hZ5CKLCz1EppufFz"
              + "DMxOIjpu3dBW9xPaUa7c43QjuGYVXrNSPqfuPWOX9+cf8R8W65GTEKYMe3XjIYTNgKrb0a6CIXV3JnT"
              + "OgV2QlsGAPF4XYkoIMDXmpRNnD9Vzj0o0aKK1ZPM1ql0X7/BDy+G544qCGgFsEz2g7g0aLjciO5duylj"
              + "s5WqQza1+pRToY7UZsUPlJ6cWXFTgLcsDck8YRDq4Ve9x/jh4oZYNH/kRTWzRPxw9M7lt22nslkEseNP"
              + "y1yMEr8+0D1U/iYTF8Sn");

  /**
   * Turns a Base64 certificate string into a Signature; it is called only from the static field
   * initializers, so any failure here happens while the class loads rather than at lookup time.
   */
  private static Signature decodeSignature(String signatureString) {
    // Base64.DEFAULT expects standard padded Base64; a malformed string makes Base64.decode throw
    // IllegalArgumentException.
    byte[] decoded = Base64.decode(signatureString, Base64.DEFAULT);
    // The Signature wraps the raw decoded bytes, which is what Signature.equals compares in
    // matchesAnySignature.
    return new Signature(decoded);
  }

  /**
   * Returns true if this package has any of the supplied signatures.
   */
  public static boolean matchesAnySignature(PackageInfo info, Signature... testedSignatures) {
    // info.signatures is populated only when the PackageInfo was requested with signature flags,
    // as SignatureChecker does; an enhanced for over a null array throws NullPointerException. A
    // package signed by several certificates matches if any one of them is tested.
    for (Signature androidSignature : info.signatures) {
      // An empty testedSignatures array skips this loop, so the method returns false, never true,
      // when no candidates are given.
      for (Signature testSignature : testedSignatures) {
        // Equality here is byte-for-byte on the certificate encoding; for example, signer A
        // checked against tested {B, A} fails on B, then succeeds on A and returns at once.
        if (testSignature.equals(androidSignature)) {
          return true;
        }
      }
    }
    // Reached only when no signer equals any tested signature.
    return false;
  }
}
