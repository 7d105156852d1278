package com.belnolin.buyerapp.feature.strapi.view.holder

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.noties.markwon.Markwon

/**
 * Base of the CMS rows that show Markdown text: the text is rendered by Markwon and its links are
 * clickable.
 */
abstract class AbstractStrapiMarkdownViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val markwon: Markwon = Markwon.create(view.context)

    /** Renders [markdown] into [textView]; null gives an empty text. */
    fun bindMarkdown(textView: TextView, markdown: String?) {
        markwon.setMarkdown(textView, markdown ?: "")
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun TextView.setMarkdown(markdown: String?) = bindMarkdown(this, markdown)
}
