/*
 * Runs the shop-opening form on top of FormFragment. newInstance stores the flags, categories,
 * advert info and an optional request key as arguments, and createViewModel reads them back into
 * FormShopOpeningViewModel under different names. Back navigation from the toolbar or the base
 * screen first shows a leave dialog. Only its confirmation posts a "not created" fragment result
 * and pops the screen. A successful submit marks the view model accepted and opens email
 * confirmation, passing the same values forward.
 */
package com.belnolin.buyerapp.feature.shopopening.view.fragment

import android.os.Bundle
import android.view.View
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.dynamicform.view.fragment.FormFragment
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.shopopening.view.adapter.ShopOpeningFormAdapter
import com.belnolin.buyerapp.feature.shopopening.viewmodel.FormShopOpeningViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import java.util.ArrayList

class FormShopOpeningFragment : FormFragment<FormShopOpeningViewModel>() {

    companion object {
        private val TAG = FormShopOpeningFragment::class.java.name

        /**
         * The keys written here must match the reads in createViewModel and onSubmitSuccess.
         * "categories" is read there directly from arguments, not through the view model.
         */
        fun newInstance(
            isFromFirstSale: Boolean,
            isFastSelling: Boolean,
            categories: ArrayList<String>?,
            isFromNse: Boolean,
            sellingAdvertInfo: SellingAdvertInfo?,
            requestKey: String? = null
        ) = FormShopOpeningFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isFromFirstSale", isFromFirstSale)
                putBoolean("isFastSelling", isFastSelling)
                putStringArrayList("categories", categories)
                putBoolean("isFromNse", isFromNse)
                putParcelable("sellingAdvertInfo", sellingAdvertInfo)
                putString("REQUEST_KEY", requestKey)
            }
        }
    }

    /**
     * The mapping is isFromFirstSale to isNewShop, isFastSelling to isEligible, isFromNse to
     * isTrial and REQUEST_KEY to sellerName. With no arguments, every flag is false and advertInfo
     * and sellerName are null.
     */
    override fun createViewModel(): FormShopOpeningViewModel {
        return FormShopOpeningViewModel(
            formSubmitLabel = getString(R.string.selling_title_fragment_form_shop),
            isNewShop = arguments?.getBoolean("isFromFirstSale", false) ?: false,
            isEligible = arguments?.getBoolean("isFastSelling", false) ?: false,
            isTrial = arguments?.getBoolean("isFromNse", false) ?: false,
            advertInfo = @Suppress("DEPRECATION") arguments?.getParcelable("sellingAdvertInfo"),
            sellerName = arguments?.getString("REQUEST_KEY")
        )
    }

    override fun createAdapter(): ShopOpeningFormAdapter {
        // The adapter's callback argument is cast to String before being handed to the web
        // manager.
        return ShopOpeningFormAdapter(viewModel) { url ->
            openUrl(url as String)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again when the fragment is recreated, so saveUser is called once per
        // fragment instance, not once per flow.
        viewModel.saveUser()
    }

    override fun onStart() {
        super.onStart()

        (activity as? RootActivity)?.setKeyboardVisibilityListener(null)
        activity?.invalidateOptionsMenu()
    }

    private fun initToolbarNavigation() {
        toolbar?.setNavigationOnClickListener { view ->
            onToolbarNavigationClick(view)
        }
    }

    private fun onToolbarNavigationClick(view: View?) {
        handleBackNavigation()
    }
    /**
     * Reached only after the leave dialog confirms. The result is posted while the screen still
     * has its fragment manager, then base back navigation pops it.
     */
    private fun handleBackPressed() {
        sendResult()
        super.handleBackNavigation()
    }

    // Tells the requesting screen, if any, that the shop was not created
    private fun sendResult() {
        // A result is posted only when sellerName is set, the form was not accepted and isTrial is
        // true. Example: isFromNse true, REQUEST_KEY "k", user leaves before submitting; "k"
        // receives IS_SHOP_CREATED false plus the advert info. After onSubmitSuccess, isAccepted
        // is true and nothing is posted.
        viewModel.sellerName?.let { result ->
            if (!viewModel.isAccepted && viewModel.isTrial) {
                parentFragmentManager.setFragmentResult(result, Bundle().apply {
                    putBoolean("IS_SHOP_CREATED", false)
                    putParcelable("sellingAdvertInfo", viewModel.advertInfo)
                })
            }
        }
    }

    override fun handleBackNavigation() {
        // This override only opens the dialog. handleBackPressed must call super, because calling
        // this method again would just reopen the dialog.
        navigationManager.getSelling().showShopOpeningLeaveDialog(activity) { handleBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->
            GTMHelper.getScreenBundle().apply {
                putString("screen", "ouverture-boutique")
                GTMHelper.logEvent(context, "affichage", this)
            }
        }
        initToolbarNavigation()
    }

    /**
     * isAccepted is set before navigating, so a later leave confirmation does not report the shop
     * as not created.
     */
    override fun onSubmitSuccess() {
        adapter.setLoading(false)
        viewModel.isAccepted = true
        navigationManager.getSelling().openEmailConfirmation(
            targetFragment = this,
            formResult = viewModel.fieldValues,
            sellerLogin = viewModel.shopName,
            canStartNewFlow = viewModel.isNewShop,
            fromCategory = viewModel.isEligible,
            selectedFields = arguments?.getStringArrayList("categories"),
            hasSeenTIN = viewModel.isTrial,
            advertType = viewModel.advertInfo,
            shopLabel = viewModel.sellerName
        )
    }

    private fun openUrl(
        uri: String
    ) {
        // If webManager is null, the link is silently ignored.
        webManager?.openUrl(
            url = uri,
            fManager = parentFragmentManager
        )
    }
}
