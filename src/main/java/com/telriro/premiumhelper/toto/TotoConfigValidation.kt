/*
 * Validates a deserialized config response before it is used, returning the same instance or
 * throwing. A null response, a missing section, a null param map or value, a null echo value, a
 * malformed experiment or a repeated experiment id each raise an exception. Experiment checks go
 * through isValid on experiments and variants, which share the duplicate-key helper.
 */
package com.telriro.premiumhelper.toto

import com.google.gson.JsonParseException

/**
 * Checks that a response carries a complete, internally consistent config.
 *
 * Fields are checked for null despite their declared types, since deserialization can leave them
 * unset. Unsuitable configs are rejected with an exception instead of being patched.
 */
internal fun TotoConfigResponse?.validated(): TotoConfigResponse {
    // A null response raises EmptyTotoConfigException, while every other failure goes through
    // invalid as a JsonParseException.
    if (this == null) throw EmptyTotoConfigException()
    if (isMissing(params) || isMissing(experiments) || isMissing(echo)) {
        invalid("a section is missing")
    }

    params.forEach { (key, value) ->
        if (isMissing(value) || !value.values.all { !isMissing(it) }) {
            invalid("param '$key' is malformed")
        }
    }
    echo.forEach { (key, value) ->
        if (isMissing(value)) invalid("echo field '$key' is malformed")
    }
    experiments.forEach {
        if (isMissing(it)) invalid("an experiment entry is empty")
        if (!it.isValid()) invalid("experiment ${it.experimentId} is malformed")
    }
    // Example: ids [3, 5, 3] give 2 distinct keys against a size of 3, so the config is rejected.
    if (experiments.hasDuplicates { it.experimentId }) invalid("experiment ids repeat")

    return this
}

internal fun isMissing(value: Any?): Boolean = value == null

private fun invalid(reason: String): Nothing = throw JsonParseException("Toto v3 config: $reason")

internal fun TotoExperiment.isValid(): Boolean {
    // Requires positive ids, at least one variant, every variant valid and no repeated variant id.
    return experimentId > 0 && segmentId > 0 && !isMissing(variants) && variants.isNotEmpty() &&
            variants.all {
                !isMissing(it) && it.isValid()
            } && !variants.hasDuplicates { it.variantId }
}

/**
 * A weight of 0 is rejected, and the values map and each of its values must be non-null.
 */
private fun TotoExperimentVariant.isValid(): Boolean = variantId > 0 && weight >= 1
        && !isMissing(values) && values.values.all { !isMissing(it) }

private fun <T> List<T>.hasDuplicates(key: (T) -> Any): Boolean =
    distinctBy(key).size != size
