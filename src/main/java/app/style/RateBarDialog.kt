/*
 * Shows a five-star rating dialog whose stars and buttons only forward clicks to a RateViewModel,
 * then redraws itself from the view model's state flow and acts on its one-off events. The
 * companion show() builds the fragment, passing the theme and source through arguments and the
 * listener through a field, and adds it to the FragmentManager. onCreate applies the theme, and
 * onCreateDialog inflates and binds the views, styles them from the PremiumHelper rate-dialog
 * config and starts both collectors. onDismiss reports any closing back to the view model, and the
 * view references are fields so the styling helpers can reach them.
 */
package app.style

import app.R
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger

class RateBarDialog : AppCompatDialogFragment() {

    /**
     * Set only by show(); a fragment instance made any other way has no listener, so FlowCompleted
     * events then go nowhere.
     */
    private var completeListener: RateDialogContract.CompleteListener? = null


    /**
     * Scoped to this fragment, so star selection and button state outlive a rebuild of the
     * dialog's views on configuration change.
     */
    private val viewModel: RateViewModel by viewModels()
    /**
     * Each view field is filled in onCreateDialog, and every use goes through ?. so a layout
     * lacking one of these views is tolerated.
     */
    private var laterButton: TextView? = null
    private var divider: View? = null
    private var titleText: TextView? = null
    private var descriptionText: TextView? = null
    private var footerText: TextView? = null
    private var closeIcon: ImageView? = null
    private var iconView: ImageView? = null
    private var rateButton: TextView? = null

    private val styleFactory: StyleFactory = StyleFactory()

    /**
     * Read from the PremiumHelper singleton when the fragment is constructed; any of its colors
     * may be null, and the matching styling step below is then skipped.
     */
    private val config = PremiumHelper.getInstance().getConfiguration().rateDialogStyle()

    /**
     * Fallback style handed to createRippleDrawable together with config for the rate and later
     * buttons.
     */
    private val defaultConfig = RateBarStyle.Builder()
        .backgroundColor(R.color.rate_background)
        .buttonTextColor(R.color.rate_button_text)
        .textColor(R.color.rate_text)
        .accentColor(R.color.rate_accent)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Apply style here, before view creation
        arguments?.getInt(THEME_ID_KEY, -1)?.takeIf { it != -1 }?.let {
            setStyle(STYLE_NO_TITLE, it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the AlertDialog built below hosts the view.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_bar, null)

        // Bind views
        val star1 = view.findViewById<ImageView>(R.id.star1)
        val star2 = view.findViewById<ImageView>(R.id.star2)
        val star3 = view.findViewById<ImageView>(R.id.star3)
        val star4 = view.findViewById<ImageView>(R.id.star4)
        val star5 = view.findViewById<ImageView>(R.id.star5)
        titleText = view.findViewById(R.id.titleText)
        descriptionText = view.findViewById(R.id.descriptionText)
        laterButton = view.findViewById(R.id.laterButton)
        footerText = view.findViewById(R.id.footerText)
        rateButton = view.findViewById(R.id.rateButton)
        // Close only dismisses; the view model hears of it through onDismiss, not through a call
        // here.
        view.findViewById<ImageView>(R.id.closeIcon)?.apply {
            setOnClickListener { dismissAllowingStateLoss() }
            closeIcon = this
        }
        divider = view.findViewById(R.id.divider)
        iconView = view.findViewById(R.id.icon)
        // Stars keep no state of their own; the view model decides selection and the collector
        // below mirrors it onto isSelected.
        star1?.setOnClickListener { viewModel.onFirstStarClicked() }
        star2?.setOnClickListener { viewModel.onSecondStarClicked() }
        star3?.setOnClickListener { viewModel.onThirdStarClicked() }
        star4?.setOnClickListener { viewModel.onFourthStarClicked() }
        star5?.setOnClickListener { viewModel.onFifthStarClicked() }

        // Colors are set before the first state arrives, so the later button starts with the plain
        // drawable until applyButtonStyle swaps it.
        applyColors()
        // dismissAllowingStateLoss lets the click dismiss the dialog even after the activity has
        // saved its state, without throwing.
        rateButton?.setOnClickListener {
            viewModel.onRateButtonClicked()
            dismissAllowingStateLoss()
        }
        laterButton?.setOnClickListener {
            viewModel.onLaterButtonClicked()
            dismissAllowingStateLoss()
        }


        titleText?.text = getString(R.string.rate_dialog_title, getString(R.string.app_name))
        lifecycleScope.launch {
            // Collection runs only while at least STARTED and restarts on return, so the latest
            // state is drawn again after the dialog comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState().collect { state ->

                    star1?.isSelected = state.isFirstStarSelected()
                    star2?.isSelected = state.isSecondStarSelected()
                    star3?.isSelected = state.isThirdStarSelected()
                    star4?.isSelected = state.isFourthStarSelected()
                    star5?.isSelected = state.isFifthStarSelected()
                    laterButton?.isEnabled = state.isLaterButtonEnabled()
                    laterButton?.isVisible = state.isLaterButtonVisible()
                    rateButton?.isVisible = state.isRateButtonVisible()
                    // The state supplies a string resource id, resolved on every emission.
                    rateButton?.text = getString(state.rateButtonTextRes())
                    // The ripple style is applied on each enabled emission and is not reverted if
                    // the later button is disabled again.
                    if (state.isLaterButtonEnabled()) {
                        applyButtonStyle()
                    }
                }
            }
        }
        // Events are collected in lifecycleScope without repeatOnLifecycle, so they are handled
        // until the fragment is destroyed, even while stopped.
        observeUiEvents(view)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        // Transparent window background so only the layout's own background shows, not the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    private fun applyColors() {

        laterButton?.background = styleFactory.createDrawable(requireContext(), config)
        rateButton?.background =
            styleFactory.createRippleDrawable(requireContext(), config, defaultConfig)

        config.dividerColor()?.let {
            divider?.setBackgroundColor(ContextCompat.getColor(requireContext(), it))
        }
        config.buttonTextColor()?.let {
            rateButton?.apply {
                setTextColor(styleFactory.createColorStateList(requireContext(), it))
            }
        }

        config.textColor()?.let {
            val color = ContextCompat.getColor(requireContext(), it)
            // Keeps the RGB of the text color at alpha 176 of 255, about 69% opacity; e.g.
            // 0xFF202020 becomes 0xB0202020 for the secondary text and the close icon.
            val colorWithAlpha = Color.argb(
                176,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
            titleText?.setTextColor(color)
            descriptionText?.setTextColor(colorWithAlpha)
            footerText?.setTextColor(colorWithAlpha)
            closeIcon?.setColorFilter(colorWithAlpha)
            iconView?.setColorFilter(color)
        }
    }

    /**
     * Gives the later button the same ripple background and text color list as the rate button
     * once the state enables it.
     */
    private fun applyButtonStyle() {
        laterButton?.background =
            styleFactory.createRippleDrawable(requireContext(), config, defaultConfig)
        config.buttonTextColor()?.let {
            laterButton?.apply {
                setTextColor(styleFactory.createColorStateList(requireContext(), it))
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The view model is told before the fragment's own dismiss handling runs; this covers the
        // close icon, both buttons and any other dismissal.
        viewModel.onDialogDismissed()
        super.onDismiss(dialog)
    }


    private fun observeUiEvents(dialogView: View) {
        viewModel.uiEvents()
            .onEach {
                when (it) {
                    is UiEvent.FlowCompleted -> {
                        // This dialog always passes false as the second argument.
                        completeListener?.onRateFlowCompleted(it.rateUi, false)
                    }

                    is UiEvent.SendToGooglePlay -> {
                        PremiumHelper.getInstance().storeLauncher
                            .sendToGooglePlay(requireActivity(), it.withDelay)
                    }

                    is UiEvent.SendToSupport -> {
                        (context as? AppCompatActivity)?.let { activity ->
                            PremiumHelper.getInstance().supportLauncher
                                .sendToSupport(activity, it.supportEmail, it.supportVipEmail)
                        }

                    }
                }
            }.launchIn(lifecycleScope)
    }


    companion object {
        private const val THEME_ID_KEY = "theme"
        private const val SOURCE_KEY = "rate_source"

        fun show(
            fm: FragmentManager,
            theme: Int,
            source: String?,
            completeListener: RateDialogContract.CompleteListener?
        ) {
            val dialog = RateBarDialog().apply {
                this.completeListener = completeListener
                // A null source is stored as an empty string; the theme id is read back in
                // onCreate.
                arguments = bundleOf(
                    THEME_ID_KEY to theme,
                    SOURCE_KEY to (source ?: "")
                )
            }
            // Committing after the manager has saved its state throws IllegalStateException; it is
            // logged and the dialog is simply not shown.
            try {
                fm.beginTransaction().apply {
                    add(dialog, "RATE_DIALOG")
                    commit()
                }
            } catch (e: IllegalStateException) {
                Logger.log(e, "Failed to show rate dialog")
            }
        }
    }
}
