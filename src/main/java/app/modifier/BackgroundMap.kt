package app.modifier

import n0.f3_2
import n0.h

/**
 * Each lambda run yields a new Any, equal only to itself.
 */
private val lazyObject: f3_2<Any> = h { Any() }
/**
 * Nullable, so null stays distinct from both true and false.
 */
private val darkThemeLocal: f3_2<Boolean?> = h { null }
