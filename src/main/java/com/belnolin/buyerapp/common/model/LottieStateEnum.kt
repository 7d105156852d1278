package com.belnolin.buyerapp.common.model

/**
 * Play state of an onboarding page's Lottie animation.
 */
enum class LottieStateEnum {
    IDLE, START, PAUSE, END
}
