package com.telriro.premiumhelper.toto

/**
 * A mocked response: the raw [body], the HTTP [code] and the
 * [country] it pretends to come from.
 */
data class TotoMock(
    val code: Int,
    val country: String?,
    val body: String,
)
