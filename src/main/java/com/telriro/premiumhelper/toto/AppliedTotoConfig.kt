package com.telriro.premiumhelper.toto

/**
 * A fetched Toto config, applied to the app.
 */
internal data class AppliedTotoConfig(
    /** The config changes that were applied. */
    val changes: Set<TotoConfigChange>,
    /** All picks which form the config. */
    val picks: List<ExperimentPick>,
    /** Picks made as a result of this fetch. */
    val newPicks: Set<ExperimentPick>,
    /** Ids of experiments no longer present. */
    val removedExperimentIds: List<Long>
)
