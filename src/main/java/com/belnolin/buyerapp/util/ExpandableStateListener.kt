package com.belnolin.buyerapp.util

interface ExpandableStateListener {

	/**
	 * Called when the system is about to perform an expand or collapse operation
	 *
	 * @return true if this operation can be performed, false otherwise
	 */
	fun onExpandRequested(position: Int, expanded: Boolean): Boolean

	/**
	 * Called when the system has performed an expand or collapse operation
	 */
	fun onExpandChanged(position: Int, expanded: Boolean)

}
