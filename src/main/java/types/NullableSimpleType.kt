/*
 * Wraps a delegate, always reports it nullable, and rewraps replacement delegates the same way.
 */
package types

private class NullableSimpleType(delegate: SimpleType) : DelegatingSimpleType(delegate) {
    override fun isMarkedNullable(): Boolean = true

    override fun replaceDelegate(delegate: SimpleType): NullableSimpleType = NullableSimpleType(delegate)
}
