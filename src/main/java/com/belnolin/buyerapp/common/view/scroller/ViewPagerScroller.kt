/*
 * A Scroller that ignores the duration its callers pass and animates every scroll over the fixed
 * scrollDuration in milliseconds, with an optional interpolator.
 */
package com.belnolin.buyerapp.common.view.scroller

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class ViewPagerScroller(context: Context, private val scrollDuration: Int, interpolator: Interpolator? = null) :
	Scroller(context, interpolator) {

	override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
		super.startScroll(startX, startY, dx, dy, scrollDuration)
	}

	override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
		// The four-argument overload would otherwise use Scroller's default duration.
		super.startScroll(startX, startY, dx, dy, scrollDuration)
	}
}
