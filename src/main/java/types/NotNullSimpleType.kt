/*
 * Wraps a delegate, always reports it non-nullable, and rewraps replacement delegates the same
 * way.
 */
package types

private class NotNullSimpleType(delegate: SimpleType) : DelegatingSimpleType(delegate) {
    override fun isMarkedNullable(): Boolean = false

    override fun replaceDelegate(delegate: SimpleType): NotNullSimpleType = NotNullSimpleType(delegate)
}
