/*
 * Shows a "see more" button whose fill, border and text colours come from hex strings in
 * SeeMoreItemData, with the colours swapping while pressed. bind stores the data for the click
 * listener and sets the margins. It then builds a StateListDrawable background with
 * createBackground and a ColorStateList with createTextColor, and finally colours the surrounding
 * container. A tap posts SeeMoreItemsClickEvent with the stored data, so bind must run before any
 * tap. Colour strings go through Color.parseColor, which throws IllegalArgumentException on text
 * it cannot parse.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemCategoryItemSeeMoreBinding
import com.belnolin.buyerapp.feature.category.model.SeeMoreItemData
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreItemsClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * View holder for "see more" item.
 */
class ItemSeeMoreViewHolder(
    private val binding: ItemCategoryItemSeeMoreBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind and read by the click handler.
     */
    private lateinit var seeMore : SeeMoreItemData

    init {
        binding.seeMoreText.setOnClickListener { view -> onSeeMoreClick(this, view) }
    }

    private fun onSeeMoreClick(holder: ItemSeeMoreViewHolder, v: View) {
        PMRxBusHelper.postEvent(SeeMoreItemsClickEvent(holder.seeMore))
    }

    /**
     * Normal state: fill bgColor, border seeAllColor. Pressed state swaps them to fill
     * seeAllColor, border bgColor. A null or empty colour leaves that fill or border unset.
     */
    private fun createBackground(bgColor: String?, seeAllColor: String?): StateListDrawable {
        // border
        val strokeWith = itemView.resources.getDimensionPixelSize(R.dimen.tiny_space)
        // corner
        val cornerRadius = itemView.resources.getDimensionPixelSize(R.dimen.default_space).toFloat()

        val normalDrawable = GradientDrawable()
        normalDrawable.apply {
            if ( bgColor != null && bgColor.isNotEmpty())
                setColor(Color.parseColor(bgColor))
            shape = GradientDrawable.RECTANGLE
            if ( seeAllColor != null && seeAllColor.isNotEmpty())
                setStroke(strokeWith, Color.parseColor(seeAllColor))
            setCornerRadius(cornerRadius)
        }

        val pressedDrawable = GradientDrawable()
        pressedDrawable.apply {
            if ( seeAllColor != null && seeAllColor.isNotEmpty())
                setColor(Color.parseColor(seeAllColor))
            shape = GradientDrawable.RECTANGLE
            if (bgColor != null && bgColor.isNotEmpty())
                setStroke(strokeWith, Color.parseColor(bgColor))
            setCornerRadius(cornerRadius)
        }

        // state
        return StateListDrawable().apply {
            // The negated attribute matches any non-pressed state, and StateListDrawable uses the
            // first entry that matches. The two entries therefore never overlap.
            addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
            addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        }
    }

    private fun createTextColor(seeAllColor: String?, bgColor: String?): ColorStateList {
        val normalDrawable = GradientDrawable()
        val pressedDrawable = GradientDrawable()
        // see all text color
        if ( seeAllColor != null && seeAllColor.isNotEmpty())
            normalDrawable.setColor(Color.parseColor(seeAllColor))
        else
            normalDrawable.setColor(ContextCompat.getColor(itemView.context , R.color.notification_type_4_background))

        if ( bgColor != null && bgColor.isNotEmpty())
            pressedDrawable.setColor(Color.parseColor(bgColor))

        // state
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed)
        )

        // seeAllColor is used when not pressed and bgColor when pressed, the reverse of the fill
        // in createBackground. If either color is null or empty, both states use the same resource
        // color.
        val textColors =
            if ( seeAllColor != null && seeAllColor.isNotEmpty() && bgColor != null && bgColor.isNotEmpty())
                intArrayOf(Color.parseColor(seeAllColor), Color.parseColor(bgColor))
            else
                intArrayOf(
                    ContextCompat.getColor(itemView.context , R.color.notification_type_4_background),
                    ContextCompat.getColor(itemView.context , R.color.notification_type_4_background)
                )

        // ColorStateList pairs each state array with the colour at the same index: unpressed
        // first, pressed second.
        return ColorStateList(states, textColors)
    }

    /**
     * Bind the seeMore to the seeMore item view.
     *
     * @param seeMore The seeMore.
     */
    fun bind(seeMore: SeeMoreItemData) {
        this.seeMore = seeMore
        // get colors data
        val backgroundColor = seeMore.backgroundColor
        val seeAllColor = seeMore.seeAllColor

        // space
        val marginLayout = binding.seeMoreText.layoutParams as ConstraintLayout.LayoutParams
        // medium_space is applied on every side, except the bottom, which is 0 when
        // removePaddingBottom is true.
        val marginSpace = itemView.resources.getDimensionPixelSize(R.dimen.medium_space)
        marginLayout.setMargins(
            marginSpace ,
            marginSpace ,
            marginSpace ,
            if ( seeMore.removePaddingBottom) 0 else marginSpace)
        // Assigning the params back makes the margin change take effect.
        binding.seeMoreText.layoutParams = marginLayout

        // background color
        binding.seeMoreText.background = createBackground(backgroundColor, seeAllColor)
        // item text color
        binding.seeMoreText.setTextColor(createTextColor(seeAllColor, backgroundColor))
        // item background color
        if (backgroundColor != null && backgroundColor.isNotEmpty())
            // The container gets the same colour as the button's normal fill, so when not pressed
            // only the button's border stands out from the container.
            binding.seeMoreContainer.setBackgroundColor(Color.parseColor(backgroundColor))
        else
            // Without a background color the container has none, as in its layout.
            binding.seeMoreContainer.background = null
    }

}
