/*
 * Shows a full-height bottom sheet that asks the user to allow push notifications and reports each
 * choice to analytics. Opening the sheet fills in the secondary label from the view model's action
 * and logs a screen view. The confirm button either asks for the permission or, if it is already
 * granted, records DONT_ASK_ANYMORE and closes. Each permission result, the close icon, the
 * secondary label and a cancel all end in dismiss(), and each logs an event. Every event carries
 * the view model's current action id, so the view model state read by tracking must be set before
 * the log call.
 */
package com.belnolin.buyerapp.feature.onboarding.view.fragment

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentPushNotificationBottomSheetBinding
import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationActionEnum
import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationBottomSheetViewModel
import com.belnolin.buyerapp.push.PushHelper
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PermissionsUtils

class PushNotificationBottomSheetFragment : PMBottomSheetFragment<FragmentPushNotificationBottomSheetBinding>() {

    // region Constants
    companion object {
        /**
         * Tag passed to initBinding, taken from the runtime class name.
         */
        val className = PushNotificationBottomSheetFragment::class.java.name

        fun newInstance(): PushNotificationBottomSheetFragment =
            PushNotificationBottomSheetFragment()
    }
    // endregion

    // region Fields
    private val viewModel = PushNotificationBottomSheetViewModel()

    /**
     * AndroidX requires launchers to be registered before the fragment reaches STARTED, so they
     * are created as field initializers and not in a click handler.
     */
    private val permissionRequestLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onPermissionRequestResult
    )

    /**
     * A settings screen returns no grant flag, so onSettingsResult checks the permission again
     * itself.
     */
    private val permissionSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onSettingsResult
        )
    // endregion

    // region Public methods
    override fun dismiss() {
        // Every dismiss path in this class passes through here, so the view model is reset before
        // the sheet closes.
        viewModel.reset()

        super.dismiss()
    }

    override fun onDestroy() {
        // Unregistering frees this launcher's slot in the activity result registry.
        permissionRequestLauncher.unregister()

        super.onDestroy()
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel (outside tap, or back via isBackPressConsumed) is logged the same way as the
        // close icon, as "ignorer".
        viewModel.markIgnored(true)
        // A cancel does not go through this class's dismiss(), so the reset has to happen here
        // too.
        viewModel.reset()

        logTrackingEvent(
            trackingEvent = GTMHelper.getTouchBundle(),
            type = "globalOnboarding",
            userAction = "ignorer"
        )

        super.onCancel(dialog)
    }

    /**
     * Back cancels the sheet (onCancel: it counts as ignoring) rather than the base class's dismiss.
     */
    override fun isBackPressConsumed(): Boolean = true.also {
        dialog?.cancel()
    }
    // endregion

    // region Override methods
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(
            requireContext(),
            R.style.CustomBottomSheetDialogStyle_FlexibleHeight
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPushNotificationBottomSheetBinding.inflate(inflater)

        return initBinding(binding, className)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the dialog
        expandDialog()

        // Bind action label
        bindActionLabel()

        // Bind click listeners
        bindClickListeners()

        // Screen-view event, with no userAction key.
        logTrackingEvent(trackingEvent = GTMHelper.getScreenBundle(), type = "affichage")
    }
    // endregion

    // region Methods

    // region Push
    private fun requestNotificationPermission() {
        // With no context attached, nothing happens and the sheet stays open.
        context?.let {
            if (!PushHelper.isPermissionGranted(it)) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
                // devices take the legacy path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionsUtils.requestPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS,
                        offerSettings = false,
                        permissionRequestLauncher,
                        permissionSettingsLauncher,
                    ) { granted ->
                        onPermissionPromptResult(granted)
                    }
                } else {
                    PermissionsUtils.requestLegacyPermission(
                        requireActivity(),
                        offerSettings = false,
                        settingsLauncher = permissionSettingsLauncher
                    ) { granted ->
                        onLegacyPermissionResult(granted)
                    }
                }
            } else {
                // Permission already granted
                viewModel.setAction(PushNotificationActionEnum.DONT_ASK_ANYMORE)

                // Close bottom sheet
                dismiss()
            }
        }
    }
    // endregion

    // region Dialog management
    private fun expandDialog() {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1f)
    }
    // endregion

    // region Click listener
    private fun bindClickListeners() {
        requireBinding {
            setClickListeners(this)
        }
    }

    /**
     * The title text doubles as the secondary "later/never" action.
     */
    private fun setClickListeners(binding: FragmentPushNotificationBottomSheetBinding) {
        binding.closeIcon.setOnClickListener(::onIgnoreClick)
        binding.confirmButton.setOnClickListener(::onEnableClick)
        binding.titleText.setOnClickListener(::onSecondaryClick)
    }

    private fun onIgnoreClick(view: View) {
        // Unlike onCancel, no reset is needed here because dismiss() below does it.
        viewModel.markIgnored(true)

        logTrackingEvent(
            trackingEvent = GTMHelper.getTouchBundle(),
            type = "globalOnboarding",
            userAction = "ignorer"
        )

        dismiss()
    }

    private fun onEnableClick(view: View) {
        // Called before the request, so later tracking events read the action as this call leaves
        // it.
        viewModel.dismissPrompt()

        requestNotificationPermission()
    }

    private fun onSecondaryClick(view: View) {
        viewModel.dismissPrompt()

        logTrackingEvent(
            trackingEvent = GTMHelper.getTouchBundle(),
            type = "globalOnboarding",
            userAction =
            if (viewModel.action == PushNotificationActionEnum.DONT_ASK_ANYMORE) "ne-plus-demander"
            else "ignorer"
        )

        dismiss()
    }
    // endregion

    // region Action label
    private fun bindActionLabel() {
        requireBinding {
            applyActionLabel(this)
        }
    }

    private fun applyActionLabel(binding: FragmentPushNotificationBottomSheetBinding) {
        // NOT_SET shows the "later" string and every other action shows "never". If the context is
        // gone, the text is set to null.
        binding.titleText.text = context?.getString(
            if (viewModel.action == PushNotificationActionEnum.NOT_SET) R.string.push_permission_modal_action_later
            else R.string.push_permission_modal_action_never
        )
    }
    // endregion

    // region Push permission
    private fun onPermissionPromptResult(granted: Boolean) {
        // Result callback from PermissionsUtils on API 33+.
        trackPermissionChoice(granted)

        dismiss()
    }

    /**
     * Result callback from PermissionsUtils on the legacy path.
     */
    private fun onLegacyPermissionResult(granted: Boolean) {
        trackPermissionChoice(granted)

        dismiss()
    }

    private fun trackPermissionChoice(accepted: Boolean) {
        logTrackingEvent(
            trackingEvent = GTMHelper.getTouchBundle(),
            type = "globalOnboarding",
            userAction = if (accepted) "accepter" else "refuser"
        )
    }

    /**
     * Result of the system permission dialog from permissionRequestLauncher.
     */
    private fun onPermissionRequestResult(isGranted: Boolean) {
        trackPermissionChoice(isGranted)

        dismiss()
    }

    private fun onSettingsResult(result: ActivityResult) {
        context?.let {
            // Whatever the settings activity returns, the live permission state decides between
            // "accepter" and "refuser".
            val isPermissionGranted = PushHelper.isPermissionGranted(it)

            trackPermissionChoice(isPermissionGranted)
        }

        // Runs even without a context, so the sheet still closes when no event can be logged.
        dismiss()
    }
    // endregion

    // region Tracking
    private fun logTrackingEvent(
        trackingEvent: Bundle,
        type: String,
        userAction: String? = null
    ) {
        // Writes the shared keys into the given Bundle in place. For example, a touch event with
        // userAction "accepter" gets screen, pageNumber "push-permission-<action id>" and
        // userAction. Nothing is logged when the fragment is detached.
        context?.let {
            trackingEvent.putString(
                "screen",
                "global-onboarding-push"
            )
            trackingEvent.putString(
                "pageNumber",
                "push-permission-${viewModel.action.id}"
            )
            userAction?.let { action ->
                trackingEvent.putString(
                    "userAction",
                    action
                )
            }

            GTMHelper.logEvent(it, type, trackingEvent)
        }
    }
    // endregion

    // endregion
}
