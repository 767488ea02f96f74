/*
 * Runs the start flow as an ordered list of steps, loaded once from the PH_START_FLOW_STEPS value,
 * the app's StartFlowConfig or built-in defaults, then filtered to those still needed. startFlow
 * shows the first step, and each onResult records the current step's result and moves on until the
 * list runs out and the state becomes Completed. Every move publishes the state, saves the
 * remaining step names in preferences and hands the state to the navigator.
 */
package startflow

import android.content.Context
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import core.Analytics
import core.ConfigKeys
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import premium.PremiumStatusSource
import route.PremiumRouteApi

internal class StartFlowManager internal constructor(
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val analytics: Analytics,
    private val premiumApi: PremiumStatusSource,
    premiumRouteApi: PremiumRouteApi,
    private val appConfig: PremiumHelperConfiguration,
    private val navigator: StartFlowNavigator = appConfig.startFlowConfig.navigator
) : StepResultListener {
    /**
     * Passed to the navigator on every call; these start the target activity and may finish the
     * calling one.
     */
    private val actions: StartFlowActions = PremiumStartFlowActions(appConfig, premiumRouteApi)

    private val stateFlow = MutableStateFlow<StartFlowState>(StartFlowState.Idle)

    private var steps: List<FlowStep> = emptyList()
    /**
     * -1 means no step has been shown yet; advance pre-increments it, so the first step is index 0
     * and steps.size means the flow is done.
     */
    private var stepIndex: Int = -1
    private var started: Boolean = false

    public val state: StateFlow<StartFlowState> = stateFlow.asStateFlow()

    /**
     * Includes the current step, and before the first advance the -1 is clamped to 0. Example:
     * steps [paywall, intro] at index 1 give [intro].
     */
    public fun remainingSteps(): List<FlowStep> = steps.drop(stepIndex.coerceAtLeast(0))

    public val isCompleted: Boolean
        get() = stateFlow.value is StartFlowState.Completed

    /**
     * Reads true whenever config says to skip the intro, even if the stored flag is unset.
     */
    public var isIntroDone: Boolean
        get() = shouldSkipIntro() || preferences.getBoolean("intro_complete", false)
        set(value) {
            preferences.putBoolean("intro_complete", value)
        }

    public val shouldShowPaywall: Boolean
        get() {
            val disabled = isPremiumOfferingDisabled()
            val purchased = preferences.isPremiumPurchased
            return !disabled && !purchased && !premiumApi.isPremium()
        }

    /**
     * Loads the steps without showing anything, so the state stays Idle.
     */
    public fun start() {
        ensureStarted()
    }

    public fun startFlow(context: Context) {
        ensureStarted()
        advance(context)
    }

    /**
     * Idle means this instance never showed a step, so the current step is rebuilt from the saved
     * names.
     */
    override fun onResult(context: Context, result: StartFlowResult) {
        when (val current = stateFlow.value) {
            is StartFlowState.Step -> {
                handleStepResult(current.step, result)
                advance(context)
            }
            StartFlowState.Idle -> restoreAndAdvance(context, result)
            StartFlowState.Completed ->
                Logger.warn("onStepComplete called after the flow completed — ignoring")
        }
    }

    /**
     * Synchronized so concurrent start calls load the steps once; started is set only after
     * loadSteps finishes.
     */
    @Synchronized
    private fun ensureStarted() {
        if (started) return
        loadSteps()
        started = true
    }

    private fun loadSteps() {
        // Duplicates keep their first occurrence, so "intro,paywall,intro" becomes [intro,
        // paywall].
        val configured = stepsFromConfig() ?: appConfig.startFlowConfig.steps ?: defaultSteps()
        val unique = configured.distinct()
        if (unique.size != configured.size)
            Logger.warn("Start flow: dropped repeated steps from $configured")
        // Steps that no longer apply, such as the paywall for a premium user, are never shown or
        // counted.
        steps = unique.filter { shouldRunStep(it) }
        stepIndex = -1

        // Checks the list before filtering: onFlowStarted is reported unless Intro was requested
        // and the intro flag is on.
        val flowWillStart = !configured.contains(FlowStep.Intro) || !configuration.get(ConfigKeys.PH_IS_INTRO_ENABLED)
        if (flowWillStart) analytics.onFlowStarted()

        if (isPremiumOfferingDisabled()) {
            analytics.onPremiumOfferingDisabled()
        }
    }

    @Synchronized
    private fun setRemainingSteps(remainingSteps: List<FlowStep>) {
        steps = remainingSteps
        stepIndex = 0
        started = true
    }

    private fun defaultSteps(): List<FlowStep> {
        val paywallActive = shouldShowPaywall
        val introActive = !shouldSkipIntro()
        val list = mutableListOf<FlowStep>()
        // The flag only sets the order: with both active, on gives [Intro, Paywall] and off gives
        // [Paywall, Intro].
        if (configuration.get(ConfigKeys.PH_SHOW_START_LIKE_PRO_AFTER_INTRO)) {
            if (introActive) list.add(FlowStep.Intro)
            if (paywallActive) list.add(FlowStep.Paywall)
        } else {
            if (paywallActive) list.add(FlowStep.Paywall)
            if (introActive) list.add(FlowStep.Intro)
        }
        return list
    }

    // ph_start_flow_steps: "none" = no steps, empty = use app/default config
    private fun stepsFromConfig(): List<FlowStep>? {
        val raw = configuration.get(ConfigKeys.PH_START_FLOW_STEPS)

        if (raw.isEmpty()) return null
        if (raw == "none") return emptyList()

        // Entries are trimmed and blanks skipped, so "paywall, ,intro" gives [Paywall, Intro];
        // unknown ids become Screen steps.
        return raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { FlowStep.fromId(it) }
    }

    private fun isPremiumOfferingDisabled(): Boolean {
        val offeringDisabled = configuration.get(ConfigKeys.PH_DISABLE_PREMIUM_OFFERING)
        val onboardingOfferingDisabled = configuration.get(ConfigKeys.PH_DISABLE_ONBOARDING_PREMIUM_OFFERING)
        return offeringDisabled || onboardingOfferingDisabled
    }

    private fun shouldSkipIntro(): Boolean =
        configuration.appConfig.introActivityClass == null || !configuration.get(ConfigKeys.PH_IS_INTRO_ENABLED)

    private fun shouldRunStep(step: FlowStep): Boolean =
        when (step) {
            FlowStep.Paywall -> shouldShowPaywall
            // Intro runs only while the intro flag is on and intro_complete is unset; Screen steps
            // always run.
            FlowStep.Intro -> configuration.get(ConfigKeys.PH_IS_INTRO_ENABLED) &&
                    !preferences.getBoolean("intro_complete", false)
            is FlowStep.Screen -> true
        }

    // The remaining steps are persisted, so a re-created manager that is still Idle can rebuild the flow
    // in [restoreAndAdvance].
    private fun advance(context: Context) {
        // Running past the end yields null, which completes the flow instead of throwing.
        val next = steps.getOrNull(++stepIndex)
        val newState = if (next != null) {
            beginStep(next)
            StartFlowState.Step(next)
        } else {
            finishFlow()
            StartFlowState.Completed
        }
        stateFlow.value = newState
        // Written after the state changes, so the saved list starts with the step now showing; on
        // completion it is empty.
        preferences.putString("start_flow_remaining_steps", remainingSteps().joinToString(",") { it.name })
        try {
            navigator.navigate(actions, newState, context)
        } catch (e: UnsupportedStepException) {
            Logger.warn(e, "Navigator does not handle ${next?.name ?: "completion"}; skipping")
            if (next != null) onResult(context)
        } catch (e: Exception) {
            // Outside debug mode a failing step is skipped with no result recorded, and a failure
            // on completion ends the flow here.
            if (appConfig.isDebugMode) throw e
            Logger.error(e, "Start flow navigation failed for ${next?.name ?: "completion"}")
            if (next != null) advance(context)
        }
    }

    private fun restoreAndAdvance(context: Context, result: StartFlowResult) {
        // The first saved name is the step that was showing. Example: "paywall,intro" records the
        // paywall result, then shows intro.
        val restored = preferences.getString("start_flow_remaining_steps", "")
            .split(",")
            .filter { it.isNotEmpty() }
            .map { FlowStep.fromId(it) }

        if (restored.isEmpty()) {
            Logger.warn("onStepComplete called with no active step — ignoring")
            return
        }

        setRemainingSteps(restored)
        handleStepResult(restored.first(), result)
        advance(context)
    }

    private fun finishFlow() {
        preferences.clearStartFlowState()
        // Set even when no Intro step ran, so isIntroDone reads true after any finished flow.
        isIntroDone = true
        StartFlowAnalytics.logFlowComplete(analytics)
    }

    private fun beginStep(step: FlowStep) {
        when (step) {
            FlowStep.Intro -> analytics.onIntroStarted()
            FlowStep.Paywall, is FlowStep.Screen -> {}
        }
        StartFlowAnalytics.logStepStarted(analytics, step)
    }

    private fun handleStepResult(step: FlowStep, result: StartFlowResult) {
        when (step) {
            FlowStep.Intro -> {
                isIntroDone = true
                analytics.onIntroCompleted()
            }
            FlowStep.Paywall -> {
                preferences.clearStartFlowState()
                // Missing extras give an empty sku and, through Bundle.getBoolean, false.
                analytics.onPaywallCompleted(
                    result.extras.getString("sku").orEmpty(),
                    result.extras.getBoolean("ph_offer_loaded")
                )
            }
            is FlowStep.Screen -> {}
        }
        StartFlowAnalytics.logStepCompleted(analytics, step)
    }
}
