/*
 * Drives the email-modification step of the shop-opening form and what follows its submission.
 * sendForm either goes through the base form or, once the view model reports the shop opening as
 * validated, calls submit directly. onSubmitSuccess sends the form map stored in the arguments. On
 * success it saves the login key and calls submit, which subscribes to the two-factor user info.
 * The view model's state subject, observed from onViewCreated, then picks one outcome: navigation,
 * two-factor setup or a retry snackbar. The adapter's loading flag and disposablesForForm are
 * shared across these steps.
 */
package com.belnolin.buyerapp.feature.shopopening.view.fragment

import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.view.fragment.FormFragment
import com.belnolin.buyerapp.extension.observeKeyboardVisibility
import com.belnolin.buyerapp.extension.resetKeyboardMode
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.shopopening.view.adapter.EmailModificationFormAdapter
import com.belnolin.buyerapp.feature.shopopening.viewmodel.FormEmailModificationViewModel
import com.belnolin.buyerapp.feature.tfa.model.TfaCaseEnum
import com.belnolin.buyerapp.feature.tfa.model.TfaData
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PopFragmentUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class FormEmailModificationFragment : FormFragment<FormEmailModificationViewModel>() {

    companion object {
        private val TAG = FormEmailModificationFragment::class.java.name

        /**
         * Every value is stored under a fixed key that onSubmitSuccess, submitWithLoginKey,
         * createViewModel or navigateAfterSubmit reads back later. Null loginKey, categories,
         * advertInfo or requestKey are stored as null.
         */
        fun newInstance(
            formResult: HashMap<String, Any>,
            loginKey: String?,
            isFromFirstSale: Boolean,
            isFastSelling: Boolean,
            categories: ArrayList<String>?,
            isFromNse: Boolean,
            advertInfo: SellingAdvertInfo?,
            requestKey: String?
        ): FormEmailModificationFragment {
            val fragment = FormEmailModificationFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_SHOP_OPENING_FORM_KEY", formResult)
            args.putString("EXTRA_SHOP_OPENING_LOGIN_KEY", loginKey)
            args.putBoolean("isFromFirstSale", isFromFirstSale)
            args.putBoolean("isFastSelling", isFastSelling)
            args.putStringArrayList("categories", categories)
            args.putBoolean("isFromNse", isFromNse)
            args.putParcelable("sellingAdvertInfo", advertInfo)
            args.putString("requestKey", requestKey)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * If there are no arguments or no stored map, nothing is sent and the form stays as it is.
     */
    override fun onSubmitSuccess() {
        @Suppress("UNCHECKED_CAST")
        val formData = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable("EXTRA_SHOP_OPENING_FORM_KEY", HashMap::class.java)
            } else {
                args.getSerializable("EXTRA_SHOP_OPENING_FORM_KEY") as? HashMap<*, *>
            }
        } as HashMap<String, String>?
        formData?.let { data ->
            lifecycleScope.launch {
                // Only the first emitted state of the submission is handled
                val state = viewModel
                    .submitShopOpeningConfirmation(data)
                    .buffer(1)
                    .first()
                // Suspends until the fragment is at least STARTED, so a result that arrives while
                // stopped is handled only after onStart. States other than SUCCESS, ERROR and
                // DEPRECATED are ignored.
                this@FormEmailModificationFragment.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    when (state) {
                        PMWsCallStateEnum.SUCCESS -> submitWithLoginKey()
                        PMWsCallStateEnum.ERROR -> onSubmitError()
                        PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * After validation, a repeated send skips the base form submission and goes straight to the
     * two-factor user info request.
     */
    override fun sendForm() {
        if (!viewModel.isShopOpeningValidated()) {
            super.sendForm()
        } else {
            submit()
        }
    }

    private fun submitWithLoginKey() {
        // A missing login key is saved as an empty string.
        viewModel.saveUserLogin(arguments?.getString("EXTRA_SHOP_OPENING_LOGIN_KEY").orEmpty())
        submit()
    }

    private fun submit() {
        // Loading is switched on here and switched off only in showRetrySnackbar and
        // onSubmitError. The navigation outcomes leave it on.
        adapter.setLoading(true)
        // A null disposable adds nothing. The outcome of this request is not returned here; it
        // reaches the fragment through the state subject watched in observeSubmitState.
        viewModel.subscribeTfaUserInfo()?.let {
            disposablesForForm.add(it)
        }
    }

    private fun observeSubmitState() {
        // Subscribed once per view creation, and its results are handled on the main thread.
        // NOT_FOUND opens two-factor setup directly, without the verification check that SUCCESS
        // performs.
        disposablesForForm.add(
            viewModel.getStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        PMWsCallStateEnum.SUCCESS -> handleSubmitResult()
                        PMWsCallStateEnum.NOT_FOUND -> startTfaVerification()
                        PMWsCallStateEnum.ERROR -> showRetrySnackbar()
                        PMWsCallStateEnum.CANCEL -> onCancelNavigate()
                        else -> {}
                    }
                }
        )
    }

    private fun handleSubmitResult() {
        // A verified user skips two-factor setup and goes straight to navigation.
        if (viewModel.isUserVerified()) {
            navigateAfterSubmit()
        } else {
            startTfaVerification()
        }
    }

    private fun startTfaVerification() {
        // Builds the two-factor request for the OPEN_STORE case from the view model's prefill,
        // check, field, edit-mode and request-key values. The advert info is passed alongside.
        navigationManager.getTfa().openTfaSetup(
            TfaData(
                TfaCaseEnum.OPEN_STORE,
                isUserPrefilled = viewModel.isPrefilled(),
                isCheckRequired = viewModel.isCheckRequired(),
                fields = viewModel.getPrefilledFields(),
                isEditMode = viewModel.isEditMode(),
                requestKey = viewModel.requestKey
            ),
            viewModel.getAdvertInfo()
        )
    }

    private fun onCancelNavigate() {
        navigateAfterSubmit()
    }

    private fun showRetrySnackbar() {
        // Loading is cleared so the form is usable while the indefinite snackbar waits for its
        // retry action.
        adapter.setLoading(false)
        showSnackbar(
            message = getString(R.string.shop_opening_error_in_submit),
            duration = Snackbar.LENGTH_INDEFINITE
        ) { retrySubmit() }
    }

    private fun retrySubmit() {
        // The indefinite snackbar must be dismissed first. submit then switches loading back on
        // and repeats the request.
        dismissSnackbar()
        submit()
    }

    override fun onSubmitError() {
        // Unlike showRetrySnackbar, this shows a short snackbar with no retry action.
        adapter.setLoading(false)
        showSnackbar(getString(R.string.shop_opening_error_in_submit))
    }

    /**
     * Each missing boolean argument defaults to false. A missing advert info or request key is
     * passed as null, and the fourth constructor argument is always null.
     */
    override fun createViewModel(): FormEmailModificationViewModel {
        val pageTitle = getString(R.string.shop_opening_title_step)
        val advertInfo = arguments?.getParcelable<SellingAdvertInfo>("sellingAdvertInfo")
        val requestKey = arguments?.getString("requestKey")
        return FormEmailModificationViewModel(
            pageTitle,
            arguments?.getBoolean("isFromFirstSale", false) ?: false,
            arguments?.getBoolean("isFastSelling", false) ?: false,
            null,
            arguments?.getBoolean("isFromNse", false) ?: false,
            advertInfo,
            requestKey
        )
    }

    override fun createAdapter(): EmailModificationFormAdapter {
        return EmailModificationFormAdapter(
            viewModel,
            this::openWebPage
        )
    }

    /**
     * If webManager is null, the link is not opened.
     */
    private fun openWebPage(link: String) {
        webManager?.openUrl(
            url = link,
            fManager = parentFragmentManager
        )
    }

    override fun onStart() {
        super.onStart()
        // Below API 30, keyboard visibility is observed here and the keyboard mode is reset in
        // onStop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.observeKeyboardVisibility(false)
        }
        // The tab bar is hidden while the fragment is started and shown again in onStop.
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()
        // Undoes the hiding done in onStart.
        showBottomBar(true)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.resetKeyboardMode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateRecyclerMargin()
        // Registered here rather than in onStart, so the subscription is made once per view.
        observeSubmitState()
        logTrackingEvent("affichage", GTMHelper.getScreenBundle())
    }

    /**
     * Applies the top margin to the form's recycler view
     */
    private fun updateRecyclerMargin() {
        requireBinding {
            (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.pmdesign_marginTop)
        }
    }

    override fun submitForm() {
        super.submitForm()
        // The touch event is logged after the base class has submitted the form.
        logTrackingEvent("validerModificationEmail", GTMHelper.getTouchBundle())
    }

    private fun logTrackingEvent(googleTrackingEvent: String, bundle: Bundle) {
        context?.let {
            // Adds the screen name to the caller's bundle before it is logged. If the fragment has
            // no context, nothing is logged.
            bundle.putString("screen", "ouverture-boutique-modification-mail")
            GTMHelper.logEvent(
                it,
                googleTrackingEvent,
                bundle
            )
        }
    }

    private fun showSnackbar(message: String) {
        // With no view, no snackbar is shown.
        view?.let {
            Snackbar
                .make(
                    it,
                    message,
                    Snackbar.LENGTH_SHORT
                )
                .show()
        }
    }

    private fun navigateAfterSubmit() {
        // In edit mode without a request key nothing happens. In edit mode with one, the result is
        // posted to the parent fragment manager and the back stack is popped. Outside edit mode,
        // the shop-opening confirmation is shown using the categories from the arguments.
        if (viewModel.isEditMode()) {
            viewModel.requestKey?.let {
                val bundle = Bundle()
                // The listener registered for the request key receives IS_SHOP_CREATED set to true
                // and the current advert info.
                bundle.putBoolean("IS_SHOP_CREATED", true)
                bundle.putParcelable("sellingAdvertInfo", viewModel.getAdvertInfo())

                parentFragmentManager.setFragmentResult(it, bundle)


                // Looks up the back-stack tag for a SellingHomeFragment or ProductDetailsFragment.
                // Its first value is the tag used for the pop that follows.
                val pair = PopFragmentUtils.findFragmentTagForPair(
                    navigationManager,
                    Pair(SellingHomeFragment::class.java.name,0),
                    Pair(ProductDetailsFragment::class.java.name,0)
                )
                navigationManager.popToFragmentTag(pair?.first,false)

            }
        } else {
            navigationManager.getSelling().showShopOpeningConfirmation(
                viewModel.isPrefilled(),
                viewModel.isCheckRequired(),
                arguments?.getStringArrayList("categories")
            )
        }
    }
}
