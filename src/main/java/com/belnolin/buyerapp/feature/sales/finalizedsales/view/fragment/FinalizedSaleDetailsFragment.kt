/*
 * Shows the details of one finalized sale, taken from a SaleItem passed in the fragment arguments.
 * onCreate builds the view model from those arguments, and onViewCreated then fills the views in
 * order: toolbar, description and images, header rows, then quantity and price rows. Each bind
 * step goes through requireBinding on the binding created in onCreateView. Rows with no data are
 * mostly hidden rather than left empty. Tapping a carousel image opens a gallery at that image,
 * and tapping the description expands it.
 */
package com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.FragmentFinalizedSaleDetailsBinding
import com.belnolin.buyerapp.extension.setTextAppearance
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem
import com.belnolin.buyerapp.feature.sales.finalizedsales.viewmodel.FinalizedSaleDetailViewModel
import com.belnolin.buyerapp.util.ImageUtils
import java.text.SimpleDateFormat
import java.util.Locale

class FinalizedSaleDetailsFragment : ToolbarFragment<FragmentFinalizedSaleDetailsBinding>() {

    /**
     * Assigned in onCreate, so every bind method relies on onCreate having run first; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FinalizedSaleDetailViewModel

    private fun bindHeader() = requireBinding { applyHeader(this) }

    private fun applyHeader(binding: FragmentFinalizedSaleDetailsBinding) =
            binding.run {
                // The assignment inside run yields Unit, which is non-null, so the elvis branch
                // that hides the row runs only when status() itself is null.
                viewModel.status()?.run { statusView.text = formatStyledText(R.string.row_finalized_sale_tracking, this) }
                        ?: kotlin.run { statusView.visibility = View.GONE }
                // quality() returns an object, and the row shows that object's quality property.
                viewModel.quality()?.run { shippingView.text = formatStyledText(R.string.row_finalized_sale_shipping, this.quality) }
                        ?: kotlin.run { shippingView.visibility = View.GONE }
                viewModel.date()?.run {
                    // The pattern pads day and month to two digits and formats them with the
                    // device's default locale.
                    val date = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(this)
                    actionView.text = formatStyledText(R.string.row_finalized_sale_date, getString(R.string.finalized_sale_detail_date_format, date))
                } ?: kotlin.run { actionView.visibility = View.GONE }
                val buyerLogin = viewModel.buyerLogin()
                val buyerRating = viewModel.buyerRating()
                // The note row needs both the buyer login and the rating. If either is missing,
                // the row is hidden.
                if (buyerLogin != null && buyerRating != null) {
                    // For a login "abc" and a rating 5 this yields "abc / 5".
                    val note = "$buyerLogin / $buyerRating"
                    noteView.text = formatStyledText(R.string.row_finalized_sale_note, note)
                } else {
                    noteView.visibility = View.GONE
                }
            }

    /**
     * Does nothing when the fragment is detached and context is null. The raw value is expanded to
     * a full URL, the placeholder shows while loading, and the image is center-cropped.
     */
    private fun loadImage(imageUrl: String, imageView: ImageView) {
        context?.apply {
            Glide.with(this)
                    .load(ImageUtils.buildUrl(imageUrl))
                    .apply(RequestOptions().placeholder(ContextCompat.getDrawable(this, R.drawable.ic_article_resolution_media_icon)).centerCrop())
                    .listener(CustomRequestListener(imageView))
                    .into(imageView)
        }
    }

    /**
     * Formats the template with mainText, then applies the Body2 appearance to the last
     * mainText.length characters. The style lands on the value only when the template puts its
     * argument at the end. For example, "Status: %1$s" with "Sent" gives length 12 and styles
     * characters 8 to 12.
     */
    private fun formatStyledText(sourceTextResource: Int, mainText: String): SpannableString {
        val spannableString = SpannableString(getString(sourceTextResource, mainText))
        context?.apply { spannableString.setTextAppearance(this, R.style.TextAppearance_Body2, spannableString.length - mainText.length, spannableString.length) }
        return spannableString
    }

    private fun bindImages() = requireBinding { applyImages(this) }

    private fun applyImages(binding: FragmentFinalizedSaleDetailsBinding) =
            binding.run {
                // The main product image loads only when a URL is present; otherwise imageView
                // keeps whatever the layout gives it.
                viewModel.productImageUrl()?.apply { loadImage(this, imageView) }

                // A null count is treated as zero, and zero leaves the whole carousel untouched.
                val imageCount = viewModel.imageCount() ?: 0
                if (imageCount != 0) {
                    when (imageCount) {
                        1 -> {
                            loadImage(viewModel.imageUrl(0), advertCarousel.advertImage1)
                            setAdvertClickListener(0, advertCarousel.advertImage1)
                            // INVISIBLE rather than GONE keeps the unused slots' space, so the
                            // first image keeps its position in the carousel.
                            advertCarousel.advertImage2.visibility = View.INVISIBLE
                            advertCarousel.advertImageOverlay.visibility = View.INVISIBLE
                        }
                        2 -> {
                            loadImage(viewModel.imageUrl(0), advertCarousel.advertImage1)
                            loadImage(viewModel.imageUrl(1), advertCarousel.advertImage2)
                            setAdvertClickListener(0, advertCarousel.advertImage1)
                            setAdvertClickListener(1, advertCarousel.advertImage2)
                            advertCarousel.advertImageOverlay.visibility = View.INVISIBLE
                        }
                        else -> {
                            loadImage(viewModel.imageUrl(0), advertCarousel.advertImage1)
                            loadImage(viewModel.imageUrl(1), advertCarousel.advertImage2)
                            loadImage(viewModel.imageUrl(2), advertCarousel.advertImage3)
                            setAdvertClickListener(0, advertCarousel.advertImage1)
                            setAdvertClickListener(1, advertCarousel.advertImage2)
                            setAdvertClickListener(2, advertCarousel.advertImage3)

                            // Counts the images beyond the three shown. With 5 images this is 2,
                            // and moreCount shows the formatted text for "2". With exactly 3 the
                            // result is 0, takeIf yields null, and the counter is made invisible.
                            imageCount.minus(3).takeIf { it > 0 }?.run {
                                advertCarousel.moreCount.text = this.run {
                                    getString(R.string.row_finalized_sale_last_picture, toString()
                                    )
                                }
                                advertCarousel.moreCount.alpha = 0.847F
                            }
                                    ?: kotlin.run { advertCarousel.moreCount.visibility = View.INVISIBLE }
                        }
                    }
                }
            }

    private fun bindSaleInfo() = requireBinding { applySaleInfo(this) }

    private fun applySaleInfo(binding: FragmentFinalizedSaleDetailsBinding) =
            binding.run {
                // A null quantity takes the elvis branch: a fixed quantity label is shown and the
                // total, title and price rows are hidden.
                val quantityValue = viewModel.quantity()
                val shipping = viewModel.shipping()
                quantityValue?.run {
                    // Turns the 1-based quantity into an array index, so quantity 1 reads element
                    // 0. Quantity must lie between 1 and the array size, or the lookup throws
                    // ArrayIndexOutOfBoundsException.
                    val quantity = this - 1

                    dateView.text = resources.getStringArray(R.array.row_finalized_sale_quantity)[quantity]
                    // The total row shows the raw quantity, not the index.
                    totalView.text = getString(R.string.row_finalized_sale_total, this.toString())
                    shipping?.apply { titleView.text = this } ?: kotlin.run { titleView.visibility = View.GONE }

                    val saleDate = viewModel.saleDate()
                    val soldPrice = viewModel.soldPrice()
                    // The price row needs both a non-empty price and a sale date; either missing
                    // hides it.
                    if (soldPrice.isNullOrEmpty() || saleDate == null)
                        priceView.visibility = View.GONE
                    else {
                        // "MMMM" gives the full month name in the default locale.
                        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                        priceView.text = getString(R.string.row_finalized_sale_price, soldPrice, dateFormat.format(viewModel.saleDate()))
                    }

                } ?: kotlin.run {
                    dateView.text = getString(R.string.finalized_sale_detail_quantity)
                    totalView.visibility = View.GONE
                    titleView.visibility = View.GONE
                    priceView.visibility = View.GONE
                }
            }

    /**
     * The captured index makes the gallery open on the tapped image.
     */
    private fun setAdvertClickListener(index: Int, imageView: ImageView) = imageView.setOnClickListener { openAdvertDetails(index, it) }

    /**
     * The gallery gets the full image URL list together with the start index.
     */
    private fun openAdvertDetails(index: Int, view: View) = navigationManager
            .getProductDetails()
            .openGallery(context, this, viewModel.imageUrls(), index, null, null, null)

    private fun bindDetails() = requireBinding { applyDetails(this) }

    private fun applyDetails(binding: FragmentFinalizedSaleDetailsBinding) =
            binding.run {
                // Images are bound here, so they are in place before the header and sale info are
                // bound.
                bindImages()
                quantityView.text = viewModel.title()
                sellerView.text = viewModel.description()
                // Read once and captured by both the layout listener and the click handler below.
                val imageCount = viewModel.imageCount() ?: 0
                // Once laid out, drop the expand indicator when the text is fully shown and there are no images
                sellerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so this check runs
                        // only once per binding.
                        if (sellerView.viewTreeObserver.isAlive) {
                            sellerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            sellerView.layout?.apply {
                                val lines = this.lineCount
                                // An ellipsis count of zero on the last line means the text is not
                                // truncated. Only then, and only with no images, are the compound
                                // drawables cleared, since there is nothing left to expand.
                                if (lines > 0 && this.getEllipsisCount(lines - 1) == 0 && imageCount == 0)
                                    sellerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        } else sellerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })

                sellerView.setOnClickListener { toggleDescription(binding, imageCount, it) }
            }

    private fun toggleDescription(binding: FragmentFinalizedSaleDetailsBinding, imageCount: Int, view: View) = binding.run {
        // Expanding clears the indicator, allows up to 200 lines and turns off ellipsizing, so the
        // full description shows. The carousel is made visible only when there are images.
        sellerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        sellerView.maxLines = 200
        sellerView.ellipsize = null
        if (imageCount > 0)
            this.advertCarousel.root.visibility = View.VISIBLE
    }

    override fun initToolbar(view: View?, @IdRes toolbarId: Int) {
        super.initToolbar(view, toolbarId)
        // Runs after super sets up the toolbar; the safe call makes this a no-op when there is no
        // toolbar.
        toolbar?.setTitle(getText(R.string.finalized_sale_detail_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in newInstance. A missing argument passes null to the
        // view model.
        viewModel = FinalizedSaleDetailViewModel(arguments?.getParcelable<SaleItem>("SALE_DETAILS"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            initBinding(FragmentFinalizedSaleDetailsBinding.inflate(inflater), FinalizedSaleDetailsFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set up before any content is bound.
        initToolbar(view)
        bindDetails()
        bindHeader()
        bindSaleInfo()
    }

    companion object {

        private val TAG = FinalizedSalesFragment::class.java.name

        /**
         * Stores the sale under the same key that onCreate reads back, so instances made this way
         * always have arguments set.
         */
        fun newInstance(saleDetails: SaleItem): FinalizedSaleDetailsFragment {
            val bundle = Bundle()
            val instance = FinalizedSaleDetailsFragment()
            bundle.putParcelable("SALE_DETAILS", saleDetails)
            instance.arguments = bundle
            return instance
        }
    }
}
