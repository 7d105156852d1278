// Stand-in for Google Mobile Ads' media view (play-services-ads is not served at a version with this package).
// A plain empty frame: no ad media is loaded or drawn.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
