/*
 * Shared logger for this package, tagged PH_Toto and fetched again on each access.
 */
package com.telriro.premiumhelper.toto

import logging.Logger

val totoLog get() = Logger.tag("PH_Toto")
