/*
 * Defines fourteen text styles, each named after its size and weight, all on fontFamily with zero
 * letter spacing. Every call builds a new TextStyle. The typography value maps every style except
 * title20Regular onto a Material role.
 */
package com.belnolin.buyerapp.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Atomic text styles on the app font family, also used to build the Material typography.
 */
object RakutenTextStyles {
    /**
     * 14 sp text on 18 sp lines, the same as body14Bold. Only the weight differs between the two.
     */
    fun body14Regular() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
    )

    fun body14Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
    )

    /**
     * Caption styles keep 2 sp of extra line height: 12 sp text on 14 sp lines.
     */
    fun caption12Regular() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.sp,
    )

    fun caption12Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.sp,
    )

    /**
     * This single style backs both bodySmall and labelSmall in typography, so changing it moves
     * two roles.
     */
    fun overline10Regular() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 10.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.sp,
    )

    /**
     * The display and headline styles add between 4 and 8 sp of line height: 48 on 52, 40 on 48
     * and 32 on 40.
     */
    fun display48Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 48.sp,
        lineHeight = 52.sp,
        letterSpacing = 0.sp,
    )

    fun display40Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 40.sp,
        lineHeight = 48.sp,
        letterSpacing = 0.sp,
    )

    fun headline32Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 32.sp,
        lineHeight = 40.sp,
        letterSpacing = 0.sp,
    )

    /**
     * 24 sp on 32 sp lines. Despite its name, this style backs the headlineLarge role rather than
     * a title role.
     */
    fun title24Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
    )

    /**
     * This is the only style not mapped to any Material typography role. Its bold twin,
     * title20Bold, backs headlineMedium.
     */
    fun title20Regular() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 20.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
    )

    fun title20Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
    )

    fun subtitle18Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
    )

    /**
     * 16 sp text on 20 sp lines. body16Regular and body16Bold back titleMedium and titleLarge.
     */
    fun body16Regular() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
    )

    fun body16Bold() = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
    )
}
