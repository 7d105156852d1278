package com.belnolin.buyerapp.common.animation

import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

/**
 * Shared-element transition between two pages of a bottom sheet: the shared views move and
 * resize together into their place on the new page.
 */
class BottomSheetSharedTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeClipBounds())
        duration = 300L
    }
}
