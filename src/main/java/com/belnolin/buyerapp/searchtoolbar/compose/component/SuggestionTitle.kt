/*
 * Builds the one-line title of a search suggestion and bolds the first place where the typed query
 * appears in it. SuggestionTitle finds the match, wraps the title in an AnnotatedString with a
 * bold span, and passes it to SuggestionTitleText, which applies the shared text style and
 * single-line truncation.
 */
package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.belnolin.buyerapp.extension.stripDiacritics
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.defaultTextColor

@Composable
internal fun SuggestionTitle(
    title: String?,
    query: String?,
    modifier: Modifier = Modifier,
) {
    // The query is searched in the title ignoring accents and case
    val normalizedTitle = title?.stripDiacritics()
    val normalizedQuery = query?.stripDiacritics()

    // A missing title or an empty query gives a start of 0 and, below, an end of 0, so no span is
    // added. A query that is not found gives -1, which the check before addStyle rejects.
    val highlightStartIndex = if (normalizedTitle == null || normalizedQuery.isNullOrEmpty()) {
        0
    } else {
        normalizedTitle.indexOf(
            string = normalizedQuery,
            startIndex = 0,
            ignoreCase = true
        )
    }

    // The end is capped at the title's length so the span cannot run past the text. For example,
    // the title "Ateliers Nova" with the query "ate" gives start 0 and end 3, which bolds "Ate".
    val highlightEndIndex =
        (highlightStartIndex + (normalizedQuery?.length ?: 0)).coerceAtMost(title?.length ?: 0)

    val annotatedText = buildAnnotatedString {
        append(title)

        if (highlightStartIndex >= 0 && highlightEndIndex > highlightStartIndex) {
            addStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                ),
                start = highlightStartIndex,
                end = highlightEndIndex
            )
        }
    }

    SuggestionTitleText(
        modifier = modifier,
        text = annotatedText,
    )
}

@Composable
fun SuggestionTitleText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = defaultTextColor(),
) {
    Text(
        modifier = modifier,
        text = text,
        style =  RakutenTextStyles.body14Regular(),
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
    )
}
