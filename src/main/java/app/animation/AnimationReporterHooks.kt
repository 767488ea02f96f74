/*
 * Top-level hooks named for animation lifecycle events; each takes a DivComparatorReporter and
 * returns without using it, so calls in any order or number change nothing.
 */
package app.animation

import com.yandex.div.core.view2.animations.DivComparatorReporter

// Reporter callbacks that intentionally do nothing.

fun onStart(reporter: DivComparatorReporter) {
}

fun onEnd(reporter: DivComparatorReporter) {
}

fun onCancel(reporter: DivComparatorReporter) {
}

fun onPause(reporter: DivComparatorReporter) {
}

fun onResume(reporter: DivComparatorReporter) {
}

fun onReset(reporter: DivComparatorReporter) {
}

fun onUpdate(reporter: DivComparatorReporter) {
}

fun onCommit(reporter: DivComparatorReporter) {
}

fun onFinish(reporter: DivComparatorReporter) {
}
