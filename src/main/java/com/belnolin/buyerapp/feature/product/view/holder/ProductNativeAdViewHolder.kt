package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemNativeAdBinding
import com.google.android.gms.ads.nativead.NativeAd

/** The sponsored (native ad) row of a product page; shown once an ad is loaded. */
class ProductNativeAdViewHolder(binding: ItemNativeAdBinding) : RecyclerView.ViewHolder(binding.root) {

    var nativeAd: NativeAd? = null
        private set

    fun bind(nativeAd: NativeAd, isVisible: Boolean) {
        this.nativeAd = nativeAd
        itemView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
