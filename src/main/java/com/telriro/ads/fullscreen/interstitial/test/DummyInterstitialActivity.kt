/*
 * Hosts a Compose test interstitial screen, passing it the ad unit id from the launching intent
 * and the activity's finish so the screen can close it.
 */
package com.telriro.ads.fullscreen.interstitial.test

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dummy.interstitial.DummyInterstitialScreens

class DummyInterstitialActivity : ComponentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing extra yields an empty id.
    val adUnitId = intent.getStringExtra(EXTRA_AD_UNIT_ID).orEmpty()
    setContent {
      DummyInterstitialScreens.showScreen(adUnitId, this::finish)
    }
  }

  companion object {
    const val EXTRA_AD_UNIT_ID = "extra_ad_unit_id"
  }
}
