/*
 * Three levels of permission for fetching config: disabled, capped, allowed.
 */
package com.telriro.premiumhelper.toto

enum class TotoFetchPermission {
    DISABLED,

    CAPPED,

    ALLOWED,
}
