/*
 * Names each part a toto config apply can change, with the trigger string reported for it.
 */
package com.telriro.premiumhelper.toto

/**
 * What changed after a toto config was applied.
 *
 * @property trigger name reported for this change.
 */
enum class TotoConfigChange(val trigger: String) {
    PARAMS("params_changed"),
    PICKS("picks_changed"),
    ECHO("echo_changed"),
}
