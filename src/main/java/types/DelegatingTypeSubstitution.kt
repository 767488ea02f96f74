package types

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2

/**
 * A [TypeSubstitution] that forwards every call to the given [substitution].
 * Subclasses can override single methods of it.
 */
open class DelegatingTypeSubstitution(private val substitution: TypeSubstitution) : TypeSubstitution() {
    /**
     * Every member is forwarded unchanged, so a subclass that overrides one member keeps all the
     * others consistent with the wrapped substitution.
     */
    override fun approximatesTypes(): Boolean = substitution.approximatesTypes()
    override fun filterAnnotations(annotations: h_2): h_2 = substitution.filterAnnotations(annotations)
    override fun get(key: Type): SubstitutionResult? = substitution.get(key)
    override fun isEmpty(): Boolean = substitution.isEmpty()

    override fun prepareTopLevelType(topLevelType: Type, position: TypePosition): Type =
        substitution.prepareTopLevelType(topLevelType, position)
}
