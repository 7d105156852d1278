/*
 * Shows the confirmation after a shop is opened, reusing ConfirmationFragment. The caller's flags
 * and categories are packed with text resource ids into arguments, and onCreate turns the flags
 * and categories into a view model. The view model then fetches user info in onViewCreated. The
 * initStyle and initClickListeners hooks restyle the third and fourth buttons and rebind them.
 * Every button pops to the root and switches to a tab or screen, and each tracked event passes
 * through trackEvent, which tags it with this screen's name.
 */
package com.belnolin.buyerapp.feature.shopopening.view.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment
import com.belnolin.buyerapp.databinding.FragmentConfirmationBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.shopopening.viewmodel.ShopOpeningConfirmationViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import java.util.ArrayList

class ShopOpeningConfirmationFragment : ConfirmationFragment() {

    private lateinit var viewModel: ShopOpeningConfirmationViewModel

    companion object {

        private val TAG = ShopOpeningConfirmationFragment::class.java.name

        /**
         * The three resource ids travel as ints next to the flags. categories may be null and is
         * stored as given.
         */
        fun newInstance(
            isFromFirstSale: Boolean,
            isFastSelling: Boolean,
            categories: ArrayList<String>?
        ) = ShopOpeningConfirmationFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "ACTION_LABEL_KEY",
                    R.string.selling_title_fragment_shop_opening_confirmation_user_info_error
                )
                putInt(
                    "MAIN_TEXT_KEY",
                    R.string.selling_label_fragment_confirmation_main_text_shop_opening
                )
                putInt(
                    "SECONDARY_TEXT_KEY",
                    R.string.selling_label_fragment_confirmation_secondary_text_shop_opening
                )
                putBoolean(
                    "isFromFirstSale",
                    isFromFirstSale
                )
                putBoolean(
                    "isFastSelling",
                    isFastSelling
                )
                putStringArrayList(
                    "categories",
                    categories
                )
            }
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // The mapping is isFromFirstSale to isSeller, isFastSelling to isBuyer and categories to
        // accounts. The lateinit field is set here because onCreate precedes onViewCreated, where
        // fetchUserInfo first reads it.
        viewModel = ShopOpeningConfirmationViewModel(
            isSeller = arguments?.getBoolean("isFromFirstSale", false) ?: false,
            isBuyer = arguments?.getBoolean("isFastSelling", false) ?: false,
            accounts = arguments?.getStringArrayList("categories"),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs each time the view is recreated, for example when the screen returns
        // from the back stack, so user info is refetched each time.
        viewModel.fetchUserInfo()
        trackEvent(
            eventName = "affichage",
            bundle = GTMHelper.getScreenBundle()
        )
    }

    override fun initStyle() {
        super.initStyle()
        // styleButtons runs with the binding as the lambda receiver, after the base styling so
        // these settings are the ones that stay.
        requireBinding {
            styleButtons(this)
        }
    }

    override fun initClickListeners() {
        super.initClickListeners()
        requireBinding {
            bindClickListeners(this)
        }
    }

    /**
     * The stack is cleared first, so sales management opens on top of the root rather than on this
     * screen.
     */
    override fun navigateToSelling() {
        navigationManager.apply {
            popToRoot()
            getSelling().openSalesManagementWithSync()
        }
    }

    private fun bindClickListeners(
        binding: FragmentConfirmationBinding
    ) {
        // setOnClickListener replaces any listener already set on these buttons by
        // super.initClickListeners.
        binding.thirdTextView.setOnClickListener { view -> onAccountButtonClick(view) }
        binding.fourthTextView.setOnClickListener { view -> onSellAnotherButtonClick(view) }
    }

    private fun onAccountButtonClick(view: View) {
        openAccount()
    }

    private fun onSellAnotherButtonClick(view: View) {
        sellAnotherProduct()
    }

    private fun styleButtons(
        binding: FragmentConfirmationBinding
    ) {
        // Without a context, the button colours and the fourth button's label and visibility are
        // skipped, but the margin reset below still runs.
        context?.let { context ->
            binding.thirdTextView.apply {
                setBackgroundResource(R.drawable.bt_stroke_blue)
                setBackgroundTintRes(colorRes = null)
                setTextColor(ContextCompat.getColor(context, R.color.color_primary))
            }
            binding.fourthTextView.apply {
                setBackgroundResource(R.drawable.bt_filled_blue)
                setText(R.string.selling_label_fragment_confirmation_cta_sell_another)
                visibility = View.VISIBLE
            }
        }
        (binding.secondTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 0
            binding.secondTextView.layoutParams = this
        }

    }

    /**
     * The tap is tracked before popToRoot, while this fragment still has its context, then the
     * account tab opens.
     */
    private fun openAccount() {
        trackEvent(
            eventName = "voirMonCompte",
            bundle = GTMHelper.getTouchBundle()
        )
        navigationManager.apply {
            popToRoot()
            getRoot().tabs().openAccount()
        }
    }

    /**
     * Same order as openAccount, except it ends on the selling tab so another product can be
     * listed.
     */
    private fun sellAnotherProduct() {
        trackEvent(
            eventName = "vendreUnAutreProduit",
            bundle = GTMHelper.getTouchBundle()
        )
        navigationManager.apply {
            popToRoot()
            getRoot().tabs().openSelling()
        }
    }

    /**
     * The given bundle is changed in place with the screen name. With no context, the event is
     * dropped without logging.
     */
    private fun trackEvent(eventName: String, bundle: Bundle) {
        context?.let { context ->
            bundle.apply {
                putString("screen", "ouverture-boutique-confirmation")
                GTMHelper.logEvent(context, eventName, this)
            }
        }
    }
}
