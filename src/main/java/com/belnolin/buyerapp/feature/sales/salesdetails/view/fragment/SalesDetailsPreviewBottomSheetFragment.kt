/*
 * Presents one sales item in a full-height bottom sheet: headline, seller comment, quality
 * description, price, an optional struck-through original price, a product image and a button that
 * closes the sheet. The item is passed as a Parcelable argument, recovered in onCreate and wrapped
 * in a view model that also decides whether the price was reduced. onViewCreated expands the
 * dialog, fills the views, wires the close button and logs a screen view event, in that order.
 * expandDialog casts the dialog to the custom bottom sheet type that onCreateDialog creates.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsPreviewBinding
import com.belnolin.buyerapp.extension.strikeThrough
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsPreviewViewModel
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils

class SalesDetailsPreviewBottomSheetFragment : PMBottomSheetFragment<FragmentSalesDetailsPreviewBinding>() {

    companion object {

        val TAG = SalesDetailsPreviewBottomSheetFragment::class.java.name

        fun getFragmentTag(): String = TAG

        fun newInstance(salesManagementItem: SalesManagementItem) = SalesDetailsPreviewBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("SALES_MANAGEMENT_ITEM_KEY", salesManagementItem)
            }
        }

    }

    // These property should only be initialized during the lifecycle of this fragment.
    private lateinit var viewModel: SalesDetailsPreviewViewModel

    /**
     * expandDialog casts the dialog to this class, so returning another dialog type here would
     * make that cast throw.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            CustomBottomSheetDialog(requireContext(), R.style.PerformsTrainings_DialogStyle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("SALES_MANAGEMENT_ITEM_KEY", SalesManagementItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>("SALES_MANAGEMENT_ITEM_KEY") as? SalesManagementItem
            }
        }
        viewModel = SalesDetailsPreviewViewModel(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            initBinding(FragmentSalesDetailsPreviewBinding.inflate(inflater), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen view is logged even when there is no item and the views stay unfilled.
        expandDialog()
        setupItemDetails()
        setupDismissButton()
        logScreenView()
    }

    // region Private methods

    private fun setupItemDetails() {
        requireBinding {
            // Stretch sales details sheet for full height.
            (view?.parent as? ViewGroup)?.run {
                // Setting the parent container to MATCH_PARENT lets the sheet content take the
                // whole height, in line with the 1.0 height ratio set in expandDialog.
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // With a null item, no text, price or image is set and the layout keeps its defaults.
            viewModel.item?.let { item ->
                // Update views in binding.
                captionText.text = item.headline ?: ""
                titleText.text = item.sellerComment ?: ""
                // Missing values fall back to empty strings, and refurbished == true turns a null
                // flag into false.
                detailText.text = AdvertUtils.describeQuality(resources,
                        item.advertQualityCode,
                        item.refurbished == true) ?: ""
                priceText.text = NumberUtils.formatPrice(item.salePrice,
                        true)

                // Show the user the reduction if it applies.
                if (viewModel.isPriceReduced()) {
                    subtitleText.visibility = View.VISIBLE

                    // The strike-through span runs from 0 to the string's length, so the whole
                    // formatted original price is crossed out. A 7-character price string gets the
                    // span 0 to 7.
                    SpannableString(NumberUtils.formatPrice(item.originalPrice,
                            true)).apply {
                        strikeThrough(0, length)
                        subtitleText.text = this
                    }
                } else with(priceText) {
                    // Adapt top padding when no original price is shown.
                    val dimen = resources.getDimensionPixelOffset(R.dimen.itemSpace2)
                    setPadding(paddingStart, dimen, paddingEnd, paddingBottom)
                }
                loadProductImage()
            }
        }
    }


    private fun loadProductImage() {
        // context is null once the fragment is detached, and in that case no image is loaded.
        context?.let { ctx ->
            requireBinding {
                // isNullOrBlank covers both a missing URL and a whitespace-only URL. Either one
                // shows the local placeholder with CENTER_INSIDE, which never scales it up, and no
                // network request is made.
                if(viewModel.item?.productImageUrl.isNullOrBlank()) {
                    thumbnailView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    thumbnailView.setImageResource(R.drawable.ic_placeholder)
                }
                else {
                    // ImageUtils.buildUrl turns the stored path into the address Glide loads.
                    // FitCenter fits the result inside the thumbnail, and the custom listener is
                    // attached to the same view.
                    Glide.with(ctx).load(ImageUtils.buildUrl(viewModel.item?.productImageUrl))
                        .addListener(CustomRequestListener(thumbnailView))
                        .transform(FitCenter())
                        .into(thumbnailView)
                }
            }

        }
    }

    private fun setupDismissButton() {
        requireBinding {
            // Tapping this image view closes the sheet.
            imageView.setOnClickListener { dismiss() }
        }
    }

    private fun expandDialog() {
        (dialog as CustomBottomSheetDialog).apply { setHeightRatio(1.0f); setExpanded(true) }
    }

    private fun logScreenView() {
        // The event is only logged while a context is available. The shared screen bundle gets a
        // screen parameter added before it is sent.
        context?.let { context ->
            val params = GTMHelper.getScreenBundle().apply {
                putString("screen", "vente_item_description")
            }
            GTMHelper.logEvent(context, "affichage", params)
        }
    }

    // endregion

}
