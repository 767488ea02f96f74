/*
 * Connects an activity to a PremiumScreenContract. Once the activity is created, it collects the
 * contract's load state into a PremiumRenderer and its navigation steps into activity actions.
 * Back presses are forwarded to the contract as a non-click user action. Construction registers
 * both the lifecycle observer and the back callback against the activity. Collection runs only
 * while the activity is at least STARTED.
 */
package premium.delegate

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.premium.state.FlowStep
import app.premium.state.LoadState
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.launch

class PremiumUiDelegate<SS>(
    private val activity: ComponentActivity,
    private val screenContract: PremiumScreenContract<SS>,
    private val renderer: PremiumRenderer<SS>
) : DefaultLifecycleObserver {

    init {
        // The lifecycle catches new observers up, so onCreate still fires when the observer is
        // added after the activity was created.
        activity.lifecycle.addObserver(this)
        activity
            .onBackPressedDispatcher
            .addCallback(
                activity,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // A back press is reported as not clicked, and because the callback stays
                        // enabled, the default back handling never runs.
                        screenContract.onUserAction(userClicked = false)
                    }
                }
            )
    }

    private fun observeFlows() {
        activity.lifecycleScope.launch {
            // Collectors are cancelled below STARTED and restarted on return; the StateFlow then
            // re-delivers the latest state.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Loading tells the renderer it is dismissed, Success renders the data and
                    // Failure shows the error.
                    screenContract.state.collect { state ->
                        when (state) {
                            is LoadState.Loading -> renderer.onDismissed()
                            is LoadState.Success -> renderer.render(state.data)
                            is LoadState.Failure -> renderer.showError(state.error)
                        }
                    }
                }
                launch {
                    // Each navigation step ends by finishing this activity, after starting the
                    // target or running the completion handler.
                    screenContract.events.collect { step ->
                        when (step) {
                            is FlowStep.ActivityTarget -> {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        step.target
                                    )
                                )
                                activity.finish()
                            }

                            FlowStep.CloseScreen -> {
                                activity.finish()
                            }

                            is FlowStep.CompleteStartFlowStep -> {
                                // The completion handler receives the activity and the result
                                // before the activity finishes.
                                PremiumHelper.instance.completionHandler.handle(
                                    activity,
                                    step.result
                                )
                                activity.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        observeFlows()
    }

    interface PremiumRenderer <SS> {
        fun render(data: SS)
        fun showError(error: Exception)
        fun onDismissed()

        companion object Factory {
            // Returns a renderer whose three callbacks do nothing.
            fun <SS> noOp() = object : PremiumRenderer<SS> {
                override fun render(data: SS) {}
                override fun showError(error: Exception) {}
                override fun onDismissed() {}
            }
        }
    }
}
