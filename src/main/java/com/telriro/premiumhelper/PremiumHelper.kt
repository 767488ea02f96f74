package com.telriro.premiumhelper

import android.app.Application
import android.content.Context
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import core.Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import premium.PremiumStatusSource
import route.PremiumRouteApi
import startflow.StartFlowManager
import startflow.StartFlowResult

/**
 * The SDK's hub: the one instance the host app creates in its Application, holding the SDK's
 * services.
 */
public class PremiumHelper private constructor(
    public val application: Application,
    appConfig: PremiumHelperConfiguration
) {
    public val configuration: Configuration = Configuration(appConfig)
    public val preferences: Preferences = Preferences(application)
    public val analytics: Analytics = Analytics()

    public val premiumStatus: PremiumStatusSource = object : PremiumStatusSource {
        override val premiumStatusFlow: StateFlow<Boolean> = MutableStateFlow(preferences.isPremiumPurchased)
    }

    internal val startFlowManager: StartFlowManager = StartFlowManager(
        configuration, preferences, analytics, premiumStatus, PremiumRouteApi(), appConfig
    )

    /** Hands a finished start-flow step's result to the start flow. */
    public val completionHandler: CompletionHandler = CompletionHandler { context, result ->
        startFlowManager.onResult(context, result)
    }

    public val isStartFlowCompleted: Boolean
        get() = startFlowManager.isCompleted

    /** Shows the start flow's next step from [context], or the main activity when none is left. */
    public fun startFlow(context: Context) {
        startFlowManager.startFlow(context)
    }

    public fun interface CompletionHandler {
        public fun handle(context: Context, result: StartFlowResult)
    }

    public companion object {
        private val created = MutableStateFlow<PremiumHelper?>(null)

        public val instance: PremiumHelper
            @JvmName("instance") get() = getInstance()

        /** Creates the instance; each Application (each process) creates its own. */
        @JvmStatic
        public fun initialize(application: Application, appConfig: PremiumHelperConfiguration): PremiumHelper =
            PremiumHelper(application, appConfig).also { created.value = it }

        @JvmStatic
        public fun getInstance(): PremiumHelper =
            getInstanceOrNull() ?: throw IllegalStateException("PremiumHelper is not initialized")

        @JvmStatic
        public fun getInstanceOrNull(): PremiumHelper? = created.value

        public suspend fun awaitInstance(): PremiumHelper = created.filterNotNull().first()
    }
}
