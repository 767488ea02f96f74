/*
 * A premium activity whose view model is an AppStateViewModel scoped to this activity.
 */
package com.telriro.premium.base.relaunch

import androidx.activity.viewModels
import app.premium.state.PremiumActivity
import app.viewmodel.AppStateViewModel

class RelaunchActivity: PremiumActivity() {

    override val viewModel by viewModels<AppStateViewModel>()
}
