/*
 * A premium activity backed by a StartLikeProViewModel, created lazily and scoped to this activity
 * through viewModels.
 */
package com.telriro.premium.base.startLikePro

import androidx.activity.viewModels
import app.premium.state.PremiumActivity
import startlikepro.StartLikeProViewModel

class StartLikeProActivity : PremiumActivity() {
    override val viewModel by viewModels<StartLikeProViewModel>()
}
