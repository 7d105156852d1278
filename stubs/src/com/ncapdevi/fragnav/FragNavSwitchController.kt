// Stand-in for FragNav's tab switch callback (com.ncapdevi:frag-nav is not served here): the app
// is asked to switch to a tab when going back leaves the current tab.
package com.ncapdevi.fragnav

interface FragNavSwitchController {
    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?)
}
