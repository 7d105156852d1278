/*
 * Binds two kinds of highlighted partner-seller rows in a recycler list and turns a tap on a row
 * into a PartnerSellerClickEvent posted through PMRxBusHelper. The sealed base keeps the last
 * seller passed to setPartnerSeller, so each subclass's bind calls it first and a click always
 * reports the row currently shown. EcommerceViewHolder loads a display image with a backup image
 * as Glide's error request. Both requests share one listener, whose per-bind callbacks pick a
 * tinted background or a placeholder. It also fills the cashback texts, the boost icon and a hint
 * label that ends in an info icon. SuperProViewHolder loads a rounded, bordered logo and sets the
 * display name.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemPartnerSellerHighlightSuperProBinding
import com.belnolin.buyerapp.databinding.ItemPartnerSellerPartnerHighlightBinding
import com.belnolin.buyerapp.extension.setImageSpanAtEnd
import com.belnolin.buyerapp.feature.buysearch.view.event.PartnerSellerClickEvent
import com.belnolin.buyerapp.repository.model.CashBackDisplay
import com.belnolin.buyerapp.repository.model.FormattedCashBack
import com.belnolin.buyerapp.repository.webservice.model.custom.PartnerSeller
import com.belnolin.buyerapp.util.BorderTransformation
import com.belnolin.buyerapp.util.PMRxBusHelper

sealed class NewPartnerSellerViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind, so a click before that posts nothing; each bind overwrites it
     * because holders are reused for other rows.
     */
    private var partnerSeller: PartnerSeller? = null

    init {
        // Registered once per holder; the handler reads partnerSeller at click time, so it follows
        // later rebinds.
        itemView.setOnClickListener(this::onItemClicked)
    }

    /**
     * Handles click when items (EcommerceViewHolder and SuperProViewHolder) are clicked.
     */
    private fun onItemClicked(view: View) {
        partnerSeller?.let {
            PMRxBusHelper.postEvent(PartnerSellerClickEvent(it))
        }
    }

    open fun setPartnerSeller(partnerSeller: PartnerSeller) {
        this.partnerSeller = partnerSeller
    }

    class EcommerceViewHolder(private val binding: ItemPartnerSellerPartnerHighlightBinding) : NewPartnerSellerViewHolder(binding) {
        /**
         * Both callbacks are replaced by loadImages on every bind, so the shared listener always
         * compares against the highlight bound last; the listener passes the loaded model cast to
         * String, or null if it is not a String.
         */
        private var displayImageCallback: ((String?) -> Boolean)? = null
        private var backupImageCallback: ((String?) -> Boolean)? = null

        /**
         * One listener serves both the display-image request and the backup request attached
         * through error(); which image finished is told apart only by comparing the model with the
         * highlight's URLs inside the callbacks.
         */
        private val glideRequestListener = object : RequestListener<Drawable> {
            // Returns true only when the failed model equals backupImage and the placeholder was
            // shown; otherwise false, leaving Glide's default failure handling in place.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = backupImageCallback?.invoke(model as? String) ?: false


            // Returning false lets Glide still put the drawable into the target; the callback only
            // adjusts the view's background.
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                displayImageCallback?.invoke(model as? String)
                return false
            }
        }

        /**
         * Derives all cashback views from displayCashBack; for example, a Multi display with a
         * Percent value "5" shows thirdText as the one-time string wrapping the percent string
         * built from "5", and hides secondText.
         */
        private fun bindCashback(partnerHighlight: PartnerSeller.PartnerHighlight) {
            val shouldDisplayCashbackText = partnerHighlight.displayCashBack != null
            val isMulti = partnerHighlight.displayCashBack is CashBackDisplay.Multi
            // Euro text is used as already formatted, while Percent text is wrapped in the percent
            // resource.
            val cashbackText = when (partnerHighlight.displayCashBack?.formatted) {
                is FormattedCashBack.Euro -> partnerHighlight.displayCashBack?.formatted?.formatted
                is FormattedCashBack.Percent ->
                    itemView.context.getString(
                        R.string.partner_seller_percent_cashback,
                        partnerHighlight.displayCashBack?.formatted?.formatted
                    )
                null -> null
            }

            binding.thirdText.visibility = if (shouldDisplayCashbackText) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The earned term appears only when hideCashbackTerm is explicitly false; a null
            // cashback or a null flag selects the plain cashback string.
            binding.secondText.setText(
                if (partnerHighlight.cashback?.hideCashbackTerm == false) {
                    R.string.partner_seller_cashback_earned
                } else {
                    R.string.partner_seller_cashback_cashback
                }
            )

            // Hidden for multi cashback, where thirdText already carries the one-time wording, and
            // when no cashback is displayed.
            binding.secondText.visibility = if (isMulti || !shouldDisplayCashbackText) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.thirdText.text = when {
                isMulti -> itemView.context.getString(R.string.partner_seller_one_time_cashback, cashbackText)
                else -> cashbackText
            }

            binding.firstImage.visibility = if (partnerHighlight.shouldDisplayBoost) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.fourthText.text = partnerHighlight.name
        }

        private fun loadImages(partnerHighlight: PartnerSeller.PartnerHighlight) {
            val context = itemView.context

            // When an image loads, the tinted tag background is applied only if it was the display
            // image; a loaded backup image clears the background. The Boolean result is ignored by
            // the listener.
            displayImageCallback = { imageDisplayed ->
                itemView.context?.let {
                    binding.thirdImage.background = if (partnerHighlight.displayImage == imageDisplayed) {
                        partnerHighlight.buildBackground(it)
                    } else {
                        null
                    }
                }
                (partnerHighlight.displayImage == imageDisplayed)
            }

            // Reacts only to a failure of the backup image; a failure of the display image returns
            // false and leaves the view to Glide.
            backupImageCallback = {
                if (partnerHighlight.backupImage == it) {
                    showPlaceholderImage()
                    true
                } else {
                    false
                }
            }

            // The backup request carries the same listener but not the FitCenter transform, which
            // applies only to the display request; into() on the same view replaces any request
            // left over from the previous row.
            Glide.with(context)
                .load(partnerHighlight.displayImage)
                .error(
                    Glide.with(context)
                        .load(partnerHighlight.backupImage)
                        .listener(glideRequestListener)
                )
                .transform(FitCenter())
                .listener(glideRequestListener)
                .into(binding.thirdImage)
        }

        /**
         * The label gets four trailing spaces before setImageSpanAtEnd places the info icon at its
         * end; if the drawable cannot be loaded, the text keeps the spaces and shows no icon.
         */
        private fun bindCashbackLabel(isMulti: Boolean) {
            val textId =
                if (isMulti) {
                    R.string.partner_seller_offer_one_time_cashback_hint
                } else {
                    R.string.partner_seller_offer_cashback_hint
                }

            val spannable = SpannableString(ContextCompat.getString(itemView.context, textId) + "    ")

            ContextCompat.getDrawable(itemView.context, R.drawable.ic_info_cyan_24dp)?.apply {
                // An ImageSpan draws its drawable at the drawable's bounds, so they are set to its
                // intrinsic size here.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                spannable.setImageSpanAtEnd(this, 1)
            }

            binding.firstText.text = spannable
        }

        /**
         * Shows the untinted tag background with a grey gallery icon sized to
         * partner_seller_placeholder_size; runCatching discards any exception, leaving the view as
         * it was.
         */
        private fun showPlaceholderImage() {
            val placeholderSize = itemView.resources.getDimensionPixelSize(R.dimen.partner_seller_placeholder_size)

            runCatching {
                binding.thirdImage.background = ContextCompat.getDrawable(itemView.context, R.drawable.partner_tag_background)

                binding.thirdImage.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_image_gallery_light_grey_24dp)?.apply {
                        setBounds(0, 0, placeholderSize, placeholderSize)
                    }
                )
            }
        }

        /**
         * Returns null when displayBackground is null; otherwise it tints a mutated copy of the
         * tag drawable, so the tint does not spread to other users of the same drawable resource.
         * The colour string goes through Color.parseColor, for example "#RRGGBB" or "#AARRGGBB".
         */
        private fun PartnerSeller.PartnerHighlight.buildBackground(context: Context): Drawable? {
            displayBackground
                ?.let { ContextCompat.getDrawable(context, R.drawable.partner_tag_background)?.mutate() }
                ?.let { drawable ->
                    drawable.setTint(Color.parseColor(displayBackground))
                    return drawable
                }

            return null
        }

        /**
         * loadImages runs before the Glide request can call back, so the callbacks it sets are
         * ready when the listener fires.
         */
        fun bind(partnerHighlight: PartnerSeller.PartnerHighlight) {
            super.setPartnerSeller(partnerHighlight)
            loadImages(partnerHighlight)
            bindCashback(partnerHighlight)
            // A multi cashback display selects the one-time hint; anything else, including a null
            // displayCashBack, selects the standard hint.
            bindCashbackLabel(partnerHighlight.displayCashBack is CashBackDisplay.Multi)
        }
    }

    class SuperProViewHolder(private val binding: ItemPartnerSellerHighlightSuperProBinding) : NewPartnerSellerViewHolder(binding) {
        fun bind(superProHighlight: PartnerSeller.SellerHighlightSuperPro) {
            // Stored first so that a click on this row carries this highlight.
            super.setPartnerSeller(superProHighlight)
            val context = itemView.context

            // ic_default_image is shown while loading and on failure. The transforms run in order:
            // fit, round the corners to border_radius, then BorderTransformation with the
            // card_elevation size, white and the same radius.
            Glide.with(context)
                .load(superProHighlight.displayLogo)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .transform(
                    FitCenter(),
                    RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.border_radius)),
                    BorderTransformation(
                        itemView.resources.getDimensionPixelSize(R.dimen.card_elevation),
                        ContextCompat.getColor(context, R.color.white),
                        itemView.resources.getDimensionPixelSize(R.dimen.border_radius)
                    )
                )
                .into(binding.secondImage)

            binding.firstText.text = superProHighlight.displayName
        }
    }
}
