package com.belnolin.buyerapp.feature.onboarding.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * One step of an onboarding list: an image and its text. useFillSizeImage shows the image at the
 * full size of the row.
 */
@Parcelize
class OnboardingStepData(
    @DrawableRes val imageResId: Int,
    @StringRes val descriptionResId: Int,
    val useFillSizeImage: Boolean = false
) : Parcelable
