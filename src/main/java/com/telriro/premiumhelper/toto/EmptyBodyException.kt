package com.telriro.premiumhelper.toto

import java.io.EOFException

/**
 * Thrown when a response comes with an empty body.
 */
internal class EmptyBodyException : EOFException("The response body is empty")
