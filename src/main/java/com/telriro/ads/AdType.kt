/*
 * Names the ad formats the ad code tells apart; interstitial is the only one.
 */
package com.telriro.ads

enum class AdType { INTERSTITIAL }
