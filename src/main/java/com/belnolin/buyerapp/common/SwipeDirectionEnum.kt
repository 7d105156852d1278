/*
 * The four directions a swipe can take, two vertical and two horizontal.
 */
package com.belnolin.buyerapp.common

enum class SwipeDirectionEnum { UP, DOWN, LEFT, RIGHT }
