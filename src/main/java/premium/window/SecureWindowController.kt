package premium.window

object SecureWindowController {
    /** A screen whose window the controller may secure. */
    interface SecureWindowHost
}
