/*
 * Displays a markdown block by handing the text view and its markdown to the inherited
 * bindMarkdown, then sets the view's vertical margins.
 */
package com.belnolin.buyerapp.feature.strapi.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemStrapiTextBinding
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicMarkdownPreview

/**
 * BasicMarkdownPreviewViewHolder component
 */
class BasicMarkdownPreviewViewHolder(private val binding: ItemStrapiTextBinding) : AbstractStrapiMarkdownViewHolder(binding.root) {

    /**
     * Populate the ViewHolder
     * @param basicMarkdown
     */
    fun bind(basicMarkdown: BasicMarkdownPreview) {
        // bind markdown components
        bindMarkdown(binding.text, basicMarkdown.markdown)
        val defaultMarginEdges = itemView.resources.getDimensionPixelSize(R.dimen.standard_margin)
        // set layout margins
        val lp = binding.text.layoutParams as RecyclerView.LayoutParams
        // Item margins are applied as raw pixels through toInt; absent ones default to
        // standard_margin.
        lp.topMargin = basicMarkdown.marginTop?.toInt() ?: defaultMarginEdges
        lp.bottomMargin = basicMarkdown.marginBottom?.toInt() ?: defaultMarginEdges
        // Reassigning the layout params makes the view pick up the changed margins.
        binding.text.layoutParams = lp
    }
}
