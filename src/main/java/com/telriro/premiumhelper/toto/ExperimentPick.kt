/*
 * Binds a chosen variant id to the full experiment it was drawn from, with ids and parameters read
 * from that experiment, plus checks for whether the pick still holds.
 */
package com.telriro.premiumhelper.toto

import com.google.gson.annotations.SerializedName

/**
 * One experiment the user landed in: the experiment (it carries the segment and
 * every variant's weight) and the variant we picked.
 */
internal data class ExperimentPick(
    @SerializedName("experiment") val experiment: TotoExperiment,
    @SerializedName("variant_id") val variantId: Long
) {
    val experimentId: Long get() = experiment.experimentId

    val segmentId: Long get() = experiment.segmentId

    /** The picked variant's own parameters. Throws if the variant is not in the experiment. */
    val values: Map<String, String>
        get() = experiment.variants.first { it.variantId == variantId }.values
}

/**
 * Call before values; false is exactly the case where values would throw.
 */
internal fun ExperimentPick.hasVariant(): Boolean =
    experiment.variants.any { it.variantId == variantId }

/**
 * `true` if the experiment is neither missing nor invalid and the picked
 * variant is among its variants.
 */
internal fun ExperimentPick.isIntact(): Boolean =
    !isMissing(experiment) && experiment.isValid() && hasVariant()
