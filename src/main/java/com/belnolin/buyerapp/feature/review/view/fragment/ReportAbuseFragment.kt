/*
 * Lets a user report a review for abuse by choosing a reason from a bottom sheet and writing a
 * comment, then sends the report through ReportAbuseViewModel. newInstance puts the review id and
 * a hide-bottom-bar flag into the arguments, and the fragment reads them back later. A chosen
 * reason arrives as a ReportAbuseBottomSheetClickEvent on PMRxBusHelper, which fills the read-only
 * field and stores the enum on the view model. Submitting first checks both fields, then takes the
 * first call state from the view model's flow and turns it into a success, conflict, error, login
 * or deprecated outcome. A TOKEN_REQUIRED result opens login, and a successful login runs the
 * submission again.
 */
package com.belnolin.buyerapp.feature.review.view.fragment

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentReportAbuseBinding
import com.belnolin.buyerapp.feature.review.view.event.ReportAbuseBottomSheetClickEvent
import com.belnolin.buyerapp.feature.review.viewmodel.ReportAbuseEnum
import com.belnolin.buyerapp.feature.review.viewmodel.ReportAbuseViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ReportAbuseFragment : ToolbarFragment<FragmentReportAbuseBinding>() {

    /**
     * Holds the bus subscription made in onViewCreated. onDestroyView clears it, so a recreated
     * view subscribes again and the old subscription is dropped.
     */
    private val disposables = CompositeDisposable()

    private lateinit var viewModel: ReportAbuseViewModel

    /**
     * When set, success and conflict results go to this function as a flag and a message, and the
     * fragment shows no notification of its own. The screen is popped in both cases.
     */
    private var callback: ((success: Boolean, message: String) -> Unit)? = null

    fun setCallback(callback: ((success: Boolean, message: String) -> Unit)?) {
        this.callback = callback
    }

    /**
     * Lazy, so it is read from the arguments once, on first use. It is false when there are no
     * arguments.
     */
    private val isHideBottomBar by lazy {
        arguments?.getBoolean(KEY_HIDE_BOTTOM_BAR, false) ?: false
    }

    companion object {

        private val TAG: String = ReportAbuseFragment::class.java.name

        internal const val KEY_REVIEW_ID = "REVIEW_ID"

        internal const val KEY_HIDE_BOTTOM_BAR = "HIDE_BOTTOM_BAR"

        internal const val hiddenVisibility = View.GONE

        /**
         * [newInstance] For getting [ReportAbuseFragment]
         *  @param reviewId -> Review id
         *  @return [newInstance] -> ReportAbuseFragment object
         */
        fun newInstance(reviewId: Long, hideBottomBar: Boolean) =
            ReportAbuseFragment().apply {
                // Both values are read back from these arguments: the id in initViewModel and the
                // flag in isHideBottomBar.
                arguments = Bundle().apply {
                    putLong(KEY_REVIEW_ID, reviewId)
                    putBoolean(KEY_HIDE_BOTTOM_BAR, hideBottomBar)
                }
            }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.report_abuse_label)
    }

    override fun getNavigationIcon(): Drawable? {
        return context?.let { context ->
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_back_arrow
            )?.apply {
                setTint(ContextCompat.getColor(context, R.color.gray_tone_5))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        // A new view model is built on every onCreate. If there is no arguments bundle, the review
        // id falls back to 0L.
        viewModel = ReportAbuseViewModel(arguments?.getLong(KEY_REVIEW_ID) ?: 0L)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?,): View? = initBinding(
        FragmentReportAbuseBinding.inflate(inflater),
        TAG,
    )

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        // The bottom bar is hidden only while the fragment is started and the flag is set. onStop
        // shows it again, so these two checks must stay paired.
        if (isHideBottomBar) {
            showBottomBar(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isHideBottomBar) {
            showBottomBar(true)
        }
    }


    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        // Runs the submission again after the login that a TOKEN_REQUIRED result opened. It uses
        // whatever comment is in inputText at that moment.
        submitAbuse()
    }

    override fun onLoginCancelled() {
        // Stops the loading state that the submit press started, so the button can be pressed
        // again.
        requireBinding().submitButton.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        subscribeToBus()
        setupReadOnlyField()
        bindListeners()
    }

    private fun setupReadOnlyField() {
        context?.let {
            requireBinding().secondInputText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(it, R.drawable.ic_chevron_black_small),
                null
            )
        }
        // With no key listener the user cannot type here, so the text changes only through the
        // bottom sheet. Taps on the field open the sheet (see bindListeners).
        requireBinding().secondInputText.keyListener = null
        // The field starts with its hint turned off and 16dp padding on every side.
        setFieldEditable(false)
    }

    private fun subscribeToBus() = PMRxBusHelper.eventRelay
        .subscribe {
            // Every event on the relay reaches this point, but only
            // ReportAbuseBottomSheetClickEvent is handled.
            it.let { event ->
                if (event is ReportAbuseBottomSheetClickEvent) {
                    handleSheetClick(event)
                }
            }
        }.also { disposables.add(it) }

    private fun handleSheetClick(reportAbuseBottomSheetClickEvent: ReportAbuseBottomSheetClickEvent) {
        // Looks up the sheet by the same tag that showReasonSheet uses, then dismisses it. If no
        // sheet is found, nothing is dismissed.
        val sheet = fragmentManager?.findFragmentByTag(ReportAbuseBottomSheetFragment.Companion.tag()) as? ReportAbuseBottomSheetFragment
        sheet?.dismiss()
        val abuseTypes = resources.getStringArray(R.array.abuse_types)
        // The same position indexes both the abuse_types array and ReportAbuseEnum.values(), so
        // the two must have the same order and length. For example, position 2 shows the third
        // label and stores the third enum constant. A position out of range throws.
        requireBinding().secondInputText.setText(abuseTypes[reportAbuseBottomSheetClickEvent.position()])
        setFieldEditable(true)
        viewModel.selectedReason = ReportAbuseEnum.values()[reportAbuseBottomSheetClickEvent.position()]
        // Clears the titleText error that an empty reason raised on submit.
        hideReasonError()
    }

    private fun bindListeners() {
        with(requireBinding()) {
            secondInputLayout.setOnClickListener { showReasonSheet() }
            secondInputText.setOnClickListener { showReasonSheet() }
            submitButton.setOnClickListener {
                // Both checks always run, so both errors can show at once. A blank reason marks
                // titleText. A blank comment marks hintText, and a non-blank comment clears that
                // mark.
                if (secondInputText.text.isNullOrBlank()) {
                    showCommentError()
                }
                if (!inputText.text.isNullOrBlank()) {
                    hideCommentError()
                } else {
                    showReasonError()
                }

                // Submits only when neither label is activated. A press with an empty reason
                // activates titleText, and only choosing a reason clears it. Until then, every
                // later press is blocked.
                if (!titleText.isActivated && !hintText.isActivated) {
                    submitButton.showLoading()
                    submitAbuse()
                }
            }

            inputText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int)  { /* Nothing to do */ }
                override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int)  { /* Nothing to do */ }
                override fun afterTextChanged(p0: Editable?) {
                    p0?.run {
                        // Clears the comment error as soon as non-blank text is typed, but only
                        // while that error is showing.
                        if (!isBlank() && hintText.isActivated) {
                            hideCommentError()
                        }
                    }
                }
            }
            )
            // When focus moves to the content container, the keyboard is hidden.
            contentLayout.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    hideKeyboard()
                }
            }
        }
    }

    private fun submitAbuse() {
        // The coroutine belongs to the fragment's lifecycle and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            viewModel
                .sendReport(requireBinding().inputText.text.toString())
                .buffer(1)
                .first().let {
                    // withStarted waits until the lifecycle is at least STARTED, so UI changes and
                    // popFragment never run while the fragment is stopped. Any other state does
                    // nothing here.
                    withStarted {
                        when (it) {
                            PMWsCallStateEnum.SUCCESS -> showSuccessMessage()
                            PMWsCallStateEnum.CONFLICT -> handleConflictAction()
                            PMWsCallStateEnum.ERROR -> showErrorDialog()
                            PMWsCallStateEnum.TOKEN_REQUIRED -> navigateToLogin()
                            PMWsCallStateEnum.DEPRECATED -> onDeprecatedReview()
                            else -> Unit
                        }
                    }
                }
        }
    }

    /**
     * Passes null to the inherited navigateToLogin.
     */
    private fun navigateToLogin() = navigateToLogin(null)

    private fun showReasonSheet() {
        fragmentManager?.let {
            ReportAbuseBottomSheetFragment.Companion
                .create(viewModel.selectedReason.ordinal)
                .show(it, ReportAbuseBottomSheetFragment.Companion.tag())
        }
    }

    /**
     * Marks the reason field: titleText becomes visible and activated, and secondInputLayout is
     * activated. The submit handler checks titleText's activated state.
     */
    private fun showCommentError() {
        with(requireBinding()) {
            titleText.apply {
                isActivated = true
                visibility = View.VISIBLE
            }
            secondInputLayout.isActivated = true
        }
    }

    private fun hideReasonError() {
        with(requireBinding()) {
            titleText.apply {
                isActivated = false
                visibility = hiddenVisibility
            }
            secondInputLayout.isActivated = false
        }
    }

    /**
     * Marks the comment field through hintText and inputLayout. The submit handler checks
     * hintText's activated state.
     */
    private fun showReasonError() {
        with(requireBinding()) {
            hintText.apply {
                isActivated = true
                visibility = View.VISIBLE
            }
            inputLayout.isActivated = true
        }
    }

    private fun hideCommentError() {
        with(requireBinding()) {
            hintText.apply {
                isActivated = false
                visibility = hiddenVisibility
            }
            inputLayout.isActivated = false
        }
    }

    private fun showSuccessMessage() {
        val message = getString(R.string.success_abuse)
        // If a callback is set, it receives true and the message. Otherwise the message is shown
        // with notification argument 0.
        callback?.let { it.invoke(true, message) } ?: kotlin.run {
            showNotification(message, 0)
        }
        navigationManager.popFragment()
    }

    private fun handleConflictAction() {
        val message = getString(R.string.conflictReview)
        callback?.let { it.invoke(false, message) } ?: kotlin.run {
            // With no callback, the target fragment, if there is one, gets RESULT_OK, the target
            // request code and no data. The message is then shown with notification argument 2.
            targetFragment?.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, null)
            showNotification(message, 2)
        }
        navigationManager.popFragment()
    }

    private fun showErrorDialog() {
        // The user stays on this screen. The loading state is stopped so another submit is
        // possible.
        requireBinding().submitButton.hideLoading()
        showNotification()
    }

    private fun onDeprecatedReview() {
        requireBinding().submitButton.hideLoading()
        // The message shown comes from the view model.
        showLoginMessage(viewModel.getErrorMessage())
    }

    private fun setFieldEditable(editable: Boolean) {
        with(requireBinding().secondInputLayout) {
            isHintEnabled = editable
            val defaultPadding = resources.getDimensionPixelSize(
                R.dimen.padding_16dp
            )
            // Once a reason has been chosen, the field gets 24dp top and bottom padding. Before
            // that it uses 16dp. The sides are always 16dp.
            val paddingTop = when (editable) {
                true -> resources.getDimensionPixelSize(R.dimen.padding_24dp)
                false -> defaultPadding
            }
            setPadding(defaultPadding, paddingTop, defaultPadding, paddingTop)
        }
    }
}
