package com.telriro.premiumhelper.toto

import com.google.gson.annotations.SerializedName

/**
 * A variant of an experiment, with its weight and parameter values.
 */
internal data class TotoExperimentVariant(
    @SerializedName("variant_id")
    val variantId: Long,

    @SerializedName("weight")
    val weight: Int,

    @SerializedName("values")
    val values: Map<String, String>
)
