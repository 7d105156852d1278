// Stand-in for FragNav's controller (com.ncapdevi:frag-nav is not served here).
// Keeps one stack of fragments per tab and shows the top of the current tab in the container:
// switching tabs detaches one top and attaches the other, pushing adds a fragment over the top,
// popping removes fragments down to the root (and, with UniqueTabHistoryStrategy, goes back to the
// previous tab from a root), clearing keeps the root only, replacing swaps the top.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ncapdevi.fragnav.tabhistory.CurrentTabStrategy
import com.ncapdevi.fragnav.tabhistory.NavigationStrategy
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy
import java.util.Stack

class FragNavController(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
    }

    enum class TransactionType { PUSH, POP, REPLACE }

    var rootFragments: List<Fragment>? = null
    var navigationStrategy: NavigationStrategy = CurrentTabStrategy()
    var transactionListener: TransactionListener? = null
    var defaultTransactionOptions: FragNavTransactionOptions? = null

    private val stacks = mutableListOf<Stack<Fragment>>()
    private val tabHistory = mutableListOf<Int>()
    private var tagCount = 0

    var currentStackIndex: Int = NO_TAB
        private set

    /** The number of tab stacks. */
    val size: Int get() = stacks.size

    val currentStack: Stack<Fragment>? get() = stacks.getOrNull(currentStackIndex)

    val currentFrag: Fragment? get() = currentStack?.lastOrNull()

    val isRootFragment: Boolean get() = (currentStack?.size ?: 0) <= 1

    fun getStack(index: Int): Stack<Fragment>? = stacks.getOrNull(index)

    fun initialize(index: Int = TAB1, savedInstanceState: Bundle? = null) {
        val roots = checkNotNull(rootFragments) { "rootFragments must be set before initialize" }
        require(index in roots.indices) { "No tab at index $index" }
        transaction(null) { tx ->
            stacks.flatten().forEach { if (it.isAdded) tx.remove(it) }
            stacks.clear()
            tabHistory.clear()
            roots.forEach { stacks.add(Stack<Fragment>().apply { push(it) }) }
            currentStackIndex = index
            show(tx, roots[index])
        }
        tabHistory.add(index)
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions? = null) {
        require(index in stacks.indices) { "No tab at index $index" }
        if (index == currentStackIndex) return
        transaction(transactionOptions) { tx ->
            currentFrag?.let { tx.detach(it) }
            currentStackIndex = index
            show(tx, stacks[index].peek())
        }
        tabHistory.remove(index)
        tabHistory.add(index)
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun pushFragment(fragment: Fragment?, transactionOptions: FragNavTransactionOptions? = null) {
        val stack = currentStack ?: return
        fragment ?: return
        transaction(transactionOptions) { tx ->
            currentFrag?.let { tx.detach(it) }
            tx.add(containerId, fragment, newTag(fragment))
            stack.push(fragment)
        }
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    fun popFragment(transactionOptions: FragNavTransactionOptions? = null): Boolean = popFragments(1, transactionOptions)

    /** Pops up to popDepth fragments, never the root; at a root, may go back to the previous tab. */
    fun popFragments(popDepth: Int, transactionOptions: FragNavTransactionOptions? = null): Boolean {
        require(popDepth >= 1) { "popDepth must be at least 1" }
        val stack = currentStack ?: return false
        if (stack.size <= 1) return popTab(transactionOptions)
        transaction(transactionOptions) { tx ->
            repeat(minOf(popDepth, stack.size - 1)) { tx.remove(stack.pop()) }
            show(tx, stack.peek())
        }
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
        return true
    }

    private fun popTab(transactionOptions: FragNavTransactionOptions?): Boolean {
        val strategy = navigationStrategy as? UniqueTabHistoryStrategy ?: return false
        if (tabHistory.size <= 1) return false
        val from = currentStackIndex
        tabHistory.remove(from)
        val target = tabHistory.last()
        strategy.fragNavSwitchController.switchTab(target, transactionOptions)
        // The app's controller usually switches through switchTab; switch here when it did not.
        if (currentStackIndex == from) switchTab(target, transactionOptions)
        return true
    }

    fun clearStack(transactionOptions: FragNavTransactionOptions? = null) {
        val stack = currentStack ?: return
        if (stack.size <= 1) return
        transaction(transactionOptions) { tx ->
            while (stack.size > 1) tx.remove(stack.pop())
            show(tx, stack.peek())
        }
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
    }

    fun replaceFragment(fragment: Fragment, transactionOptions: FragNavTransactionOptions? = null) {
        val stack = currentStack ?: return
        transaction(transactionOptions) { tx ->
            if (stack.isNotEmpty()) tx.remove(stack.pop())
            tx.add(containerId, fragment, newTag(fragment))
            stack.push(fragment)
        }
        transactionListener?.onFragmentTransaction(fragment, TransactionType.REPLACE)
    }

    fun showDialogFragment(dialogFragment: DialogFragment?) {
        dialogFragment?.show(getFragmentManagerForDialog(), dialogFragment.javaClass.name)
    }

    /** The current fragment's child manager when it is added, else the activity's. */
    fun getFragmentManagerForDialog(): FragmentManager =
        currentFrag?.takeIf { it.isAdded }?.childFragmentManager ?: fragmentManager

    fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt(EXTRA_CURRENT_STACK_INDEX, currentStackIndex)
    }

    private fun newTag(fragment: Fragment) = fragment.javaClass.name + ++tagCount

    /** Adds a fragment never added (its tag is given when added), attaches one added before (detached, or its detach still to run) */
    private fun show(tx: FragmentTransaction, fragment: Fragment) {
        if (fragment.tag == null) tx.add(containerId, fragment, newTag(fragment)) else tx.attach(fragment)
    }

    private fun transaction(options: FragNavTransactionOptions?, block: (FragmentTransaction) -> Unit) {
        val opts = options ?: defaultTransactionOptions
        val tx = fragmentManager.beginTransaction()
        opts?.let {
            tx.setCustomAnimations(it.enterAnimation, it.exitAnimation, it.popEnterAnimation, it.popExitAnimation)
            it.sharedElements.forEach { (view, name) -> tx.addSharedElement(view, name) }
            tx.setReorderingAllowed(it.allowReordering || it.sharedElements.isNotEmpty())
        }
        block(tx)
        // as FragNav commits: the transaction runs after the current call (a sheet that pushes then dismisses itself)
        if (opts?.allowStateLoss == true) tx.commitAllowingStateLoss() else tx.commit()
    }

    companion object {
        const val NO_TAB = -1
        const val TAB1 = 0
        const val TAB2 = 1
        const val TAB3 = 2
        const val TAB4 = 3
        const val TAB5 = 4
        private const val EXTRA_CURRENT_STACK_INDEX = "com.ncapdevi.fragnav.FragNavController:CURRENT_STACK_INDEX"
    }
}
