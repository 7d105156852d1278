/*
 * Shows a product detail screen as a RecyclerView list whose rows all live in
 * ProductDetailsViewModel: the row count, each row's type and each row's data are read from it by
 * position, so the adapter keeps no list of its own. getItemViewType returns a ProductDetailsEnum
 * ordinal, onCreateViewHolder turns that ordinal into a holder, and onBindViewHolder picks the
 * bind call by holder class and casts the position's data to the type that holder expects. The
 * view model must keep type and data in step for every position, or a cast throws
 * ClassCastException.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.common.item.Carousel
import com.belnolin.buyerapp.databinding.AdvertInfoBinding
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemMetaProductBinding
import com.belnolin.buyerapp.databinding.ItemNativeAdBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsFiltersBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsAlcoholBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsCarouselRecosBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsGalleryBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsHistoryBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMarketplaceBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMoreOffersBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsNoStockBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsProductAspectBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsSectionBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsSelectorsBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsSellBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsTitleBinding
import com.belnolin.buyerapp.databinding.LayoutSeparatorBinding
import com.belnolin.buyerapp.databinding.LoaderBinding
import com.belnolin.buyerapp.feature.product.model.AdvertFilterData
import com.belnolin.buyerapp.feature.product.model.AspectData
import com.belnolin.buyerapp.feature.product.model.MetaGroup
import com.belnolin.buyerapp.feature.product.model.MoreOffersFiltersData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsBuyboxData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsGalleryData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsHistoryData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSellData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTitleData
import com.belnolin.buyerapp.feature.product.model.SectionEnum
import com.belnolin.buyerapp.feature.product.view.holder.AdvertFilterViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.BuyboxViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.GalleryViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.HistoryViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.LoaderViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.MarketplaceViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.MetaProductViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.MoreOffersFiltersViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductAspectViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductDescriptionBlockViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductDetailsRatingViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductDetailsSectionViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductHistoryViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductNativeAdViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductRecommendationsHeaderViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductRecommendationsViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.SelectorViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.SellViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.TitleViewHolder
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductMarketplaceViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct

/**
 * The eight lambdas are never called here; they are stored and passed to holders during binding.
 * onSectionClicked goes to section rows, the description and specifications callbacks go to the
 * description block, and the five review callbacks go to the rating row together with
 * reviewsViewModel.
 */
class ProductDetailsAdapter(
        private val onSectionClicked: (SectionEnum) -> Unit,
        private val onDescriptionClicked: () -> Unit,
        private val onSpecificationsClicked: () -> Unit,
        private val onWriteReviewClicked: () -> Unit,
        private val onReviewFeedbackClicked: (reviewId: Any?, isFound: Any) -> Unit,
        private val onReviewsSortClicked: () -> Unit,
        private val onReportAbuseClicked: (reviewId: Any) -> Unit,
        private val onSeeAllReviewsClicked: () -> Unit,
        private val viewModel: ProductDetailsViewModel,
        private val reviewsViewModel: ProductReviewViewModel,
        private var fragmentManager: FragmentManager?

) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * The adapter holds no copy of the rows, so RecyclerView only sees a change in this count
     * after a notify call is made on this adapter.
     */
    override fun getItemCount(): Int {
        return viewModel.getItemCount()
    }

    /**
     * The returned number is matched against ProductDetailsEnum ordinals in onCreateViewHolder, so
     * the view model must take it from that same enum. For example, if position 0 yields
     * GALLERY.ordinal, a GalleryViewHolder is created for it. Reordering the enum shifts both
     * sides together.
     */
    override fun getItemViewType(position: Int): Int {
        return viewModel.getItemTypeOrdinal(position)
    }

    /**
     * Dispatch goes by holder class, not by view type. StaticViewHolder serves DIVIDER, NO_STOCK,
     * ALCOHOL and LOADER_FULL_SCREEN, and ProductDetailsSectionViewHolder serves ECONOMIC_OPERATOR
     * and SPECIAL_OFFERS_NOTICE, so rows that share a class are bound the same way whatever their
     * type.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                                  position: Int) {
        // Casts to non-null types throw if the data is null or of another type, while AspectData?,
        // Int? and Carousel? also accept null. The description block and the recommendations
        // header read no data for their position; the description block takes hasSpecifications()
        // instead. History rows are always bound in PRODUCT_PAGE mode, and native ads with a fixed
        // true flag. StaticViewHolder has no branch, so it falls into the empty else and its
        // layout shows exactly as inflated.
        when (holder) {
            is GalleryViewHolder ->
                holder.bind(viewModel.getItemData(position) as ProductDetailsGalleryData)
            is HistoryViewHolder ->
                holder.bindHistory(viewModel.getItemData(position) as ProductDetailsHistoryData,
                                   ProductHistoryViewHolder.Companion.Mode.PRODUCT_PAGE)
            is TitleViewHolder ->
                holder.bind(viewModel.getItemData(position) as ProductDetailsTitleData)
            is MarketplaceViewHolder ->
                holder.bind(viewModel.getItemData(position) as ProductMarketplaceViewModel)
            is BuyboxViewHolder ->
                holder.bind(viewModel.getItemData(position) as ProductDetailsBuyboxData)
            is SellViewHolder ->
                holder.bind(viewModel.getItemData(position) as ProductDetailsSellData)
            is MoreOffersFiltersViewHolder ->
                holder.bind(viewModel.getItemData(position) as MoreOffersFiltersData)
            is SelectorViewHolder ->
                holder.bind(viewModel.getItemData(position) as ProductDetailsSelectorData)
            is ProductNativeAdViewHolder ->
                holder.bind(viewModel.getItemData(position) as NativeAd, true)
            is MetaProductViewHolder ->
                holder.bind(viewModel.getItemData(position) as MetaGroup)
            is AdvertFilterViewHolder ->
                holder.bind(viewModel.getItemData(position) as AdvertFilterData)
            is ProductAspectViewHolder ->
                holder.bind(viewModel.getItemData(position) as AspectData?)
            is LoaderViewHolder ->
                holder.bind(viewModel.getItemData(position) as Int?)
            is ProductDetailsSectionViewHolder ->
                holder.bind(viewModel.getItemData(position) as SectionEnum, onSectionClicked)
            is ProductDescriptionBlockViewHolder ->
                holder.bind(viewModel.hasSpecifications(),
                        onDescriptionClicked,
                        onSpecificationsClicked)
            is ProductDetailsRatingViewHolder ->
                holder.bind(viewModel.getItemData(position) as PMProduct,
                        reviewsViewModel,
                        onWriteReviewClicked,
                        onReviewFeedbackClicked,
                        onReviewsSortClicked,
                        onReportAbuseClicked,
                        onSeeAllReviewsClicked)
            is ProductRecommendationsHeaderViewHolder ->
                holder.bind()
            is ProductRecommendationsViewHolder ->
                holder.bind(viewModel.getItemData(position) as Carousel?)
            else -> {
            }
        }
    }

    /**
     * Called only for a view type that has no recyclable holder. Each branch pairs one enum
     * ordinal with a holder and its layout binding, and the matching bind happens later in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // Taking the inflater from the parent's context makes inflated rows use the theme of the
        // list they sit in.
        val inflater = LayoutInflater.from(parent.context)

        // An ordinal with no branch falls through to LoaderViewHolder, whose bind then casts that
        // position's data to Int?. A new enum constant left out of this when therefore shows as a
        // loader row instead of failing.
        return when (viewType) {
            // Passing parent with attachToRoot false gives the row the parent's layout params,
            // while RecyclerView stays the one that attaches the view.
            ProductDetailsEnum.GALLERY.ordinal -> GalleryViewHolder(
                    ItemProductDetailsGalleryBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.HISTORY.ordinal -> HistoryViewHolder(
                    ItemProductDetailsHistoryBinding.inflate(inflater, parent, false))
            // Divider rows need no data; StaticViewHolder is never bound, so the layout appears
            // unchanged.
            ProductDetailsEnum.DIVIDER.ordinal -> StaticViewHolder(
                    LayoutSeparatorBinding.inflate(inflater, parent, false))
            // Like the divider, the out-of-stock row is a fixed layout with no per-position data.
            ProductDetailsEnum.NO_STOCK.ordinal -> StaticViewHolder(
                    ItemProductDetailsNoStockBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.TITLE.ordinal -> TitleViewHolder(
                    ItemProductDetailsTitleBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.MARKETPLACE.ordinal -> MarketplaceViewHolder(
                    ItemProductDetailsMarketplaceBinding.inflate(inflater, parent, false))
            // The buybox row reuses AdvertInfoBinding and is bound with ProductDetailsBuyboxData.
            ProductDetailsEnum.BUYBOX.ordinal -> BuyboxViewHolder(
                    AdvertInfoBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.SELL.ordinal -> SellViewHolder(
                    ItemProductDetailsSellBinding.inflate(inflater, parent, false))
            // The alcohol row is another fixed layout that onBindViewHolder leaves untouched.
            ProductDetailsEnum.ALCOHOL.ordinal -> StaticViewHolder(
                    ItemProductDetailsAlcoholBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.MORE_OFFERS.ordinal -> MoreOffersFiltersViewHolder(
                    ItemProductDetailsMoreOffersBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.SELECTOR.ordinal -> SelectorViewHolder(
                    ItemProductDetailsSelectorsBinding.inflate(inflater, parent, false))
            // The native ad row receives a NativeAd object from the view model at bind time, not a
            // plain data class.
            ProductDetailsEnum.NATIVE_AD.ordinal -> ProductNativeAdViewHolder(
                    ItemNativeAdBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.META_PRODUCT.ordinal -> MetaProductViewHolder(
                    ItemMetaProductBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.FILTER.ordinal -> AdvertFilterViewHolder(
                    ItemProductDetailsAdvertsFiltersBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.ASPECT.ordinal -> ProductAspectViewHolder(
                    ItemProductDetailsProductAspectBinding.inflate(inflater, parent, false))
            // Economic operator and special offers notice rows share both holder and layout; they
            // differ only in the SectionEnum value bound from the view model, which is also what
            // onSectionClicked receives.
            ProductDetailsEnum.ECONOMIC_OPERATOR.ordinal -> ProductDetailsSectionViewHolder(
                    ItemProductDetailsSectionBinding.inflate(inflater, parent, false))
            ProductDetailsEnum.SPECIAL_OFFERS_NOTICE.ordinal -> ProductDetailsSectionViewHolder(
                    ItemProductDetailsSectionBinding.inflate(inflater, parent, false))
            // This full-screen loader is a StaticViewHolder that is never bound, unlike the
            // LoaderViewHolder fallback, which is bound with an Int? from the data.
            ProductDetailsEnum.LOADER_FULL_SCREEN.ordinal -> StaticViewHolder(
                    LoaderBinding.inflate(inflater, parent, false))
            // These three holders get the parent itself and build their own views, so the inflater
            // created above is not used for them.
            ProductDetailsEnum.DESCRIPTION_BLOCK.ordinal -> ProductDescriptionBlockViewHolder(parent)
            ProductDetailsEnum.RATINGS.ordinal -> ProductDetailsRatingViewHolder(parent)
            // The header's bind takes no arguments, so its row data is never read.
            ProductDetailsEnum.RECOMMENDATION_HEADER.ordinal -> ProductRecommendationsHeaderViewHolder(parent)
            // The carousel row is bound with a Carousel? cast, so a null entry at this position
            // passes the cast and reaches the holder.
            ProductDetailsEnum.RECOMMENDATION.ordinal -> ProductRecommendationsViewHolder(
                    ItemProductDetailsCarouselRecosBinding.inflate(inflater, parent, false))
            else -> LoaderViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }
}
