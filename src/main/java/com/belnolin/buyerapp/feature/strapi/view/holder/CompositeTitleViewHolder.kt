/*
 * Binds a title row. It sets markdown text at a fixed text_small size, maps the alignment to a
 * gravity and applies vertical margins, with spacing_base when the title has none.
 */
package com.belnolin.buyerapp.feature.strapi.view.holder

import android.util.TypedValue
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemStrapiTextBinding
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeAlignmentEnum
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeTitle

class CompositeTitleViewHolder(private val binding: ItemStrapiTextBinding) :
    AbstractStrapiMarkdownViewHolder(binding.root) {

    fun bind(title: CompositeTitle) {
        val defaultMargin = itemView.resources.getDimensionPixelSize(R.dimen.spacing_base)

        binding.itemText.setMarkdown(title.text?.markdown)
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels. Passing it
        // as SP would scale the size a second time.
        binding.itemText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.context.resources.getDimensionPixelSize(R.dimen.text_small).toFloat()
        )

        // RIGHT maps to END and CENTER to CENTER. Any other value, null included, maps to START.
        binding.itemText.gravity = when (title.alignment) {
            CompositeAlignmentEnum.RIGHT ->
                Gravity.END
            CompositeAlignmentEnum.CENTER ->
                Gravity.CENTER
            else ->
                Gravity.START
        }

        val rootLP = binding.itemText.layoutParams as RecyclerView.LayoutParams
        // Margins are truncated to Int pixels, so 8.7 becomes 8.
        rootLP.topMargin = title.marginTop?.toInt() ?: defaultMargin
        rootLP.bottomMargin = title.marginBottom?.toInt() ?: defaultMargin
        binding.itemText.layoutParams = rootLP
    }
}
