package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSellingStepConfirmationBottomSheetBinding
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepConfirmationViewModel
import com.belnolin.buyerapp.tracking.GTMHelper

/**
 * [BottomSheetDialogFragment] to display confirmation when
 * the user has validate the add advert process.
 * After 3000ms, the sheet is dismissed.
 *
 * Use the [SellingStepConfirmationBottomSheetFragment.Companion.newInstance] factory
 * method to create an instance of this fragment.
 *
 */
class SellingStepConfirmationBottomSheetFragment : PMBottomSheetFragment<FragmentSellingStepConfirmationBottomSheetBinding>() {
    companion object {
        private val TAG: String = SellingStepConfirmationBottomSheetFragment::class.java.name

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment SellingStepConfirmationBottomSheetFragment.
         */
        fun newInstance(
                isShopCreated: Boolean,
                sellingAdvertInfo: SellingAdvertInfo?,
                funnelType: String,
        ): SellingStepConfirmationBottomSheetFragment =
                SellingStepConfirmationBottomSheetFragment().apply {
                    // IS_SHOP_CREATED picks the message in configureSheet. FUNNEL_TYPE is always
                    // set here because onCreate casts it to a non-null String.
                    arguments = Bundle().apply {
                        putBoolean("IS_SHOP_CREATED", isShopCreated)
                        putParcelable(
                                "SELLING_ADVERT_INFO",
                                sellingAdvertInfo,
                        )
                        putString("FUNNEL_TYPE", funnelType)
                    }
                }
    }
    // --- Variables
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var viewModel: SellingStepConfirmationViewModel

    // --- Fragment lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if arguments are missing or have no FUNNEL_TYPE. A null advert info is
        // allowed and handled in logScreenView.
        viewModel = SellingStepConfirmationViewModel(
                advertInfo = arguments?.getParcelable("SELLING_ADVERT_INFO"),
                funnelType = arguments?.getString("FUNNEL_TYPE") as String,
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View =
            initBinding(
                    FragmentSellingStepConfirmationBottomSheetBinding.inflate(inflater),
                    SellingStepConfirmationBottomSheetFragment::class.java.name
            )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure the sheet
        val isShopCreated: Boolean = arguments?.getBoolean("IS_SHOP_CREATED") ?: false
        // With no arguments this falls back to false, which shows the message without the shop
        // text.
        this.configureSheet(isShopCreated)

        // Bind the buttons
        this.bindButtons()

        this.logScreenView()
    }

    /**
     * The timer is armed on each resume and cleared in onPause, so it restarts. If the user leaves
     * and returns, the sheet stays another 3000 ms.
     */
    override fun onResume() {
        super.onResume()
        // Dismiss 3s after.
        handler.postDelayed(dismissRunnable, 3000)
    }

    override fun onPause() {
        handler.removeCallbacks(dismissRunnable)
        super.onPause()
    }

    /**
     * The back press is always consumed. The sheet only closes if the fragment is resumed.
     */
    override fun isBackPressConsumed(): Boolean = true.also {
        this.dismissIfResumed()
    }


    // ---- Utils
    /**
     * Configure the [CustomBottomSheetDialog] for this fragment.
     *
     * - Set the dim amount to 100% (1.0f)
     * - Set canceled on touch outside to true
     */
    private fun configureSheet(hasShopBeenCreated: Boolean) {
        requireBinding {
            // Set texts
            if (hasShopBeenCreated) {
                // Display the success message with the shop created
                this.messageView.setText(R.string.pm_selling_advert_confirmation_shop_message)
            } else {
                // Display the success message
                this.messageView.setText(R.string.pm_selling_advert_confirmation_message)
            }
        }

        (this.dialog as CustomBottomSheetDialog).apply {
            // Set the dim amount
            this.setDimAmount(1.0f)

            this.setCanceledOnTouchOutside(true)
        }
    }


    private fun bindButtons() {
        requireBinding {
            // Dismiss when the icon is clicked
            closeButton.setOnClickListener {
                this@SellingStepConfirmationBottomSheetFragment.dismissIfResumed()
            }

            // Open advert list when the button is clicked
            submitButton.setOnClickListener {
                this@SellingStepConfirmationBottomSheetFragment.navigateAndDismiss()
            }
        }
    }

    /**
     * [Runnable] executed when the confirmation sheet is not
     * interact by the user.
     *
     */
    private val dismissRunnable: Runnable = Runnable {
        // Posted in onResume and removed in onPause, so it normally fires while resumed. The
        // isResumed check in dismissIfResumed still applies.
        this@SellingStepConfirmationBottomSheetFragment.dismissIfResumed()
    }

    /**
     * Dismiss this sheet if the fragment is still there.
     */
    private fun dismissIfResumed() {
        // Icon clicks, back presses or a late timer while not resumed are ignored, and the sheet
        // stays open.
        if (this.isResumed) {
            handler.removeCallbacks(dismissRunnable)
            this.dismiss()
        }
    }

    /**
     * Dismiss this sheet and redirect the user to advert list.
     */
    private fun navigateAndDismiss() {
        // The timer is cleared first so it cannot fire dismissIfResumed during navigation. With no
        // navigationManager the sheet still dismisses without navigating.
        handler.removeCallbacks(dismissRunnable)
        this.navigationManager
                ?.getSelling()
                ?.openSalesManagementWithSync(viewModel.salesManagementTarget)
        this.dismiss()
    }

    fun logScreenView() {
        this.context?.also { c ->
            // log screen
            GTMHelper.logEvent(
                    c,
                    "affichage",
                    GTMHelper.getScreenBundle().apply {
                        // create DL bundle
                        this.putString("screen", "formulaire-succes")
                        this.putBoolean("isNewSeller", viewModel.advertInfo?.isNewSeller ?: false)
                        this.putString("nseFunnelType", viewModel.funnelType)
                        // With no advertInfo, toString() on the null value yields the text "null",
                        // not a null entry. advertTitle and description stay null, isNewSeller is
                        // false and photoCount is 0.
                        this.putString("productId", viewModel.advertInfo?.productId.toString())
                        this.putString("advertId", viewModel.advertInfo?.advertId.toString())
                        this.putString("advertTitle", viewModel.advertInfo?.title)
                        this.putString("productCategory", viewModel.advertInfo?.category)
                        this.putString("productSubCategory", viewModel.advertInfo?.subCategory)
                        this.putString("productType", viewModel.productType)
                        this.putString("productState", viewModel.advertInfo?.quality?.toString())
                        this.putString("description_produit", viewModel.advertInfo?.description)
                        this.putInt("photoCount", viewModel.advertInfo?.photoCount ?: 0)
                    },
            )
        }
    }
}
