package com.belnolin.buyerapp.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.belnolin.buyerapp.R

/**
 * Each weight is registered twice, once plain and once with FontStyle.a(), pointing at the plain
 * and _italic resources. A requested weight or style not listed here falls back to the closest
 * registered face.
 */
val fontFamily = FontFamily(
    Font(R.font.brand_thin, weight = FontWeight.c()),
    Font(R.font.brand_thin_italic, weight = FontWeight.c(), style = FontStyle.a()),
    Font(R.font.brand_regular, weight = FontWeight.e()),
    Font(R.font.brand_regular_italic, weight = FontWeight.e(), style = FontStyle.a()),
    Font(R.font.brand_bold, weight = FontWeight.f()),
    Font(R.font.brand_bold_italic, weight = FontWeight.f(), style = FontStyle.a()),
    Font(R.font.brand_condensedbold, weight = FontWeight.b()),
    Font(R.font.brand_condensedbold_italic, weight = FontWeight.b(), style = FontStyle.a()),
    Font(R.font.brand_condensedlight, weight = FontWeight.a()),
    Font(R.font.brand_condensedlight_italic, weight = FontWeight.a(), style = FontStyle.a()),
)

/**
 * caption12Regular serves both bodyMedium and labelMedium, and overline10Regular serves both
 * bodySmall and labelSmall. Changing one of those styles changes two roles. bodyLarge is 14sp and
 * titleMedium is 16sp.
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
