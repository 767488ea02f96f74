package app.premium.state

import android.app.Activity
import android.app.Application
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import core.ConfigKeys
import com.telriro.premiumhelper.PremiumHelper
import pricing.PriceFormatter
import pricing.Policy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import premium.delegate.PremiumArgs
import premium.delegate.PremiumScreenContract
import premium.delegate.PremiumScreenType
import premium.delegate.PremiumVMDelegate
import premium.delegate.createPremiumVMDelegate
import java.util.Locale
import java.util.concurrent.TimeUnit
import theme.ContrastChecker
import theme.ThemeResolver

/**
 * ViewModel responsible for managing the state of premium offer screens.
 *
 * This class handles:
 * - Loading and mapping offers to the UI state.
 * - Starting the purchase of an offer.
 * - Handling the countdown timer shown after the offers are loaded.
 * - Determining user premium status and screen type (Start-like-Pro vs regular).
 * - Showing the contrast checker when enabled.
 *
 * ### Architecture
 * This ViewModel delegates the actual offer loading and state mapping logic to:
 * - [offersDelegate] ([PremiumVMDelegate]): Handles loading the offers and mapping them to [PhPremiumUiSuccess].
 * - [stateMapper] ([OfferStateMapper]): Used for the config keys and for building the UI state.
 *
 * It implements [PremiumScreenContract] to provide a consistent API for View components (Activities/Fragments)
 * to observe state and dispatch actions.
 *
 * @param application The application context.
 * @param savedStateHandle Handle to access screen arguments.
 * @param stateMapper Helper to map offers to UI state (passed in or created by default).
 */
abstract class PremiumOffersViewModel protected constructor(
    application: Application,
    savedStateHandle: SavedStateHandle,
    protected val stateMapper: OfferStateMapper = OfferStateMapper(
        application,
        PriceFormatter(application),
        PremiumHelper.getInstance().getConfiguration()
    )
) : AndroidViewModel(application), PremiumScreenContract<PhPremiumUiSuccess> {

    /**
     * Checks if the user already owns a Pro/Premium subscription.
     * Lazily evaluated.
     */
    val isPremiumUser: Boolean by lazy {
        // Read once on first access; later changes to the purchase state are not reflected for
        // this ViewModel's lifetime.
        PremiumHelper.getInstance().preferences.isPremiumPurchased
    }

    /** The screen's arguments, read once for [isStartLikePro] and the delegate. */
    private val args = PremiumArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * Determines if the current screen should behave like the "Start-like-Pro" flow. Set before
     * [offersDelegate], whose layout name depends on it.
     */
    val isStartLikePro = args.screenType == PremiumScreenType.START_LIKE_PRO

    /**
     * The core delegate that manages loading offers and purchases.
     */
    private val offersDelegate: PremiumVMDelegate<PhPremiumUiSuccess> = createPremiumVMDelegate(
        scope = viewModelScope,
        args = args,
        policy = Policy.DEFAULT,
        resId = application.resources.getResourceName(getOfferResourceId()),
        appDesign = ThemeResolver.resolve(application)
    )

    private var countDownTimer: CountDownTimer? = null

    private val _timerText = MutableStateFlow<String?>(null)

    /**
     * Holds the formatted countdown string (e.g., "23:59:59") while the timer is running.
     * Null until the first tick.
     */
    val timerText: StateFlow<String?> = _timerText.asStateFlow()

    init {
        // The lambdas capture this while subclass constructors have not yet run; they read
        // isPremiumUser and isStartLikePro only when the delegate invokes them.
        @Suppress("LeakingThis") offersDelegate.loadOffers(
            skuProvider = { stateMapper.getConfigKeys(isPremiumUser, isStartLikePro) },
            uiMapper = { offers ->
                stateMapper.buildState(offers, isPremiumUser, isStartLikePro)
            },
            onLoaded = { handleOffersLoaded() }
        )
    }

    override fun onUserAction(userClicked: Boolean) = offersDelegate.onUserAction(userClicked)

    /**
     * Exposes the current UI state (Loading, Success, Failure).
     */
    override val state: StateFlow<LoadState<PhPremiumUiSuccess>>
        get() = offersDelegate.state

    /**
     * Exposes steps that the View needs to execute (e.g., close the screen).
     */
    override val events: Flow<FlowStep>
        get() = offersDelegate.events

    /**
     * Cleans up resources (timers) when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        // Stops further ticks from writing to _timerText after the ViewModel is gone.
        countDownTimer?.cancel()
    }

    /**
     * Determines the layout resource whose name is passed to the delegate.
     */
    open fun getOfferResourceId(): Int = when {
        // Start flow
        isStartLikePro -> PremiumHelper.getInstance().getConfiguration().startFlowId
        // Free user
        !isPremiumUser -> PremiumHelper.getInstance().getConfiguration().premiumOffersId
        // Premium user
        else -> PremiumHelper.getInstance().getConfiguration().premiumUserOffersId
    }

    /**
     * Initiates the purchase flow for the first available offer.
     */
    fun showOffer(activity: Activity) {
        // With no loaded offers this does nothing.
        val offer = offersDelegate.offers.firstOrNull() ?: return
        offersDelegate.purchase(offer, activity)
    }

    /**
     * Hook called when offers finish loading.
     * If the user is already Pro (but not a Start-like-Pro user), it starts
     * the countdown timer.
     */
    private suspend fun handleOffersLoaded() {
        if (isPremiumUser && !isStartLikePro) {
            // CountDownTimer posts its callbacks to the Looper of the creating thread, so it must
            // be started on the main thread; immediate skips a redispatch when already there.
            withContext(Dispatchers.Main.immediate) {
                startCountdown()
            }
        }
    }

    /**
     * Runs the countdown timer until one day after the stored start time.
     * Updates [_timerText] every second.
     */
    private fun startCountdown() {
        // Keeps a single timer; onFinish clears the field so a later load can start a new one.
        if (countDownTimer != null) return // Avoid multiple timers

        val premiumHelper = PremiumHelper.getInstance()
        // Must run before the stored time is read, since the end time is derived from it.
        premiumHelper.preferences.startDiscountPeriod()
        val discountEndTime =
            premiumHelper.preferences.getPremiumTimeWithDiscountInMillis() + 24 * 60 * 60 * 1000L

        // Zero or negative when the stored start time is more than a day old.
        val millisInFuture = discountEndTime - System.currentTimeMillis()
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                // Cleared before onUserAction so the guard in startCountdown no longer blocks a
                // new timer.
                countDownTimer = null
                onUserAction(false)
            }

            override fun onTick(millisUntilFinished: Long) {
                // The modulo wraps whole days, so 90,061,000 ms (25 h 1 min 1 s) displays
                // "01:01:01".
                val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                val textToShow =
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                _timerText.value = textToShow
            }
        }.also { it.start() }
    }

    /**
     * Shows the contrast checker if it is enabled in the configuration.
     */
    fun showContrastCheckerIfEnabled(activity: AppCompatActivity) {
        val premiumHelper = PremiumHelper.getInstance()
        // Both debug mode and the config flag are required; when debug mode is off, the config
        // lookup is skipped.
        if (premiumHelper.isDebugMode() && premiumHelper.getConfiguration()
                .get<Boolean>(ConfigKeys.PH_ENABLE_CONTRAST_CHECKER)
        ) {
            ContrastChecker().check(activity)
        }
    }
}
