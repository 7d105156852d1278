/*
 * Runs the title step of a selling wizard. It shows a character counter and a hint, and checks
 * that the trimmed title has at least three characters. On submit it stores the title in the
 * activity-scoped CompleteSellingViewModel and posts a fragment result naming
 * SellingStepEnum.TITLE. Typing goes through a TextWatcher that refreshes the counter at once and
 * delays validation by 300 ms on a main-thread Handler. A camera path asks for CAMERA permission
 * and opens barcode scanning; an OK result for request code 9001 fills the view model from a
 * SellingProductResult and posts the same step result flagged IS_FROM_SCAN.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.filter.StartMultiplySpaceFilter
import com.belnolin.buyerapp.databinding.FragmentSellingStepTitleBinding
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.feature.selling.model.SellingStepCategoryData
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PermissionsUtils

class SellingStepTitleFragment : SellingStepFragment<FragmentSellingStepTitleBinding>() {

    /**
     * Scoped to the hosting activity, so values written here outlast this fragment's view and are
     * shared with anything else using the same activity's view model.
     */
    private val sellingViewModel by activityViewModels<CompleteSellingViewModel>()

    /**
     * Declared before handler and validationRunnable, but it reads them only inside callbacks,
     * which run after construction has finished.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            refreshCharCount()
            // Removing the pending runnable before posting it again means only the last edit in a
            // burst is validated; edits at 0, 100 and 250 ms give a single validation at 550 ms.
            handler.removeCallbacks(validationRunnable)
            handler.postDelayed(validationRunnable, 300L)
        }
    }

    /**
     * Bound to the main looper so the delayed validation runs on the UI thread, where the
     * binding's views may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val validationRunnable = Runnable { scheduleValidation() }

    /**
     * Launchers are registered in property initializers because registerForActivityResult must be
     * called before the fragment is created.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onCameraPermissionResult(isGranted)
        }
    /**
     * Handed to PermissionsUtils as the settings launcher; whenever the launched activity returns,
     * onScanActivityResult starts the permission request again.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onScanActivityResult(result)
        }

    companion object {
        /**
         * The listeners go into the arguments Bundle, which the system restores when it rebuilds
         * the fragment through its no-arg constructor; plain constructor parameters would be lost.
         */
        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener,
        ): SellingStepTitleFragment {
            val fragment = SellingStepTitleFragment()
            val bundle = Bundle().apply {
                putParcelable("ENTER_TRANSITION_LISTENER", enterTransitionListener)
                putParcelable("EXIT_TRANSITION_LISTENER", exitTransitionListener)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    // ------------------------------------------------------------------------
    // Listener
    // ------------------------------------------------------------------------

    private fun onCameraButtonClick(view: View) {
        requestCameraPermission()
    }

    private fun onClearButtonClick(
        binding: FragmentSellingStepTitleBinding,
        view: View,
    ) {
        // Only drops focus from the input and hides the keyboard; the typed text stays as it is.
        binding.inputEdit.clearFocus()
        hideKeyboard()
    }

    // ------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------

    private fun setupHintText() {
        requireBinding().let { binding ->
            applyHintText(binding)
        }
    }

    private fun applyHintText(binding: FragmentSellingStepTitleBinding) {
        // The counter is refreshed here too, so restored text shows its real length before any
        // edit happens.
        refreshCharCount()
        val span = SpannableString(getString(R.string.selling_product_title_input_text2))
        // The example substring inside the hint is tinted grayC; the rest of the hint keeps the
        // view's own color.
        span.setColorOnSubstring(
            ContextCompat.getColor(requireContext(), R.color.grayC),
            getString(R.string.selling_product_title_input_example)
        )
        binding.secondText.text = span
        binding.secondText.text = span
    }

    private fun detachTextWatcher(binding: FragmentSellingStepTitleBinding) {
        hideKeyboard()
        // Removing the watcher stops afterTextChanged from calling requireBinding once the view is
        // being torn down.
        binding.inputEdit.removeTextChangedListener(textWatcher)
    }

    private fun requestCameraPermission() {
        // With no attached activity nothing happens, so a tap during detachment is dropped.
        activity?.let { activity ->
            PermissionsUtils.requestPermission(
                activity = activity,
                permission = Manifest.permission.CAMERA,
                permissionLauncher = permissionLauncher,
                settingsLauncher = scanLauncher,
                callback = ::onCameraPermissionChanged
            )
        }
    }

    /**
     * Callback given to PermissionsUtils; only a grant opens the scan screen, and a refusal does
     * nothing here.
     */
    private fun onCameraPermissionChanged(granted: Boolean) {
        if (granted) {
            navigationManager.getSelling().openScanBarcode(this@SellingStepTitleFragment)
        }
    }

    private fun onCameraPermissionResult(
        isGranted: Boolean,
    ) {
        // Path for the system permission dialog's answer; on a grant it opens the same scan screen
        // as onCameraPermissionChanged.
        if (isGranted) {
            navigationManager.getSelling().openScanBarcode(this@SellingStepTitleFragment)
        }
    }

    private fun onScanActivityResult(
        result: ActivityResult,
    ) {
        requestCameraPermission()
    }

    private fun onSubmitClicked() {
        // Clicks that arrive while the fragment is being removed are ignored, so the step result
        // is not posted for a fragment on its way out.
        if (!isRemoving) {
            requireBinding().let { binding ->
                submitTitleIfValid(binding)
            }
        }
    }

    /**
     * The check uses the trimmed length: "  ab " trims to "ab" (2) and shows the error, while
     * "abc" passes. The stored value is also the trimmed text.
     */
    private fun submitTitleIfValid(binding: FragmentSellingStepTitleBinding) {

        // Validation du champ titre
        val titleLength = binding.inputEdit.text?.trim()?.length ?: 0

        // Si le titre est valide, on passe à l'étape suivante
        if (titleLength >= 3) {

            // Reset l'erreur
            binding.inputLayout.isActivated = false
            binding.subtitleText.visibility = View.GONE

            // On sauvegarde le titre
            sellingViewModel.sellerLogin = binding.inputEdit.text?.trim().toString()
            // On demande à la vue parente de changer d'étape
            parentFragmentManager.setFragmentResult(
                "SELLING_STEPS_REQUEST_KEY", Bundle().apply {
                    // The parent fragment manager hands this bundle to whatever listener is
                    // registered under the key, with TITLE as REQUEST_STEP.
                    putSerializable("REQUEST_STEP", SellingStepEnum.TITLE)
                }
            )

        }

        // Si le titre n'est pas valide, on affiche une erreur
        else {
            // The activated state of inputLayout, together with the visible subtitleText, is how
            // the error is shown.
            binding.inputLayout.isActivated = true
            binding.subtitleText.visibility = View.VISIBLE
        }
    }

    private fun scheduleValidation() {
        requireBinding().let { binding ->
            validateTitle(binding)
        }
    }

    /**
     * isPushMode is a one-shot flag that the first validation clears. In that pass an empty field
     * shows no error, and only non-empty text shorter than three trimmed characters does. With ""
     * in push mode no error appears; on the next validation "" shows one.
     */
    private fun validateTitle(binding: FragmentSellingStepTitleBinding) {

        // En mode push, pas d'erreur si le champ est vide
        if (sellingViewModel.isPushMode) {
            sellingViewModel.isPushMode = false
            if ((binding.inputEdit.text.isNotEmpty()) && (binding.inputEdit.text
                    ?.trim()?.length ?: 0) < 3
            ) {
                binding.inputLayout.isActivated = true
                binding.subtitleText.visibility = View.VISIBLE
            }
        } else {

            // Validation du champ titre
            val titleLength = binding.inputEdit.text?.trim()?.length ?: 0

            // Si le titre est valide, on reset l'erreur
            if (titleLength >= 3) {
                binding.inputLayout.isActivated = false
                binding.subtitleText.visibility = View.GONE
            }

            // Si le titre n'est pas valide, on affiche une erreur
            else {
                binding.inputLayout.isActivated = true
                binding.subtitleText.visibility = View.VISIBLE
            }
        }
    }

    private fun applyCharCount(binding: FragmentSellingStepTitleBinding) {
        // Counts the raw length including spaces, unlike validation, which trims; the input filter
        // keeps this at 200 or less.
        binding.firstText.text =
            getString(R.string.selling_product_title_input_text1, binding.inputEdit.text?.length ?: 0)
    }

    private fun bindListeners() {
        requireBinding().let { binding ->
            setupInputListeners(binding)
        }
    }

    private fun setupInputListeners(binding: FragmentSellingStepTitleBinding) {
        binding.inputEdit.addTextChangedListener(textWatcher)
        // Assigning the array replaces any filters already set on the field, so these two are the
        // only ones applied.
        binding.inputEdit.filters = arrayOf(
            InputFilter.LengthFilter(200), StartMultiplySpaceFilter()
        )
        // Each button goes through its own click handler, and that handler forwards to the step's
        // logic.
        binding.submitButton.setOnClickListener { onSubmitButtonClick(it) }
        binding.footerLayout.setOnClickListener { onCameraButtonClick(it) }
        binding.contentLayout.setOnClickListener { onClearButtonClick(binding, it) }
    }

    private fun onSubmitButtonClick(view: View) {
        onSubmitClicked()
    }

    /**
     * @inheritDoc
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request code 9001 is handled; any other code or result is ignored.
        when {

            // Condition de validation
            resultCode == Activity.RESULT_OK && requestCode == 9001 -> {

                // Récupération de l'information générée par le scan
                if ((data != null) && (data.extras != null) && data.extras!!.containsKey("barcode")) {
                    // From API 33 the typed getParcelable is used; before that the untyped value
                    // is safe-cast, so a value of another type becomes null.
                    val scanResult = data.extras?.let { extras ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras.getParcelable("barcode", SellingProductResult::class.java)
                        } else {
                            extras.getParcelable<Parcelable>("barcode") as? SellingProductResult
                        }
                    }

                    // On injecte les valeurs du scan dans les ViewModels
                    val userInfo = scanResult?.user
                    val sellingType = scanResult?.type
                    val type = SellingType(null, null, null, userInfo = userInfo, type = sellingType)
                    val stepCategory = SellingStepCategoryData(null, type)
                    this.sellingViewModel.stepCategory = stepCategory
                    this.sellingViewModel.product = scanResult?.product
                    this.sellingViewModel.qualities = scanResult?.type?.quality
                    this.sellingViewModel.noSellerFee = scanResult?.type?.noSellerFee
                    this.sellingViewModel.prdTypeCode = scanResult?.type?.prdTypeCode
                    // On demande à la vue parente de changer d'étape
                    parentFragmentManager.setFragmentResult(
                        "SELLING_STEPS_REQUEST_KEY", Bundle().apply {
                            putSerializable("REQUEST_STEP", SellingStepEnum.TITLE)
                            // IS_FROM_SCAN lets the receiver tell a scan-driven advance from a
                            // typed-title submit, which omits this key.
                            putBoolean("IS_FROM_SCAN", true)
                        }
                    )
                }
            }
        }
    }

    /**
     * @inheritDoc
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return initBinding(
            binding = FragmentSellingStepTitleBinding.inflate(inflater),
            viewName = SellingStepTitleFragment::class.java.name
        )
    }

    /**
     * @inheritDoc
     */
    override fun onDestroyView() {
        // The watcher is detached and the pending validation cancelled before super.onDestroyView,
        // while the binding is still available; a late callback would otherwise call
        // requireBinding.
        requireBinding().let { binding ->
            detachTextWatcher(binding)
        }
        handler.removeCallbacks(validationRunnable)
        (activity as? CompleteSellingActivity)?.showStepContinueContainer()
        super.onDestroyView()
    }

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any product left from an earlier scan is cleared each time this view is built, so a
        // typed title starts without one.
        this.sellingViewModel.product = null
        setupHintText()
        bindListeners()
        (activity as CompleteSellingActivity).logSellingEvent(
            action = "affichage",
            paction = "forumulaire-step-un",
            gtmHelper = GTMHelper.getScreenBundle()
        )
        // The step continues with its own button (submitButton); the wizard's bar, whose event no
        // listener of this step reads, is hidden while it shows, as the matching products step does.
        (activity as CompleteSellingActivity).hideStepContinueContainer()
    }

    /**
     * Called from the TextWatcher after every edit and from applyHintText, so it runs only while
     * the binding exists.
     */
    fun refreshCharCount() {
        requireBinding().let { binding ->
            applyCharCount(binding)
        }
    }
}
