/*
 * Result of ExperimentAssigner.assign: picks in experiment order plus a change flag.
 */
package com.telriro.premiumhelper.toto

internal data class ExperimentAssignment(
    val picks: List<ExperimentPick>,
    // Whether the picks differ from the stored ones
    val changed: Boolean
)
