/*
 * Shows a bottom sheet where the user picks a refurbished quality for a product. newInstance packs
 * a states info, an optional quality and tracking data into the fragment arguments. onCreate reads
 * them back into a view model, which the list adapter shares. Once the view exists, it fills the
 * list, wires the close button, configures the dialog, subscribes to the event bus and logs a
 * screen view. A quality click hands the choice to the target fragment through onActivityResult,
 * and a how-to click opens a CMS page; both then dismiss the sheet.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSelectionBottomSheetBinding
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.feature.product.view.adapter.AspectRefurbishedSelectionAdapter
import com.belnolin.buyerapp.feature.product.view.event.AspectHowToClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAspectClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.AspectRefurbishedSelectionViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.StatesInfo
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class AspectRefurbishedSelectionBottomSheetFragment : PMBottomSheetDialogFragment<FragmentSelectionBottomSheetBinding>() {

    companion object {
        val TAG = AspectRefurbishedSelectionBottomSheetFragment::class.java.name
        /**
         * The string keys written here must match the ones onCreate reads, or the read gives null.
         */
        fun newInstance(
            statesInfo: StatesInfo?,
            quality: Int?,
            productDetailsTrackingData: ProductDetailsTrackingData,
        ): AspectRefurbishedSelectionBottomSheetFragment {
            val fragment = AspectRefurbishedSelectionBottomSheetFragment()
            val bundle = Bundle().apply {
                putParcelable("STATE_INFO_PARAMETER", statesInfo)
                putParcelable("PRODUCT_DETAILS_TRACKING_PARAMETER", productDetailsTrackingData)
                // The key is written only for a non-null quality. Its absence makes the read in
                // onCreate give null.
                quality?.let {
                    putInt("QUALITY_PARAMETER", quality)
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: AspectRefurbishedSelectionViewModel
    private lateinit var adapter: AspectRefurbishedSelectionAdapter
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and up the typed getParcelable is used. Older versions use the untyped call
        // with a safe cast, so a value of another type becomes null instead of throwing.
        val statesInfo = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("STATE_INFO_PARAMETER", StatesInfo::class.java)
            } else {
                it.getParcelable<Parcelable>("STATE_INFO_PARAMETER") as? StatesInfo
            }
        }
        // Bundle.getInt returns 0 when the key is absent, so the key is checked first and a null
        // quality given to newInstance stays null here.
        val quality = arguments?.takeIf { it.containsKey("QUALITY_PARAMETER") }?.getInt("QUALITY_PARAMETER")
        val productDetailsTrackingData = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("PRODUCT_DETAILS_TRACKING_PARAMETER", ProductDetailsTrackingData::class.java)
            } else {
                it.getParcelable<Parcelable>("PRODUCT_DETAILS_TRACKING_PARAMETER") as? ProductDetailsTrackingData
            }
        }
        // The view model is built here, before any view exists, so the adapter and the later view
        // callbacks can all read it. Both fields are lateinit, so using them before onCreate
        // throws.
        viewModel = AspectRefurbishedSelectionViewModel(statesInfo, quality, productDetailsTrackingData)
        adapter = AspectRefurbishedSelectionAdapter(viewModel)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentSelectionBottomSheetBinding.inflate(inflater)
        return initBinding(binding, TAG)
    }

    override fun onDestroyView() {
        // Clearing ends the bus subscription with the view, so a later event cannot call dismiss
        // or touch a destroyed binding. clear, unlike dispose, leaves the container usable, so a
        // later onViewCreated can add a new subscription.
        disposables.clear()
        requireBinding {
            // The adapter is created in onCreate and outlives the view. Detaching it stops the old
            // RecyclerView from staying referenced.
            itemsRv.adapter = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            titleTv.text = getString(R.string.aspect_label_refurbished_title)
        }
        setupRecyclerView()
        bindCloseButton()
        configureDialog()
        // Each onViewCreated adds one subscription, and the clear in onDestroyView removes it.
        subscribeToBus()
        trackScreenView(GTMHelper.getScreenBundle())
    }

    private fun configureDialog() {
        // This cast holds only while onCreateDialog returns a CustomBottomSheetDialog; the two
        // must change together.
        val dialog = dialog as CustomBottomSheetDialog
        dialog.setDraggable(false)
        dialog.setHeightRatio(1f)
    }

    private fun bindCloseButton() {
        requireBinding {
            crossImg.setOnClickListener { dismiss() }
        }
    }

    private fun setupRecyclerView() {
        requireBinding {
            itemsRv.adapter = adapter
            itemsRv.setHasFixedSize(true)
            itemsRv.addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.common_margin_last_item_offset),
                    SpacingItemDecoration.Mode.VERTICAL,
                    2
                )
            )
        }
    }

    private fun subscribeToBus() {
        // Events of any other type match no branch of the when and are ignored.
        disposables.add(PMRxBusHelper.eventRelay.subscribe { event ->
            when (event) {
                is ProductAspectClickEvent -> returnSelectedQuality(event)
                is AspectHowToClickEvent -> openProductDetailsModal()
            }
        })
    }

    /**
     * If the activity is not a PMActivity, or either the navigation manager or product details is
     * null, nothing opens, but the sheet is still dismissed.
     */
    private fun openProductDetailsModal() {
        (activity as? PMActivity<*>)?.navigationManager?.getProductDetails()?.let { productDetails ->
            val cmsLink = viewModel.statesInfo?.cmsLink
            // A null quality maps to the first PMAdvertQualityEnum entry, and quality 2 picks the
            // third. Any quality must be a valid index into entries, or this throws.
            productDetails.openStrapiPage(
                title = "Modal-contents",
                slug = cmsLink,
                target = targetFragment,
                code = 47,
                advertQualityInfo = AdvertQualityInfo(
                    "REFURBISHED",
                    PMAdvertQualityEnum.entries[viewModel.quality ?: 0]
                )
            )
        }

        dismiss()
    }

    private fun returnSelectedQuality(event: ProductAspectClickEvent) {
        val intent = Intent().apply {
            putExtra(
                "ADVERT_REFURBISHED_QUALITY_CLICKED",
                AdvertQualityInfo("REFURBISHED", event.quality)
            )
        }

        // The result goes straight to the target fragment with the request code set on this
        // fragment. With no target fragment the choice is dropped, yet the sheet still dismisses.
        targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, intent)
        dismiss()
    }

    private fun trackScreenView(bundle: Bundle) {
        // When the fragment has no context, nothing is logged.
        context?.let { context ->
            val productDetailsTrackingData = viewModel.productDetailsTrackingData
            // The bundle comes from GTMHelper.getScreenBundle, and the screen-specific keys are
            // added to it.
            with(bundle) {
                putString("screen", "modale-selecteur-aspect")
                putString("productId", productDetailsTrackingData?.productId)
                putString("aspect_produit", viewModel.productDetailsTrackingData?.quality?.quality)
                // Up to three categories are sent. A list of four fills category1 to category3 and
                // drops the fourth. A list of one fills only category1. A null or empty list adds
                // none.
                productDetailsTrackingData?.productCategories?.takeIf { it.isNotEmpty() }?.let { categories ->
                    putString("category1", categories[0])
                    if (categories.size > 1) putString("category2", categories[1])
                    if (categories.size > 2) putString("category3", categories[2])
                }
            }
            GTMHelper.logEvent(context, "affichage", bundle)
        }
    }

}
