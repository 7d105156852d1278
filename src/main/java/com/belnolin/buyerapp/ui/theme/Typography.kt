/*
 * Builds the app font family from bundled font resources and maps the text styles onto the
 * Material 3 typography roles that AppTheme passes to MaterialTheme. The condensed bold and
 * condensed light faces are registered under SemiBold and Light. Asking for those weights
 * therefore yields condensed glyphs, while the text styles themselves use only Normal and Bold.
 */
package com.belnolin.buyerapp.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.belnolin.buyerapp.R

/**
 * Each weight is registered twice, once plain and once with FontStyle.Italic, pointing at the plain
 * and _italic resources. A requested weight or style not listed here falls back to the closest
 * registered face.
 */
val fontFamily = FontFamily(
    Font(R.font.brand_thin, weight = FontWeight.Thin),
    Font(R.font.brand_thin_italic, weight = FontWeight.Thin, style = FontStyle.Italic),
    Font(R.font.brand_regular, weight = FontWeight.Normal),
    Font(R.font.brand_regular_italic, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(R.font.brand_bold, weight = FontWeight.Bold),
    Font(R.font.brand_bold_italic, weight = FontWeight.Bold, style = FontStyle.Italic),
    Font(R.font.brand_condensedbold, weight = FontWeight.SemiBold),
    Font(R.font.brand_condensedbold_italic, weight = FontWeight.SemiBold, style = FontStyle.Italic),
    Font(R.font.brand_condensedlight, weight = FontWeight.Light),
    Font(R.font.brand_condensedlight_italic, weight = FontWeight.Light, style = FontStyle.Italic),
)

/**
 * Role names and style names do not line up: headlineLarge gets the 24 sp title style, titleLarge
 * gets the 16 sp bold body style, and bodyLarge is only 14 sp. caption12Regular serves both
 * bodyMedium and labelMedium, so editing that style changes two roles at once.
 */
val typography = Typography(
    displayLarge = RakutenTextStyles.display48Bold(),
    displayMedium = RakutenTextStyles.display40Bold(),
    displaySmall = RakutenTextStyles.headline32Bold(),
    headlineLarge = RakutenTextStyles.title24Bold(),
    headlineMedium = RakutenTextStyles.title20Bold(),
    headlineSmall = RakutenTextStyles.subtitle18Bold(),
    titleLarge = RakutenTextStyles.body16Bold(),
    titleMedium = RakutenTextStyles.body16Regular(),
    titleSmall = RakutenTextStyles.body14Bold(),
    bodyLarge = RakutenTextStyles.body14Regular(),
    bodyMedium = RakutenTextStyles.caption12Regular(),
    bodySmall = RakutenTextStyles.overline10Regular(),
    labelLarge = RakutenTextStyles.caption12Bold(),
    labelMedium = RakutenTextStyles.caption12Regular(),
    labelSmall = RakutenTextStyles.overline10Regular(),
)
