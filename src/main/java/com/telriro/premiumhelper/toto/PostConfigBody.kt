/*
 * Builds the flat string map posted back with the config, embedding the picks as a JSON string.
 */
package com.telriro.premiumhelper.toto

import com.google.gson.Gson

/**
 * The body of the config postback: [config], then [echo] on top of it, plus
 * the picks under `_experiment_variants_picks`.
 */
internal fun postConfigBody(
    config: Map<String, String>,
    picks: List<ExperimentPick>,
    echo: Map<String, String>
): Map<String, String> = buildMap {
    putAll(config)
    // Put after config, so an echo key replaces the same config key; the picks key is written last
    // and overrides both.
    putAll(echo)
    put("_experiment_variants_picks", picks.toPostbackJson())
}

/** Serializes the picks as a JSON array of their ids. */
private fun List<ExperimentPick>.toPostbackJson(): String = Gson().toJson(
    map {
        mapOf(
            "experiment_id" to it.experimentId,
            "segment_id" to it.segmentId,
            "variant_id" to it.variantId
        )
    }
)
