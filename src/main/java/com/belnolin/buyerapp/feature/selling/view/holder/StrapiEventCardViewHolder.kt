/*
 * Shows one event card in a Flexbox-managed list. Each bind stores the card and sizes it by its
 * place in the list. It then loads the image through Glide with rounded top corners and renders
 * the Markdown text with Markwon. The holder also registers itself as a one-shot global layout
 * listener, so the text is truncated once its lines are known. Taps on the card or its text post a
 * StrapiEventClickEvent carrying the slug. Cards with no slug ignore taps.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.content.res.Resources
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemStrapiEventCardBinding
import com.belnolin.buyerapp.feature.selling.model.StrapiEventCard
import com.belnolin.buyerapp.feature.selling.view.event.StrapiEventClickEvent
import com.belnolin.buyerapp.markdown.MarkdownUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.noties.markwon.Markwon

@StabilityInferred(parameters = 0)
class StrapiEventCardViewHolder(private val binding: ItemStrapiEventCardBinding): RecyclerView.ViewHolder(binding.root), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * One Markwon instance per holder, reused across every bind.
     */
    private val markwon: Markwon = MarkdownUtils.createMarkwon(itemView.context)

    /**
     * bind must run before any tap. Reading this field earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var strapiEventData: StrapiEventCard

    init {
        itemView.setOnClickListener {
            strapiEventData.slug?.let {
                PMRxBusHelper.postEvent(StrapiEventClickEvent(it))
            }
        }
        // The text view gets the same handler, so taps on the text also post the event.
        binding.eventText.setOnClickListener {
            strapiEventData.slug?.let {
                PMRxBusHelper.postEvent(StrapiEventClickEvent(it))
            }
        }
    }

    fun bind(strapiEventData: StrapiEventCard) {
        this.strapiEventData = strapiEventData
        // The first value sets the outer margins at the list's ends and the single-card width. The
        // second sets the gaps between cards.
        val cardMarginVertical = itemView.resources.getDimensionPixelSize(R.dimen.horizontal_margin)
        val cardMarginHorizontal = itemView.resources.getDimensionPixelSize(R.dimen.medium_margin)

        //set layout params
        val position = absoluteAdapterPosition
        (itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.apply {
            flexGrow = 0f
            // With more than one item, each card takes 0.85 of the width. A lone card, or a null
            // adapter, gets the screen width minus both outer margins: at 1080px with a 48px
            // margin, (1080 − 96) / 1080 ≈ 0.911.
            flexBasisPercent = when {
                bindingAdapter?.itemCount ?: 0 > 1 -> 0.85f
                else -> (Resources.getSystem().displayMetrics.widthPixels - cardMarginVertical * 2).toFloat() / Resources.getSystem().displayMetrics.widthPixels
            }
            // Only the first card gets the outer margin at its start, and only the last at its
            // end. A single card gets both.
            marginStart = if (position == 0) cardMarginVertical else cardMarginHorizontal
            marginEnd = if ((bindingAdapter?.itemCount == (position + 1))) cardMarginVertical else cardMarginHorizontal
        }

        val radius = itemView.resources.getDimensionPixelSize(R.dimen.cart_suggested_products_cell_radius).toFloat()
        // Only the two top corners are rounded; the bottom edge stays square.
        val radiusCorners = GranularRoundedCorners(radius, radius,  0f, 0f)

        // CenterCrop runs before the rounding, so the corners are cut from the cropped bitmap.
        Glide.with(itemView.context)
            .load(strapiEventData.imageUrl)
            .listener(CustomRequestListener(binding.eventImage))
            .transform(CenterCrop(), radiusCorners)
            .into(binding.eventImage)
        strapiEventData.alternativeText?.let {
            binding.eventImage.contentDescription = it
        }

        // Registered before setMarkdown, so the layout pass caused by the new text calls
        // onGlobalLayout.
        binding.eventText.viewTreeObserver.addOnGlobalLayoutListener(this)
        markwon.setMarkdown(binding.eventText, strapiEventData.text.orEmpty())

    }

    // Truncates the text to its max lines and appends an ellipsis
    override fun onGlobalLayout() {
        // Removed first, so the layout triggered by the setText below does not run the truncation
        // again. It is re-added on each bind.
        binding.eventText.viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (binding.eventText.lineCount > binding.eventText.maxLines) {
            val lastCharShown = binding.eventText.layout.getLineEnd(binding.eventText.maxLines - 1)
            binding.eventText.run {
                // One more character is cut to make room for the ellipsis. SPANNABLE keeps the
                // Markwon spans in the shortened text.
                setText(text.subSequence(0, lastCharShown - 1), TextView.BufferType.SPANNABLE)
                append("\u2026")
            }

        }

    }

}
