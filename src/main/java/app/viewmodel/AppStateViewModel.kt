package app.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.premium.state.PremiumOffersViewModel

/**
 * ViewModel created with the [Application] and its [SavedStateHandle].
 */
class AppStateViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    PremiumOffersViewModel(application, savedStateHandle)
