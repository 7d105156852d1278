/*
 * Callback pair for reacting when the soft keyboard appears or disappears.
 */
package com.belnolin.buyerapp.common.listener

interface OnKeyboardVisibilityChangeListener {
    fun onKeyboardShown()
    fun onKeyboardHidden()
}
