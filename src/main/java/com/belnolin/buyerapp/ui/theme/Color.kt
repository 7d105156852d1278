package com.belnolin.buyerapp.ui.theme

import androidx.compose.ui.graphics.Color

/*
 * The app's Compose colours. Each role is a plain value (no theme lookup), so they can be read
 * from composable and non-composable code alike.
 */

private val Black = Color(0xFF1A1A1A)
private val White = Color(0xFFFFFFFF)
private val Grey700 = Color(0xFF595959)
private val Grey500 = Color(0xFF8C8C8C)
private val Grey300 = Color(0xFFD1D1D1)
private val Grey100 = Color(0xFFF2F2F2)
private val Crimson = Color(0xFFBF0000)
private val Blue = Color(0xFF0066CC)
private val Green = Color(0xFF047857)
private val GreenLight = Color(0xFFE6F4EF)

val PrimaryTextColor = Black
val SecondaryTextColor = Grey700
val LinkTextColor = Blue
val DividerColor = Grey300
val BorderColor = Grey300
// the buttons' words, on AppTheme's primary (black) container
val ButtonContentColor = White
val IconBackgroundColor = Grey100

fun primaryTextColor() = Black
fun defaultTextColor() = Black
fun textPrimary() = Black
fun textSecondary() = Grey700
fun textTertiary() = Grey500
fun headerTextColor() = Black
fun bodyTextColor() = Grey700
fun entryTextColor() = Black
fun accent() = Crimson
fun accentColor() = Crimson
fun disabled() = Grey500
fun trackColor() = Grey100
fun borderColor() = Grey300
fun defaultBorderColor() = Grey300
fun dividerColor() = Grey300
fun iconTintColor() = Black
fun chevronTintColor() = Grey700
fun surfaceBackgroundColor() = Grey100
fun backgroundColor() = Grey100
fun contentColor() = Black
fun cashbackTagBackground() = GreenLight
fun cashbackTagContentColor() = Green
fun cashbackTextColor() = Green
