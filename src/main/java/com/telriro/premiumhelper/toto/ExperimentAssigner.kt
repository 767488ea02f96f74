/*
 * Assigns one variant per experiment, reusing a stored pick while its experiment entry is
 * unchanged and its variant exists, and otherwise drawing a weighted random variant. assign
 * normalizes the experiments, resolves each through pickFor, logs stored picks of experiments that
 * are gone, and reports whether the picks changed as a set.
 */
package com.telriro.premiumhelper.toto

import kotlin.random.Random

/**
 * Picks exactly one variant of each [TotoExperiment] for the user, based on the
 * [ExperimentPick]s we already have from last time.
 */
internal class ExperimentAssigner(private val random: Random = Random.Default) {

    /**
     * Decides which variant each of [experiments] has.
     *
     * Anything in [stored] is used as is if it is still valid for the
     * experiment it points at; otherwise a variant is drawn again.
     *
     * Returns the picks and whether they differ from [stored].
     */
    fun assign(
        stored: List<ExperimentPick>,
        experiments: List<TotoExperiment>
    ): ExperimentAssignment {
        // If stored holds two picks for one experiment id, the last one wins.
        val storedByExperiment = stored.associateBy { it.experimentId }
        // Normalizing first makes the equality check in isStillValidFor ignore the order the
        // variants arrive in, since picks made here hold the sorted experiment.
        val picks = experiments
            .map { it.normalized() }
            .map { experiment -> pickFor(experiment, storedByExperiment[experiment.experimentId]) }

        logDroppedPicks(stored, experiments)

        // Comparing as sets ignores order, so reordered experiments alone do not count as a
        // change.
        return ExperimentAssignment(
            picks = picks,
            changed = picks.toSet() != stored.toSet()
        )
    }

    private fun pickFor(experiment: TotoExperiment, storedPick: ExperimentPick?): ExperimentPick {
        // We have no record of it, assigning once.
        if (storedPick == null) {
            val newPick = drawVariant(experiment)
            totoLog.log(newPick.logLine("picked, new experiment"))
            return newPick
        }

        // isStillValidFor compares whole TotoExperiment values, so any differing entry forces a
        // redraw even when the variant remains.
        if (storedPick.isStillValidFor(experiment)) {
            totoLog.log(storedPick.logLine("kept, entry unchanged"))
            return storedPick
        }

        val newPick = drawVariant(experiment)
        totoLog.log(newPick.logLine("picked again, entry changed"))
        return newPick
    }

    private fun drawVariant(experiment: TotoExperiment): ExperimentPick {
        val variants = experiment.variants
        val totalWeight = variants.fold(0L) { acc, variant -> acc + variant.weight }

        // nextLong throws if the bound is 0
        val draw = random.nextLong(totalWeight)
        var offset = draw

        // Walks the cumulative weights: with weights 1, 3 and 6 and a draw of 4, offset goes 3,
        // then 0, then -6, so the third variant is picked.
        for (variant in variants) {
            offset -= variant.weight
            if (offset < 0) {
                return ExperimentPick(experiment = experiment, variantId = variant.variantId)
            }
        }
        error("Draw $draw is outside the total weight of experiment ${experiment.experimentId}")
    }

    // A pick still describes this experiment only if it belongs to it and the
    // variant is there.
    private fun ExperimentPick.isStillValidFor(experiment: TotoExperiment): Boolean =
        this.experiment == experiment && hasVariant()

    private fun logDroppedPicks(
        stored: List<ExperimentPick>,
        experiments: List<TotoExperiment>
    ) {
        val liveIds = experiments.map { it.experimentId }.toSet()
        for (storedPick in stored) {
            if (storedPick.experimentId !in liveIds) {
                totoLog.log("experiment ${storedPick.experimentId}: pick of variant ${storedPick.variantId} dropped, experiment is gone")
            }
        }
    }

    /**
     * Sorting by id makes the weighted draw map the same number to the same variant whatever order
     * the server sends.
     */
    private fun TotoExperiment.normalized(): TotoExperiment {
        // getting a stable order of variants list
        val orderedVariants = variants.sortedBy { it.variantId }
        return copy(variants = orderedVariants)
    }

    // Describes the pick for the log.
    private fun ExperimentPick.logLine(verdict: String): String {
        val weights = experiment.variants
            .joinToString { "${it.variantId}:${it.weight}" }
        // values cannot throw here, because every logged pick either came from drawVariant or
        // passed hasVariant.
        return "experiment $experimentId (segment $segmentId): variant " +
                "$variantId $verdict, weights [$weights], $values"
    }
}
