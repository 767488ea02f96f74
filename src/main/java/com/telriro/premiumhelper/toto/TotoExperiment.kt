package com.telriro.premiumhelper.toto

import com.google.gson.annotations.SerializedName

/**
 * An experiment delivered with the config response.
 *
 * @property experimentId  experiment id
 * @property segmentId  segment id
 * @property variants  experiment configuration values
 */
internal data class TotoExperiment(
    @SerializedName("experiment_id")
    val experimentId: Long,

    @SerializedName("segment_id")
    val segmentId: Long,

    @SerializedName("variants")
    val variants: List<TotoExperimentVariant>
)
