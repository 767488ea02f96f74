/*
 * Base for simple types that wrap another SimpleType, routing nullability and attribute copies
 * through withNullability and withAttributes.
 */
package types

abstract class DelegatingSimpleType(private val delegate: SimpleType) : DelegatingSimpleTypeBase() {
    protected override fun getDelegate() = delegate

    override fun copyWithNullability(newNullability: Boolean): BaseType = withNullability(newNullability)

    override fun copyWithAttributes(newAttributes: TypeAttributes): BaseType = withAttributes(newAttributes)

    /**
     * Returns this when nullability already matches; otherwise the delegate's variant is rewrapped
     * with this type's attributes so they survive.
     */
    override fun withNullability(newNullability: Boolean): SimpleType =
        if (newNullability == this.isMarkedNullable()) this
        else getDelegate().withNullability(newNullability).withAttributes(this.getAttributes())

    /**
     * Compared by identity, so an equal but distinct attributes object still creates a new
     * wrapper.
     */
    override fun withAttributes(newAttributes: TypeAttributes): SimpleType =
        if (newAttributes !== getAttributes()) AttributedSimpleType(this, newAttributes) else this
}
