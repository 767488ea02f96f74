/*
 * Marks a ValueSupplier whose supplied value may be null.
 */
package app.optional

import values.ValueSupplier

interface ValueContainer<T> : ValueSupplier<T?>
