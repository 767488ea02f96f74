/*
 * Applies one toto config in three steps and returns an [AppliedTotoConfig]. First it sends the
 * weighted params to `configuration.applyRemoteParams`. Then it reassigns experiment picks from the current ones
 * and stores them only if they changed. Finally it saves the echo. A mutex runs each `apply` to
 * completion before the next one starts, because each reads the picks stored by the last.
 */
package com.telriro.premiumhelper.toto

import config.Configuration
import kotlinx.coroutines.sync.Mutex

/**
 * Applies a toto config's params, experiment picks and echo, one config at a time,
 * and reports what changed.
 */
internal class TotoConfigApplier(
    private val configuration: Configuration,
    private val echoStore: TotoEchoStore,
    private val assigner: ExperimentAssigner = ExperimentAssigner(),
) {
    /**
     * Held for the whole of `apply`, so concurrent calls see each other's stored picks in order.
     */
    private val mutex = Mutex()

    suspend fun apply(config: TotoConfigResponse, country: String): AppliedTotoConfig {
        mutex.lock()
        try {
            // The Boolean result of `applyRemoteParams` is taken as whether the params changed.
            val paramsChanged = configuration.applyRemoteParams(asWeightedParamsList(config.params), country)

            val current = configuration.experimentPicks()
            val assignment = assigner.assign(current, config.experiments)
            if (assignment.changed) configuration.saveExperimentPicks(assignment.picks)

            val echoChanged = echoStore.save(config.echo)
            totoLog.log("echo: ${if (echoChanged) "changed" else "unchanged"}, ${config.echo}")

            val assignedPicks = assignment.picks
            val assignedIds = assignedPicks.map { it.experimentId }.toSet()
            val changes = buildSet {
                if (paramsChanged) add(TotoConfigChange.PARAMS)
                if (assignment.changed) add(TotoConfigChange.PICKS)
                if (echoChanged) add(TotoConfigChange.ECHO)
            }
            // Added picks are a set difference of whole picks, and removed ids are current ids
            // with no assigned pick. Example: current A1, B1 and assigned B2, C1 give added {B2,
            // C1} and removed [A].
            return AppliedTotoConfig(
                changes,
                assignedPicks,
                assignedPicks.toSet() - current.toSet(),
                current.map { it.experimentId }.filter { it !in assignedIds },
            )
        } finally {
            // Releasing in `finally` keeps a failed apply from blocking every later call.
            mutex.unlock()
        }
    }
}
