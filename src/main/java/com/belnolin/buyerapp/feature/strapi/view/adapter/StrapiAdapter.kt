/*
 * Renders the view model's items, which are pairs of a component kind and its data, in a
 * RecyclerView. The kind's enum ordinal is the view type. onCreateViewHolder turns it back into
 * the enum to pick a holder and binding, and onBindViewHolder casts the paired data to the type
 * that holder expects. The items list is read on every call, so whoever changes it must notify the
 * adapter, as StrapiFragment does after a fetch.
 */
package com.belnolin.buyerapp.feature.strapi.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemStrapiBasicButtonBinding
import com.belnolin.buyerapp.databinding.ItemStrapiBasicLinkBinding
import com.belnolin.buyerapp.databinding.ItemStrapiImageBinding
import com.belnolin.buyerapp.databinding.ItemStrapiImageTextBinding
import com.belnolin.buyerapp.databinding.ItemStrapiTextBinding
import com.belnolin.buyerapp.databinding.ItemTinyDividerBinding
import com.belnolin.buyerapp.feature.strapi.model.StrapiComponentEnum
import com.belnolin.buyerapp.feature.strapi.view.holder.BasicButtonViewHolder
import com.belnolin.buyerapp.feature.strapi.view.holder.BasicImageViewHolder
import com.belnolin.buyerapp.feature.strapi.view.holder.BasicLinkViewHolder
import com.belnolin.buyerapp.feature.strapi.view.holder.BasicMarkdownPreviewViewHolder
import com.belnolin.buyerapp.feature.strapi.view.holder.CompositeImageTextViewHolder
import com.belnolin.buyerapp.feature.strapi.view.holder.CompositeTitleViewHolder
import com.belnolin.buyerapp.feature.strapi.viewmodel.StrapiViewModel
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicButton
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicImage
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicLink
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicMarkdownPreview
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageText
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeTitle

/**
 * The components of a content page, read from the view model (the component types are the view
 * types).
 */
class StrapiAdapter(private val viewModel: StrapiViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = viewModel.items.size

    /**
     * View types follow the enum's declaration order and are read back with entries in
     * onCreateViewHolder. For example, COMPOSITE_TITLE has ordinal 4 and entries[4] gives it back.
     */
    override fun getItemViewType(position: Int) = viewModel.items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when covers every entry with no else, so a new enum value won't compile until it
        // gets a holder here.
        return when (StrapiComponentEnum.entries[viewType]) {
            StrapiComponentEnum.BASIC_IMAGE -> BasicImageViewHolder(ItemStrapiImageBinding.inflate(inflater, parent, false))
            // Markdown previews and titles share the text layout but bind through different
            // holders.
            StrapiComponentEnum.BASIC_MARKDOWN_PREVIEW ->
                BasicMarkdownPreviewViewHolder(ItemStrapiTextBinding.inflate(inflater, parent, false))
            StrapiComponentEnum.BASIC_LINK -> BasicLinkViewHolder(ItemStrapiBasicLinkBinding.inflate(inflater, parent, false))
            StrapiComponentEnum.BASIC_BUTTON -> BasicButtonViewHolder(ItemStrapiBasicButtonBinding.inflate(inflater, parent, false))
            StrapiComponentEnum.COMPOSITE_TITLE -> CompositeTitleViewHolder(ItemStrapiTextBinding.inflate(inflater, parent, false))
            // Both image-text kinds use one holder and one layout, so a list entry is bound the
            // same way as a single one.
            StrapiComponentEnum.COMPOSITE_IMAGE_TEXT, StrapiComponentEnum.COMPOSITE_IMAGE_TEXT_LIST ->
                CompositeImageTextViewHolder(ItemStrapiImageTextBinding.inflate(inflater, parent, false))
            // A separator is a fixed divider with no data to bind.
            StrapiComponentEnum.SEPARATOR -> StaticViewHolder(ItemTinyDividerBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The data is cast according to the holder's class, so a pair whose data doesn't match its
        // kind throws ClassCastException here.
        val item = viewModel.items[position].second
        // StaticViewHolder matches no branch, so a separator stays as inflated.
        when (holder) {
            is BasicImageViewHolder -> holder.bind(item as BasicImage)
            is BasicMarkdownPreviewViewHolder -> holder.bind(item as BasicMarkdownPreview)
            is BasicLinkViewHolder -> holder.bind(item as BasicLink)
            is BasicButtonViewHolder -> holder.bind(item as BasicButton)
            is CompositeTitleViewHolder -> holder.bind(item as CompositeTitle)
            is CompositeImageTextViewHolder -> holder.bind(item as CompositeImageText)
        }
    }
}
