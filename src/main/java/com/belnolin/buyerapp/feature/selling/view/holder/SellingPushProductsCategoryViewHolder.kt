/*
 * Shows one chip of the push-products category list. A null category gives a "change categories"
 * chip with an icon. A non-null category gives a category chip, which is greyed and disabled once
 * selected. Throttled clicks become bus events based on the category stored by `bind`. The holder
 * also listens on the bus and drops both of its subscriptions when a `SellingPushDestroyEvent`
 * arrives.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemPushProductsCategoryBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.selling.model.SellingPushCategoryData
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesChangeClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFinalCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPushDestroyEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SellingPushProductsCategoryViewHolder(private val binding: ItemPushProductsCategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var category: SellingPushCategoryData? = null
    /**
     * Holds the click stream and the bus subscription made in `init`; the only clear in this class
     * is in `onBusEvent`, not on recycle.
     */
    private val disposables = CompositeDisposable()

    init {
        // Ignore repeated clicks within one second
        disposables.add(binding.root.clicks()
                          .throttleFirst(1, TimeUnit.SECONDS)
                          .subscribe(::onCategoryClick))
        disposables.add(PMRxBusHelper.eventRelay.subscribe(::onBusEvent))
    }

    /**
     * An unselected category posts its `prdTypeCode` with false, a selected one posts nothing, and
     * a null category posts `SellingCategoriesChangeClickEvent`.
     */
    private fun onCategoryClick(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        category?.let {
            if (!it.isSelected) {
                PMRxBusHelper.postEvent(SellingFinalCategoryClickEvent(
                    it.category.prdTypeCode, false))
            }
        } ?: PMRxBusHelper.postEvent(SellingCategoriesChangeClickEvent())
    }

    private fun onBusEvent(busEvent: Any) {
        if (busEvent is SellingPushDestroyEvent) {
            // Clearing disposes this bus subscription too, so after the destroy event the holder
            // reacts to neither clicks nor later events.
            disposables.clear()
        }
    }

    fun bind(category: SellingPushCategoryData?) {
        this.category = category

        val text: String
        @ColorRes val textResId: Int
        @DrawableRes val backgroundResId: Int
        @ColorRes val backgroundColorResId: Int?

        var enabled = true

        // The change chip uses purple text, the edit background and no tint.
        if (category == null) {
            with(binding) {
                changeIcon.isVisible = true
                text = itemView.context.getString(R.string.selling_push_categories_change_label)
                textResId = R.color.purple_raw
                backgroundResId = R.drawable.background_selling_edit
                backgroundColorResId = null
            }
        } else {
            with(binding) {
                changeIcon.isVisible = false
                // A category with a null label shows empty text.
                text = category.category.label ?: ""
                // A selected category is disabled with a grey tint and black text; an unselected
                // one has no tint and `black_86` text.
                textResId = if (category.isSelected) {
                    enabled = false
                    backgroundColorResId = R.color.grey_disabled
                     R.color.black_raw
                } else {
                    backgroundColorResId = null
                     R.color.black_86
                }
                backgroundResId = R.drawable.background_children_category
            }
        }

        // All display values are assigned in every branch, so a recycled chip never keeps the
        // icon, colours or enabled state of its previous category.
        with(binding) {
            categoryLabel.text = text
            categoryLabel.setTextColor(ContextCompat.getColor(itemView.context, textResId))
            root.setBackgroundResource(backgroundResId)
            with(root) {
                setBackgroundTintRes(backgroundColorResId)
                isEnabled = enabled
            }
        }
    }
}
