package com.telriro.premiumhelper.toto

import com.google.gson.JsonParseException

/**
 * Thrown when the Toto v3 config body is empty.
 */
internal class EmptyTotoConfigException :
    JsonParseException("Toto v3 config: the body is empty")
