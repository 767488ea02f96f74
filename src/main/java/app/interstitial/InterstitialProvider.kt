package app.interstitial

import ads.fullscreen.FullscreenAdProvider
import com.telriro.ads.RequestCallback

/** A source of interstitials: the test one or the ad service's. */
typealias InterstitialProvider<T> = FullscreenAdProvider<T, RequestCallback>
