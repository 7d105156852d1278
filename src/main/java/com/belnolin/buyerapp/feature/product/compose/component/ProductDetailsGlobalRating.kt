/*
 * Renders a product's overall rating block: a large score with a star row and review count on the
 * left, a thin vertical divider, and five per-star rows on the right, ordered from five stars down
 * to one. ProductDetailsGlobalRating reads everything from ProductGlobalRatingData and passes each
 * star level to StarRatingRow, which reuses RatingBar for its stars. RatingBar also draws the
 * average score. Each block replaces its children's semantics with a single localized content
 * description, so the star images stay silent.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.product.model.ProductGlobalRatingData
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.accentColor
import com.belnolin.buyerapp.ui.theme.textSecondary
import com.belnolin.buyerapp.ui.theme.trackColor

/**
 * Composant de notation globale du produit.
 *
 * Structure (colonne unique) :
 *  - Note globale (ex. "4.5") en accentColor + étoiles + nombre d'avis (textSecondary)
 *  - Séparation verticale (dividerColor)
 *  - 5 barres de progression par étoile (5→1) en trackColor
 */
@Composable
fun ProductDetailsGlobalRating(
    data: ProductGlobalRatingData?,
    modifier: Modifier = Modifier,
) {
    // A null data emits no layout at all, not even the padding.
    if (data == null) return
    // Built once from the displayed score text and the review count, then set on the left column
    // so the score, stars and count are read as one description.
    val globalScoreDescription = stringResource(
        R.string.product_accessibility_global_score,
        data.globalScoreText,
        data.globalRating.nbReviews,
    )

    Column(
      modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start,
    ) {

        // The minimum intrinsic height fixes the row to its tallest child, which gives the
        // divider's fillMaxHeight a finite height to fill.
        Row(
            modifier              = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            // clearAndSetSemantics drops the semantics of the texts and star row inside, so a
            // screen reader announces only globalScoreDescription for this column.
            Column(
                modifier              = Modifier.clearAndSetSemantics { contentDescription = globalScoreDescription },
                verticalArrangement   = Arrangement.Top,
                horizontalAlignment   = Alignment.CenterHorizontally
            ) {
                Text(
                    text       = data.globalScoreText,
                    fontWeight = FontWeight.Medium,
                    fontSize   = 48.sp,
                    lineHeight = 52.sp,
                    color      = accentColor()
                )
                // The star row below shows averageRating with null treated as 0.0, which draws
                // five empty stars; an average of 4.5 gives four full stars and one half star.
                Spacer(Modifier.height(2.dp))
                // Étoiles
                RatingBar(
                    rating     = (data.globalRating.averageRating ?: 0.0).toFloat(),
                    modifier   = Modifier.padding(horizontal = 13.dp).height(12.dp)
                )
                // The explicit fontSize from the text_size_12 dimension overrides the size in the
                // body style, while the rest of the style still applies.
                Spacer(Modifier.height(3.dp))
                // Nombre d'avis
                Text(
                    text  = stringResource(R.string.product_reviews_count, data.globalRating.nbReviews.toString()),
                    style = RakutenTextStyles.body14Regular(),
                    color = textSecondary(),
                    fontSize   = dimensionResource(R.dimen.text_size_12).value.sp,
                )
            }

            // A 1dp divider whose height comes from the parent row's intrinsic minimum height, so
            // it spans the height of both columns.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .height(IntrinsicSize.Min)
                    .background(colorResource(R.color.dividerColor))
            )

            Column(
                modifier              = Modifier,
                verticalArrangement   = Arrangement.spacedBy(6.dp),
                horizontalAlignment   = Alignment.Start,
            ) {
                // 5 barres de progression : étoiles 5 → 1
                for (star in 5 downTo 1) {
                    // Only the first entry matching this star count is used; a star level missing
                    // from ratingDetails shows an empty bar and a count of 0.
                    val details = data.ratingDetails.firstOrNull { it.numberOfStars == star }
                    // percentageOfTotal is divided by 100 to get the bar fraction, so 42 becomes
                    // 0.42.
                    StarRatingRow(
                        star    = star,
                        score   = (details?.percentageOfTotal ?: 0) / 100f,
                        nbAvis  = details?.numberOfRatings ?: 0
                    )
                }
            }
        }
    }
}

/**
 * Ligne d'étoiles pleines, demi-pleines ou vides pour une note donnée sur 5.
 */
@Composable
fun RatingBar(
    rating: Float,
    modifier: Modifier = Modifier,
    size: Dp = 12.dp,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Draws five star images with a 1dp spacer after each of the first four, so the row has
        // exactly four gaps and no trailing space.
        repeat(5) { index ->
            val painter = when {
                // Star index i is full when rating reaches i + 1 and half when rating is anywhere
                // above i. With rating 3.5, indexes 0 to 2 are full, index 3 is half and index 4
                // is empty. Any fractional part, even 3.1, shows a half star.
                rating >= index + 1 -> painterResource(id = R.drawable.ic_full_star)
                rating > index      -> painterResource(id = R.drawable.ic_empty_starhalf)
                else                -> painterResource(id = R.drawable.ic_empty_star)
            }

            // The images have no description of their own; the callers in this file set one on an
            // enclosing layout instead.
            Image(
                painter            = painter,
                contentDescription = null,
                modifier           = Modifier.size(size)
            )
            //gap de 1dp entre les étoiles
            if (index != 4) Spacer(modifier = Modifier.width(1.dp))
        }
    }
}

/**
 * Ligne de détail d'une note par étoiles.
 * Ex. ★★★  ▬▬▬▬▬▬▬  2 100 avis
 */
@Composable
fun StarRatingRow(
    star: Int,
    score: Float,
    nbAvis: Int,
    modifier: Modifier = Modifier,
) {
    // Spoken text for the whole row, built from the review count and the star level.
    val semanticsDescription = stringResource(
        R.string.product_accessibility_rating_row,
        nbAvis,
        star,
    )

    // Replacing the row's child semantics means the stars, bar and count are read out only through
    // semanticsDescription.
    Row(
        modifier              = modifier.clearAndSetSemantics { contentDescription = semanticsDescription },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.CenterVertically
    ) {
        // Passing the whole star number gives exactly that many full stars and the rest empty. For
        // example, star 3 draws three full and two empty stars and never a half.
        RatingBar(
            rating   = star.toFloat(),
            modifier = Modifier.height(12.dp)
        )
        Spacer(Modifier.width(8.dp))

        // A fixed 60dp by 4dp rounded track. The inner box fills the score fraction of its width,
        // so 0.42 gives about 25dp of accent color.
        Box(
            modifier = Modifier
                .width(60.dp)
                .height(4.dp)
                .background(trackColor(),RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(fraction = score)
                    .background(accentColor(),RoundedCornerShape(6.dp))
            )
        }

        Spacer(Modifier.width(8.dp))

        // The explicit 12.sp size overrides the size in the caption style.
        Text(
            text  = stringResource(R.string.product_reviews_count, nbAvis.toString()),
            style = RakutenTextStyles.caption12Regular(),
            fontSize   = 12.sp,
            color = textSecondary()
        )
    }
}
