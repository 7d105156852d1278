// Stand-in for FragNav's tab history strategies (com.ncapdevi:frag-nav is not served here).
// CurrentTabStrategy: going back never leaves the current tab. UniqueTabHistoryStrategy: the tabs
// visited are remembered once each, most recent last, and going back from a tab's root returns to
// the previous one through the switch controller.
package com.ncapdevi.fragnav.tabhistory

import com.ncapdevi.fragnav.FragNavSwitchController

sealed class NavigationStrategy

class CurrentTabStrategy : NavigationStrategy()

class UniqueTabHistoryStrategy(val fragNavSwitchController: FragNavSwitchController) : NavigationStrategy()
