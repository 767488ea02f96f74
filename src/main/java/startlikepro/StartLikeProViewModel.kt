package startlikepro

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.premium.state.PremiumOffersViewModel

/**
 * ViewModel of the start flow's paywall, created with the [Application] and its [SavedStateHandle].
 */
class StartLikeProViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    PremiumOffersViewModel(application, savedStateHandle)
