package com.belnolin.buyerapp.common.interfaces

import android.widget.ViewFlipper

/**
 * A screen whose states are the children of one ViewFlipper: 0 loading, 1 content, 2 empty,
 * 3 error. A state the flipper has no child for is not shown.
 */
interface LoadingFlipperInterface {

    fun getLoadingFlipper(): ViewFlipper?

    fun showLoading() = showChild(LOADING)

    fun hideLoading() = showContent()

    fun showContent() = showChild(CONTENT)

    fun showEmpty() = showChild(EMPTY)

    fun showError() = showChild(ERROR)

    /**
     * Leaves the loading child for the content once a load is over; any other child stays on screen.
     */
    fun refreshLoadingState() {
        val flipper = getLoadingFlipper() ?: return
        if (flipper.displayedChild == LOADING) {
            showContent()
        }
    }

    private fun showChild(index: Int) {
        val flipper = getLoadingFlipper() ?: return
        if (index < flipper.childCount && flipper.displayedChild != index) {
            flipper.displayedChild = index
        }
    }

    companion object {
        const val LOADING = 0
        const val CONTENT = 1
        const val EMPTY = 2
        const val ERROR = 3
    }
}
