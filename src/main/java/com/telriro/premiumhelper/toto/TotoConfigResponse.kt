package com.telriro.premiumhelper.toto

import com.google.gson.annotations.SerializedName

/**
 * Config response of the Toto server.
 *
 * @property params  wrapper of parameter values provided by the backend
 * @property experiments  wrapper of experiment values provided by the backend
 * @property echo  wrapper of dynamic parameters provided by the backend
 */
internal data class TotoConfigResponse(
    @SerializedName("params")
    val params: Map<String, Map<String, Int>>,

    @SerializedName("experiment_variants")
    val experiments: List<TotoExperiment>,

    @SerializedName("echo")
    val echo: Map<String, String>
)
