package com.belnolin.buyerapp.feature.advert.view.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Root of the offer pager screen: a FrameLayout holding the pager and its overlays. */
class AdvertFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
