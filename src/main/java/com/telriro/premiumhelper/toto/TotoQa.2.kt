/*
 * Hashes strings to lowercase hex SHA-256 and maps failures to short QA result labels.
 */
package com.telriro.premiumhelper.toto

import com.google.gson.JsonSyntaxException
import com.squareup.moshi.JsonEncodingException
import java.io.EOFException
import java.io.IOException
import java.security.MessageDigest

internal fun String.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(toByteArray())
    // Each byte becomes two hex digits, so the result is always 64 characters.
    return digest.joinToString("") { "%02x".format(it) }
}

/**
 * EOFException is an IOException, so its branch must come first to yield empty.
 */
internal fun Throwable.toQaResult(): String = when (this) {
    is EmptyTotoConfigException, is EOFException -> "empty"
    is JsonSyntaxException, is JsonEncodingException -> "parse_error"
    is IOException -> "network_error"
    else -> "error"
}
