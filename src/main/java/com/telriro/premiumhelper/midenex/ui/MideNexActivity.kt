/*
 * Shows a server-driven premium screen in Compose that renders whatever UI state the view model
 * emits, and finishes at once when PremiumHelper has no layout manager. The setup order in
 * onCreate is edge-to-edge, then a PremiumUiDelegate bound to the offer state with a no-op
 * renderer, then the content, then a force-dark opt-out over the whole view tree. Fullscreen is
 * re-applied on each window focus change.
 */
package com.telriro.premiumhelper.midenex.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telriro.premiumhelper.PremiumHelper
import app.interstitial.InterstitialHost
import core.ConfigKeys
import layout.LayoutManager
import logging.Logger
import premium.delegate.PremiumUiDelegate
import premium.util.setFullscreen

class MideNexActivity : AppCompatActivity(), LayoutManager.Listener, InterstitialHost {

    private val viewModel by viewModels<MideNexViewModel> {
        MideNexViewModel.createFactory(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutManager = PremiumHelper.instance.layoutManager
        if (layoutManager == null) {
            Logger.log("[SERVER_DRIVEN] layout manager is not ready, closing")
            finish()
            // Returning here skips the delegate and content setup for a finishing activity.
            return
        }
        enableEdgeToEdge()

        PremiumUiDelegate(this, this.viewModel.offerState, PremiumUiDelegate.PremiumRenderer.Factory.noOp())

        setContent {
            val state by viewModel.uiState.collectAsStateWithLifecycle()

            ContentView(state)
        }
        // Runs after setContent so the Compose host view is already under the decor view and gets
        // reached.
        disableForceDark(window.decorView)
    }

    private fun disableForceDark(root: View?) {
        // isForceDarkAllowed exists only from API 29, so older devices skip the walk.
        if (root == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        root.isForceDarkAllowed = false
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                disableForceDark(root.getChildAt(i))
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Fullscreen is requested only while focused and preferred; otherwise setFullscreen
        // receives false.
        val isUserFullscreenPreferred: Boolean = PremiumHelper.instance.getConfiguration().get(ConfigKeys.PH_IS_PAYWALL_FULLSCREEN)
        setFullscreen(this, hasFocus && isUserFullscreenPreferred)
    }
}
