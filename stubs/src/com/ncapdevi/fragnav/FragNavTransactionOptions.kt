// Stand-in for FragNav's transaction options (com.ncapdevi:frag-nav is not served here):
// shared elements, custom animations and state-loss permission of one FragNav transaction.
package com.ncapdevi.fragnav

import android.view.View
import androidx.annotation.AnimRes

class FragNavTransactionOptions private constructor(builder: Builder) {
    val sharedElements: List<Pair<View, String>> = builder.sharedElements.toList()
    @AnimRes val enterAnimation = builder.enterAnimation
    @AnimRes val exitAnimation = builder.exitAnimation
    @AnimRes val popEnterAnimation = builder.popEnterAnimation
    @AnimRes val popExitAnimation = builder.popExitAnimation
    val allowStateLoss = builder.allowStateLoss
    val allowReordering = builder.allowReordering

    class Builder {
        internal val sharedElements = mutableListOf<Pair<View, String>>()
        internal var enterAnimation = 0
        internal var exitAnimation = 0
        internal var popEnterAnimation = 0
        internal var popExitAnimation = 0
        internal var allowStateLoss = false
        internal var allowReordering = false

        fun addSharedElement(element: Pair<View, String>) = apply { sharedElements.add(element) }

        fun customAnimations(@AnimRes enter: Int, @AnimRes exit: Int) = apply {
            enterAnimation = enter
            exitAnimation = exit
        }

        fun customAnimations(@AnimRes enter: Int, @AnimRes exit: Int, @AnimRes popEnter: Int, @AnimRes popExit: Int) = apply {
            customAnimations(enter, exit)
            popEnterAnimation = popEnter
            popExitAnimation = popExit
        }

        fun allowStateLoss(allow: Boolean) = apply { allowStateLoss = allow }

        fun allowReordering(allow: Boolean) = apply { allowReordering = allow }

        fun build() = FragNavTransactionOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
