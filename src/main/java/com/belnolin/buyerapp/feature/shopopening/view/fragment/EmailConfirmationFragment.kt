/*
 * Runs the email confirmation step of shop opening. onCreate reads the arguments that newInstance
 * stores and builds a view model from them. The confirm button first submits the stored form, and
 * on later taps it only rechecks the confirmation. Results come back two ways: submitForm waits
 * for a single state in a coroutine, and observeCallState follows the view model's call-state
 * stream while the fragment is started. Both paths end in finishFlow or the two-factor setup
 * screen. The buttons are locked while a call runs and unlocked on error or deprecated outcomes.
 */
package com.belnolin.buyerapp.feature.shopopening.view.fragment

import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentEmailConfirmationBinding
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.shopopening.viewmodel.EmailConfirmationViewModel
import com.belnolin.buyerapp.feature.tfa.model.TfaCaseEnum
import com.belnolin.buyerapp.feature.tfa.model.TfaData
import com.belnolin.buyerapp.feature.tfa.view.event.CancelTfaEvent
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PopFragmentUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class EmailConfirmationFragment : ToolbarFragment<FragmentEmailConfirmationBinding>() {

    private lateinit var viewModel: EmailConfirmationViewModel
    /**
     * Holds the call-state subscription, the bus subscription and each loadUserInfo disposable.
     * onStop uses clear rather than dispose, so the container stays usable when onStart adds
     * subscriptions again.
     */
    private val disposables = CompositeDisposable()

    override fun getNavigationIconTint(): Int {
        return R.color.white_DDD
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.shop_opening_confirmation_tm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or keys fall back to false. categories, sellingAdvertInfo and
        // requestKey can be null.
        val isFromFirstSale = arguments?.getBoolean("isFromFirstSale", false) ?: false
        val isFastSelling = arguments?.getBoolean("isFastSelling", false) ?: false
        val categories = arguments?.getStringArrayList("categories")
        val isFromNse = arguments?.getBoolean("isFromNse", false) ?: false
        // From API 33 the typed getParcelable is used. Older versions use the untyped call with a
        // safe cast, so a value of another type becomes null instead of throwing.
        val sellingAdvertInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("sellingAdvertInfo", SellingAdvertInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("sellingAdvertInfo") as? SellingAdvertInfo
        }
        val requestKey = arguments?.getString("requestKey")
        viewModel = EmailConfirmationViewModel(
            isFromFirstSale,
            isFastSelling,
            categories,
            isFromNse,
            sellingAdvertInfo,
            requestKey,
            arguments?.getString("EXTRA_SHOP_OPENING_LOGIN_KEY")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = initBinding(
        FragmentEmailConfirmationBinding.inflate(inflater),
        TAG
    )

    override fun onStart() {
        super.onStart()
        showBottomBar(false)
        // Subscriptions are made on every onStart and dropped in onStop, so state changes are only
        // acted on while the fragment is started.
        observeCallState()
        subscribeToBus()
    }

    override fun onStop() {
        super.onStop()
        // Clearing here also disposes any pending loadUserInfo call that checkConfirmation added.
        disposables.clear()
        showBottomBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEmailText()
        initToolbar(view)
        initClickListeners()
        // trackEvent adds the screen name to the bundle before logging this screen-view event.
        trackEvent("affichage", GTMHelper.getScreenBundle())
    }

    private fun initClickListeners() {
        requireBinding {
            confirmButton.setOnClickListener {
                confirmEmail()
            }
            subtitleText.setOnClickListener {
                changeEmail()
            }
            toolbar.setNavigationOnClickListener {
                handleBackNavigation()
            }
        }
    }

    private fun bindEmailText() {
        requireBinding {
            titleText.text = viewModel.userEmail
        }
    }

    /**
     * Removes a sticky CancelTfaEvent from the relay, but only while the fragment is attached to
     * an activity. It takes no other action and ignores every other event type.
     */
    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper
                .stickyRelay
                .subscribe { event ->
                    if (activity != null) {
                        if (event is CancelTfaEvent) {
                            PMRxBusHelper.removeStickyEvent(event)
                        }
                    }
                }
        )
    }

    private fun observeCallState() {
        disposables.add(
            viewModel
                .getCallState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        PMWsCallStateEnum.SUCCESS -> {
                            navigateAfterSuccess()
                        }
                        PMWsCallStateEnum.NOT_FOUND -> {
                            openTfaStep()
                        }
                        PMWsCallStateEnum.ERROR -> {
                            showErrorDialog()
                        }
                        PMWsCallStateEnum.DEPRECATED -> {
                            showDeprecatedState()
                        }
                        PMWsCallStateEnum.CANCEL -> {
                            goToNextStep()
                        }
                        else -> {
                            // nop
                        }
                    }
                }
        )
    }

    /**
     * Both clickable views are locked before any call so a second tap cannot start a second
     * request. Until the view model reports the confirmation as sent, a tap submits the form;
     * after that it only rechecks.
     */
    private fun confirmEmail() {
        requireBinding {
            confirmButton.isClickable = false
            subtitleText.isClickable = false
            confirmButton.showLoading()
            if (!viewModel.isConfirmationSent()) {
                trackEvent("confirmationEmail", GTMHelper.getTouchBundle())
                submitForm()
            } else {
                checkConfirmation()
            }
        }
    }

    private fun changeEmail() {
        trackEvent("changerEmail", GTMHelper.getTouchBundle())

        // Reads the same form map as submitForm. If it is missing, nothing opens, though the tap
        // is still tracked.
        val formResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("EXTRA_SHOP_OPENING_FORM_KEY", HashMap::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("EXTRA_SHOP_OPENING_FORM_KEY") as? HashMap<*, *>
        }
        formResult?.let {
            val selling = navigationManager.getSelling()
            // Because of generic erasure, this cast does not check keys or values. It only assumes
            // they are Strings.
            @Suppress("UNCHECKED_CAST")
            selling.openEmailModification(
                it as HashMap<String, String>,
                arguments?.getString("EXTRA_SHOP_OPENING_LOGIN_KEY"),
                viewModel.isAdvertFlow(),
                viewModel.isNewShop(),
                viewModel.getCategories()?.filterIsInstanceTo(ArrayList<String>()),
                viewModel.isPrivateSeller(),
                viewModel.getAdvertInfo(),
                viewModel.getSellerName()
            )
        }
    }

    private fun showDeprecatedState() {
        requireBinding {
            confirmButton.isClickable = true
            subtitleText.isClickable = true
            confirmButton.hideLoading()
            showLoginMessage(viewModel.errorMessage)
        }
    }

    /**
     * The snackbar's action does not resubmit the form. It locks the views again and reruns
     * checkConfirmation.
     */
    private fun showErrorDialog() {
        requireBinding {
            confirmButton.isClickable = true
            subtitleText.isClickable = true
            confirmButton.hideLoading()
            showSnackbar(
                getString(R.string.alert_default_message),
                -2,
                action = {
                    dismissSnackbar()
                    confirmButton.isClickable = false
                    subtitleText.isClickable = false
                    confirmButton.showLoading()
                    checkConfirmation()
                }
            )
        }
    }

    /**
     * When two-factor is disabled the flow ends at once. Otherwise loadUserInfo's result arrives
     * through the call-state stream handled in observeCallState, and its disposable is tracked so
     * onStop can cancel it.
     */
    private fun checkConfirmation() {
        if (viewModel.isTfaDisabled()) {
            goToNextStep()
        } else {
            disposables.add(
                viewModel.loadUserInfo()
            )
        }
    }

    /**
     * The OPEN_STORE case, the flow flags, the categories, the seller data and the advert info are
     * passed along so the two-factor step can continue the same shop-opening flow.
     */
    private fun openTfaStep() {
        navigationManager.getTfa().openTfaSetup(
            TfaData(
                TfaCaseEnum.OPEN_STORE,
                isAdvertFlow = viewModel.isAdvertFlow(),
                isNewShop = viewModel.isNewShop(),
                categories = viewModel.getCategories(),
                isPrivateSeller = viewModel.isPrivateSeller(),
                sellerName = viewModel.getSellerName()
            ),
            viewModel.getAdvertInfo()
        )
    }

    /**
     * A successful user-info load ends the flow only if two-factor is already verified. Otherwise
     * it sends the user to setup.
     */
    private fun navigateAfterSuccess() {
        if (viewModel.isTfaVerified()) {
            finishFlow()
        } else {
            openTfaStep()
        }
    }

    /**
     * If the form map is absent, nothing is submitted and the button stays locked with its loader
     * showing.
     */
    private fun submitForm() {
        val formResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("EXTRA_SHOP_OPENING_FORM_KEY", HashMap::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("EXTRA_SHOP_OPENING_FORM_KEY") as? HashMap<*, *>
        }
        formResult?.let {
            lifecycleScope.launch {
                @Suppress("UNCHECKED_CAST")
                val result = viewModel.submitShopOpeningConfirmation(it as Map<String, String>).take(1).first()
                // Waits until the fragment is at least STARTED before touching views or
                // navigating. lifecycleScope cancels the whole coroutine when the fragment is
                // destroyed.
                withStateAtLeast(Lifecycle.State.STARTED) {
                    when (result) {
                        PMWsCallStateEnum.SUCCESS -> {
                            // A successful submit does not finish directly. It goes through
                            // checkConfirmation, so the two-factor rules still apply.
                            checkConfirmation()
                        }
                        PMWsCallStateEnum.ERROR -> {
                            handleError()
                        }
                        PMWsCallStateEnum.DEPRECATED -> {
                            showDeprecatedWarning()
                        }
                        else -> {
                            // Nothing
                        }
                    }
                }
            }
        }
    }

    private fun handleError() {
        requireBinding {
            confirmButton.isClickable = true
            subtitleText.isClickable = true
            confirmButton.hideLoading()
            showSnackbar(getString(R.string.alert_default_message))
        }
    }

    /**
     * Writes the screen key into the caller's bundle. If the fragment has no context, nothing is
     * logged.
     */
    private fun trackEvent(event: String, bundle: Bundle) {
        context?.let { context ->
            bundle.putString("screen", "ouverture-boutique-verification-mail")
            GTMHelper.logEvent(context, event, bundle)
        }
    }

    /**
     * Does the same as showDeprecatedState, except the message is shown before the views are
     * unlocked.
     */
    private fun showDeprecatedWarning() {
        showLoginMessage(viewModel.errorMessage)
        requireBinding {
            confirmButton.isClickable = true
            subtitleText.isClickable = true
            confirmButton.hideLoading()
        }
    }

    private fun showSnackbar(text: String) {
        // Uses a short snackbar and does nothing when the view is already gone.
        view?.let {
            Snackbar.make(it, text, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun goToNextStep() {
        // Used for the CANCEL state and for the disabled two-factor case, and behaves exactly like
        // finishFlow.
        finishFlow()
    }

    private fun finishFlow() {
        // For private sellers, the seller name serves as the fragment-result key. If the name is
        // null, no result is sent and no navigation happens.
        if (viewModel.isPrivateSeller()) {
            viewModel.getSellerName()?.let {
                parentFragmentManager.setFragmentResult(
                    it,
                    Bundle().apply {
                        // The receiver gets a created flag plus the same advert info that came in
                        // through the arguments.
                        putBoolean("IS_SHOP_CREATED", true)
                        putParcelable("sellingAdvertInfo", viewModel.getAdvertInfo())
                    }
                )
                // Looks for a selling home or product details entry in the navigation stack and
                // pops to the tag of the pair it returns.
                val target = PopFragmentUtils.findFragmentTagForPair(
                    navigationManager,
                    Pair(SellingHomeFragment::class.java.name, 0),
                    Pair(ProductDetailsFragment::class.java.name, 0),
                )
                navigationManager.popToFragmentTag(target?.first, false)
            }
        } else {
            // Sellers who are not private go to the shop-opening confirmation screen instead, with
            // the flow flags and a String-only copy of the categories.
            navigationManager.getSelling().showShopOpeningConfirmation(
                viewModel.isAdvertFlow(),
                viewModel.isNewShop(),
                viewModel.getCategories()?.filterIsInstanceTo(ArrayList<String>())
            )
        }
    }

    companion object {
        /**
         * Passed to initBinding in onCreateView.
         */
        private val TAG: String = EmailConfirmationFragment::class.java.name

        fun newInstance(
            formResult: Map<*, *>,
            loginResult: String?,
            isFromFirstSale: Boolean,
            isFastSelling: Boolean,
            categories: ArrayList<String>?,
            isFromNse: Boolean,
            advertInfo: SellingAdvertInfo?,
            requestKey: String?,
        ): EmailConfirmationFragment {
            return EmailConfirmationFragment().apply {
                arguments = Bundle().apply {
                    // formResult must really be a HashMap. Any other Map implementation throws
                    // ClassCastException here, before the fragment is returned.
                    putSerializable("EXTRA_SHOP_OPENING_FORM_KEY", formResult as HashMap<*, *>)
                    putString("EXTRA_SHOP_OPENING_LOGIN_KEY", loginResult)
                    putBoolean("isFromFirstSale", isFromFirstSale)
                    putBoolean("isFastSelling", isFastSelling)
                    // A null categories list is stored as null, and onCreate reads it back as
                    // null.
                    putStringArrayList("categories", categories)
                    putBoolean("isFromNse", isFromNse)
                    putParcelable("sellingAdvertInfo", advertInfo)
                    // Every key written here matches a key read in onCreate, changeEmail or
                    // submitForm, so renaming one side breaks the other.
                    putString("requestKey", requestKey)
                }
            }
        }
    }
}
