package com.belnolin.buyerapp.common.view

import android.content.Context
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog of the app's sheets, themed by the style each sheet passes.
 */
class CustomBottomSheetDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme)
