package com.belnolin.buyerapp.markdown

import android.content.Context
import io.noties.markwon.Markwon

/**
 * Markdown rendering of the texts the backend sends formatted (offer conditions, badges, CMS).
 */
object MarkdownUtils {

    /**
     * A renderer with the core markdown: emphasis, headings, lists, links.
     */
    fun createMarkwon(context: Context): Markwon = Markwon.create(context)
}
