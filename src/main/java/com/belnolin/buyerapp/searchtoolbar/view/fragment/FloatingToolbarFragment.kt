/*
 * Runs a floating search bar over a fragment's content: text entry, a suggestion list, a
 * drawer/back icon, hide-on-scroll, barcode scanning and "around me" search. onViewCreated
 * subscribes to the event bus and wires the views. Typed text goes through the TextWatcher to
 * onQueryChanged, which either debounces a remote suggestion request or filters local history and
 * partner sellers in the view model, then refreshes the adapter. Clicks on suggestion rows come
 * back as bus events, which onRxEvent sends to handlers that call launchNewSearch. The icon's
 * DrawerArrowDrawable progress is shared by the menu click, drawer callbacks and focus changes,
 * and onDestroyView detaches what onViewCreated attached.
 */
package com.belnolin.buyerapp.searchtoolbar.view.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DimenRes
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.event.AlertToDisplayEvent
import com.belnolin.buyerapp.common.event.LocationResultEvent
import com.belnolin.buyerapp.common.fragment.LocationFragment
import com.belnolin.buyerapp.common.listener.HidingScrollListener
import com.belnolin.buyerapp.databinding.SearchToolbarBinding
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SearchFragment
import com.belnolin.buyerapp.feature.category.view.event.MenuDrawerItemClickEvent
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.custom.OpenSellerType
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.searchtoolbar.view.adapter.CustomSearchSuggestionsAdapter
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchAroundMeClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchAutocompleteClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchHistoryClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchHistoryRemoveEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchInputClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchScanClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchSellerClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchSellerRemoveEvent
import com.belnolin.buyerapp.searchtoolbar.viewmodel.FloatingToolbarViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PermissionsUtils
import com.belnolin.buyerapp.util.ToolbarUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

/**
 * Abstract base for fragments that show the floating search toolbar. Subclasses provide `searchToolbarBinding`
 * and `isSearchBarVisible`, and the base handles suggestions, the drawer menu icon, hiding the
 * toolbar on scroll, barcode scanning and "around me" location search.
 */
abstract class FloatingToolbarFragment<T : ViewBinding> : LocationFragment<T>() {

    companion object

    /**
     * Holds the history, partner-seller and remote suggestion lists that the adapter reads. After
     * any change made through it, the adapter must get notifyDataSetChanged, or the list shows
     * stale rows.
     */
    private val toolbarViewModel = FloatingToolbarViewModel(isSearchBarVisible)
    /**
     * Built on the same view model instance, so both always see the same suggestion data.
     */
    private var suggestionsAdapter = CustomSearchSuggestionsAdapter(toolbarViewModel)
    /**
     * Assigned only in setupMenuButton. resetMenuIcon, onMenuToggle, onDrawerSlideChanged and the
     * animators all read it, so they must not run before that call; onViewCreated keeps this
     * order.
     */
    private lateinit var menuBtnDrawable: DrawerArrowDrawable
    /**
     * True after setupMenuButton, when the resting icon is the back arrow (progress 1).
     * resetMenuIcon sets it false, and only then do focus changes animate the icon between menu
     * and arrow.
     */
    private var menuIconAtHome: Boolean = true
    /**
     * The drawer state as this fragment last set it. onMenuToggle reads it to choose between
     * closing and opening.
     */
    private var menuOpen: Boolean = false
    private var gestureDetector: GestureDetector? = null
    private var hidingScrollListener: HidingScrollListener? = null
    private var textWatcher: TextWatcher? = null
    /**
     * How far, in pixels, the container slides up when hidden. It is set by attachRecyclerView and
     * must be computed before the scroll listener is built, because that listener takes it as its
     * range.
     */
    private var toolbarOffset: Float = 0f
    /**
     * When true, the keyboard search action launches a search even with blank text.
     */
    private var inputLocked: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * Adds R.dimen.status_bar_offset to the container's top padding and to the hide distance.
     * setupToolbarLayout reads it in onViewCreated, so it must be set before that for the padding
     * to apply.
     */
    private var statusBarPadding: Boolean = false
    /**
     * Keeps the "around me" keyword while the location request is running; onLocationFound reads
     * it once a position arrives.
     */
    private var searchQuery: String? = null
    /**
     * Set false when a scroll of the suggestion list hides the keyboard, so the insets listener
     * does not treat that hide as a dismissal and close the search. Set true again whenever the
     * keyboard is visible.
     */
    private var autoShowKeyboard: Boolean = true
    /**
     * Gate for the TextWatcher. It is false while setSearchText writes text and while the fragment
     * is paused, so those changes trigger no suggestion work.
     */
    private var listenToInput: Boolean = true

    /**
     * The text the debounced queryRunnable sends; it is updated on every accepted keystroke.
     */
    private var currentQuery = ""
    /**
     * Main-looper handler, so the debounced fetch runs on the UI thread. onDestroyView removes any
     * pending queryRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val queryRunnable = Runnable {
        fetchSuggestions()
    }

    /**
     * Nullable, and every use is null-safe, so calls made with no view present do nothing instead
     * of crashing.
     */
    abstract val searchToolbarBinding: SearchToolbarBinding?

    abstract val isSearchBarVisible: Boolean

    /**
     * The order matters. The bus subscription comes first so row clicks are handled. The view
     * model is initialised before the adapter is attached. setupMenuButton must precede
     * resetMenuIcon because the drawable is lateinit. setupToolbar runs last so subclasses see
     * fully wired views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToBus()
        toolbarViewModel.initialize()
        setupToolbarLayout(view)
        setupRecyclerView()
        setupMenuButton()
        // Root screens switch the icon to the drawer state; this also registers the drawer
        // listener.
        if (!isBackNavigationEnabled()) resetMenuIcon()
        setupToolbar()
        (activity as? PMActivity<*>)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as? PMActivity<*>)?.actionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Created at construction and recreated in setupRecyclerView after onDestroyView nulls it, so
     * each new view gets its own listener.
     */
    private var touchListener: RecyclerView.OnItemTouchListener? = newTouchListener()
    private fun newTouchListener(): RecyclerView.OnItemTouchListener = object : RecyclerView.OnItemTouchListener {
        // Feeds touches to gestureDetector only to spot scrolls. Returning false never intercepts,
        // so row clicks still reach the items.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            gestureDetector?.onTouchEvent(e)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Cancels a pending debounced fetch and clears the bus subscription; CompositeDisposable.clear
     * leaves it reusable for the next onViewCreated. It then detaches every listener set in setup
     * and drops the adapter, so the old views keep no references to this fragment.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(queryRunnable)
        disposables.clear()
        searchToolbarBinding?.searchToolbarContainer?.setOnTouchListener(null)
        searchToolbarBinding?.searchToolbarMenu?.setOnClickListener(null)
        searchToolbarBinding?.searchToolbarClear?.setOnClickListener(null)
        searchToolbarBinding?.searchToolbarInput?.removeTextChangedListener(textWatcher)
        searchToolbarBinding?.searchToolbarInput?.setOnFocusChangeListener(null)
        searchToolbarBinding?.searchToolbarInput?.setOnEditorActionListener(null)
        touchListener?.let { searchToolbarBinding?.searchToolbarSuggestions?.removeOnItemTouchListener(it) }
        searchToolbarBinding?.searchToolbarSuggestions?.adapter = null
        (activity as? RootActivity)?.getDrawerLayout()?.removeDrawerListener(drawerListener)
        // Nulling these makes setupRecyclerView and ensureTextWatcher build fresh instances if the
        // view is created again.
        textWatcher = null
        touchListener = null
        gestureDetector = null
        super.onDestroyView()
    }

    private fun setupToolbarLayout(view: View) {
        searchToolbarBinding?.searchToolbarContainer?.apply {
            // The container starts fully transparent; onFocusGained raises alpha to 128 and
            // onFocusLost sets it back to 0.
            background?.alpha = 0
            // While `searchToolbarInput` has focus, a touch on `searchToolbarContainer` clears focus (`clearFocus` is called on `searchToolbarContainer`, the
            // `apply` receiver) and is consumed. Otherwise the touch passes through.
            setOnTouchListener { _, _ ->
                if (searchToolbarBinding?.searchToolbarInput?.hasFocus() == true) {
                    clearFocus()
                    true
                } else false
            }
            // This local shadows the view's paddingTop. With statusBarPadding on, the dimension
            // replaces the existing top padding rather than adding to it; with it off, the padding
            // is left unchanged.
            val paddingTop = if (statusBarPadding) resources.getDimensionPixelSize(R.dimen.status_bar_offset) else paddingTop
            updatePaddingRelative(
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom
            )
        }
        setupSearchInput(view)
        setupClearButton()
    }

    /**
     * Lets a subclass allow an empty keyboard search (see the editor action listener).
     */
    protected fun setInputLocked(value: Boolean) {
        inputLocked = value
    }

    /**
     * Sets the default hint, attaches the single TextWatcher, maps focus to
     * onFocusGained/onFocusLost, handles the keyboard search key, and watches insets for the
     * keyboard closing.
     */
    private fun setupSearchInput(view: View) {
        setSearchHint(getString(com.belnolin.buyerapp.R.string.rechercher_un_article_une_marque_un_vendeur))
        // Reusing one watcher instance lets onDestroyView remove exactly the listener that was
        // added.
        ensureTextWatcher()

        textWatcher?.let {
            searchToolbarBinding?.searchToolbarInput?.addTextChangedListener(it)
        }

        searchToolbarBinding?.searchToolbarInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) onFocusGained() else onFocusLost()
        }

        searchToolbarBinding?.searchToolbarInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes the search action and hides the keyboard. Returning
                // false, for blank unlocked text or any other action, leaves the IME's default
                // handling.
                if (inputLocked || !searchToolbarBinding?.searchToolbarInput?.text.isNullOrBlank()) {
                    launchNewSearch(searchToolbarBinding?.searchToolbarInput?.text.toString(), true)
                    clearFocusAndHide()
                    true
                } else false
            } else false
        }

        // Hide the keyboard focus when the IME goes away
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // When the keyboard disappears, for example after the user presses back, focus is
            // cleared and onFocusLost collapses the suggestions. After a list scroll,
            // autoShowKeyboard is false, so focus and the list stay.
            if (!imeVisible) {
                if(autoShowKeyboard)
                    clearFocusAndHide()
            } else {
                // Reset auto-show behavior when keyboard is visible
                autoShowKeyboard = true
            }

            // The insets are returned unchanged so other views still receive them.
            insets
        }
    }

    /**
     * Builds the watcher only once; after onDestroyView nulls it, the next setup builds a new one.
     */
    private fun ensureTextWatcher() {
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (isTextChangeEnabled()) {
                        // Skips edits where the removed and inserted lengths match. For example,
                        // replacing "teh" with "the" (before 3, count 3) triggers neither a
                        // clear-icon update nor a query.
                        if (before == count) return
                        updateClearIcon(s)
                        onQueryChanged(s)
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            }
        }
    }

    /**
     * Records the text, then chooses the path. Non-blank text with remote suggestions is debounced
     * to fetchSuggestions. Non-blank text without them filters history and partner sellers
     * locally. Blank text falls back to history via clearSuggestions.
     */
    protected open fun onQueryChanged(s: CharSequence?) {
        currentQuery = s.toString()

        if (!s.isNullOrBlank()) {
            if (toolbarViewModel.hasRemoteSuggestions()) {
                // Debounce remote suggestion requests
                handler.removeCallbacks(queryRunnable)
                // Each keystroke cancels the previous post. Typing "a", "ab", "abc" within 100 ms
                // of each other sends a single request for "abc".
                handler.postDelayed(queryRunnable, 100)
            } else {
                toolbarViewModel.filterHistory(currentQuery)
                toolbarViewModel.filterPartnerSellers(currentQuery)
                suggestionsAdapter.notifyDataSetChanged()
            }
        } else {
            clearSuggestions()
        }
    }

    /**
     * Waits for the first state of the suggestion request for currentQuery. withStateAtLeast then
     * suspends until the fragment is at least STARTED, so views are only touched while visible.
     * SUCCESS and ERROR both refresh the list, DEPRECATED also shows an alert, and any other state
     * is ignored.
     */
    private fun fetchSuggestions() {
        lifecycleScope.launch {
            val state = toolbarViewModel.requestSuggestions(currentQuery).take(1).first()
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.ERROR -> {
                        updateSuggestionVisibility()
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        refreshSuggestions()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows whatever suggestions exist, then passes the view model's deprecatedAlert to
     * showLoginMessage.
     */
    private fun refreshSuggestions() {
        updateSuggestionVisibility()
        showLoginMessage(toolbarViewModel.deprecatedAlert)
    }

    /**
     * Only has an effect while `searchToolbarInput` holds text. `searchToolbarSuggestionsBackground` is made visible when there are items but is
     * never hidden here.
     */
    private fun updateSuggestionVisibility() {
        // An empty input skips the update entirely, so a late response cannot replace the history
        // shown for an empty bar.
        if (!searchToolbarBinding?.searchToolbarInput?.text.isNullOrEmpty()) {
            toolbarViewModel.updateSuggestions()
            suggestionsAdapter.notifyDataSetChanged()
            if (suggestionsAdapter.itemCount > 0) searchToolbarBinding?.searchToolbarSuggestionsBackground?.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space. updateClearIcon only fades the button
     * in when it is INVISIBLE, so it must start in that state.
     */
    private fun setupClearButton() {
        searchToolbarBinding?.searchToolbarClear?.visibility = View.INVISIBLE
        searchToolbarBinding?.searchToolbarClear?.setOnClickListener {
            // The text change also reaches the watcher. The explicit clearSuggestions covers the
            // case where text watching is turned off.
            searchToolbarBinding?.searchToolbarInput?.text?.clear()
            clearSuggestions()
        }
    }

    /**
     * Replaces current suggestions with history. When history is empty, `searchToolbarSuggestionsBackground` keeps its previous
     * visibility.
     */
    private fun clearSuggestions() {
        toolbarViewModel.resetSuggestions()
        toolbarViewModel.loadHistorySuggestions()
        suggestionsAdapter.notifyDataSetChanged()
        if (suggestionsAdapter.itemCount > 0) searchToolbarBinding?.searchToolbarSuggestionsBackground?.visibility = View.VISIBLE
    }

    /**
     * Attaches the adapter and a gesture detector that is fed through touchListener to react to
     * scrolls of the suggestion list.
     */
    private fun setupRecyclerView() {
        searchToolbarBinding?.searchToolbarSuggestions?.adapter = suggestionsAdapter
        gestureDetector = GestureDetector((context), object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent) = false
            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent) = false
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Scrolling the suggestions hides the keyboard but keeps focus and the list open.
                // The flag stops the insets listener from clearing focus when the keyboard goes
                // away.
                autoShowKeyboard = false
                hideKeyboard()
                return false
            }
            override fun onLongPress(e: MotionEvent) {}
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) = false
        })
        if (touchListener == null) touchListener = newTouchListener()
        touchListener?.let { searchToolbarBinding?.searchToolbarSuggestions?.addOnItemTouchListener(it) }
    }

    /**
     * Keeps the icon in step with the drawer. The slide offset drives the icon's progress, opening
     * tracks the category screen, and closing and idle call the overridable hooks. It is added by
     * resetMenuIcon and removed in onDestroyView.
     */
    private val drawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            onDrawerSlideChanged(slideOffset)
        }

        override fun onDrawerOpened(drawerView: View) {
            trackCategoryScreen()
        }

        override fun onDrawerClosed(drawerView: View) {
            onMenuClosed()
        }

        override fun onDrawerStateChanged(newState: Int) {
            if (newState == DrawerLayout.STATE_IDLE) {
                onDrawerStateIdle()
            }
        }
    }

    /**
     * Hook for subclasses, called when the drawer settles (STATE_IDLE).
     */
    protected open fun onDrawerStateIdle() {
    }

    /**
     * Enters search mode. It half-darkens the background, labels the icon as "back", moves the
     * cursor to the end of the text, shows history suggestions and, for root screens, animates the
     * icon from menu to arrow. It then logs the "rechercher" touch and screen events.
     */
    open protected fun onFocusGained() {
        searchToolbarBinding?.searchToolbarInput?.isLongClickable = true
        searchToolbarBinding?.searchToolbarContainer?.background?.alpha = 128
        searchToolbarBinding?.searchToolbarMenu?.contentDescription = getString(R.string.go_back)
        searchToolbarBinding?.searchToolbarInput?.text?.let { searchToolbarBinding?.searchToolbarInput?.setSelection(it.length) }
        updateClearIcon(searchToolbarBinding?.searchToolbarInput?.text)
        clearSuggestions()
        searchToolbarBinding?.searchToolbarSuggestions?.visibility = View.VISIBLE
        if (!menuIconAtHome) animateMenuIcon(true)
        logSearchEvent("rechercher", GTMHelper.getTouchBundle())
        trackSearchScreen()
    }

    /**
     * Leaves search mode: it reverses each change from onFocusGained, and clears and hides the
     * suggestion list and its background.
     */
    open protected fun onFocusLost() {
        searchToolbarBinding?.searchToolbarInput?.isLongClickable = false
        searchToolbarBinding?.searchToolbarContainer?.background?.alpha = 0
        searchToolbarBinding?.searchToolbarMenu?.contentDescription = getString(R.string.navigation_drawer_open)
        searchToolbarBinding?.searchToolbarClear?.visibility = View.INVISIBLE
        if (!menuIconAtHome) animateMenuClose(true)
        // Non-search screens wipe the typed text, except while a location lookup runs, so the bar
        // keeps its text until the "around me" search is launched.
        if(this !is SearchFragment<*, *, *> && !isLocating()) setSearchText(null)
        toolbarViewModel.resetSuggestions()
        searchToolbarBinding?.searchToolbarSuggestionsBackground?.visibility = View.GONE
        suggestionsAdapter.notifyDataSetChanged()
        searchToolbarBinding?.searchToolbarSuggestions?.visibility = View.GONE
    }

    /**
     * Sends an "affichage" screen event for the category list. No event is sent when the fragment
     * has no context.
     */
    private fun trackCategoryScreen() {
        context?.let {
            GTMHelper.getScreenBundle().also { bundle ->
                bundle.putString("screen", "liste-de-categories")
            }.also { bundle ->
                GTMHelper.logEvent(it, "affichage", bundle)
            }
        }
    }


    /**
     * Sends a screen event only when a subclass supplies screenName.
     */
    private fun trackSearchScreen() {
        context?.let {
            screenName?.let { s ->
                GTMHelper.getScreenBundle().also { bundle ->
                    bundle.putString("screen", s)
                }.also { bundle ->
                    GTMHelper.logEvent(it, "affichage", bundle)
                }
            }
        }
    }

    /**
     * Starts the icon as the back arrow (progress 1). For root screens, onViewCreated then calls
     * resetMenuIcon, which turns it into the menu icon.
     */
    private fun setupMenuButton() {
        menuBtnDrawable = DrawerArrowDrawable(context)
        context?.let { menuBtnDrawable.setColor(ContextCompat.getColor(it, R.color.colorTextInputLayout)) }
        searchToolbarBinding?.searchToolbarMenu?.setImageDrawable(menuBtnDrawable)
        searchToolbarBinding?.searchToolbarMenu?.setOnClickListener { onMenuToggle() }
        menuBtnDrawable.setProgress(1f)
        searchToolbarBinding?.searchToolbarMenu?.contentDescription = getString(R.string.go_back)
        menuIconAtHome = true
    }

    /**
     * Progress exactly 1 means the arrow is shown. A focused input then leaves search mode;
     * otherwise it navigates back. Any other progress opens or closes the drawer. The drawer being
     * fully open also sets progress to 1 through onDrawerSlideChanged, so a tap in that state
     * takes the first branch.
     */
    private fun onMenuToggle() {
        if (menuBtnDrawable.getProgress() == 1f) {
            if (searchToolbarBinding?.searchToolbarInput?.hasFocus() == true) clearFocusAndHide() else handleBackNavigation()
        } else if (menuOpen) setMenuClosed(true) else openMenuDrawer(true)

    }

    /**
     * Saves a non-empty value to history. On non-search screens it opens the global search and
     * clears the bar; search screens skip navigation here and override it. "ALL" and 0 are passed
     * through as they are.
     */
    protected open fun launchNewSearch(searchValue: String?, saveToHistory: Boolean, category: String? = null, subCategories: List<*>? = null, location : LocationAddress? = null, isAroundMe: Boolean = false) {
        if (this is HomeFragment) {
            (activity as? RootActivity)?.trackHomeInteraction()
        }
        if (saveToHistory && !searchValue.isNullOrEmpty()) {
            toolbarViewModel.saveSearch(searchValue)
        }
        if(this !is SearchFragment<*, *, *>) {
            var trackingCategory = subCategories
            // An empty subcategory list is sent as null.
            if (trackingCategory.isNullOrEmpty()) trackingCategory = null
            navigationManager.getSearch().openGlobalSearch(searchValue, category, trackingCategory, "ALL",
                isAroundMe, location, 0)
            setSearchText(null)
        }
    }

    protected open fun onMenuClosed() {}

    /**
     * Logs the tap as a home or search event. It then requests the camera permission only when the
     * device has both a camera and autofocus, and opens the scanner once the permission is
     * granted. Focus is cleared in every case.
     */
    protected open fun onScanClick() {
        if(this is HomeFragment) {
            (activity as? RootActivity)?.trackHomeInteraction()
            logHomeEvent("scanner", GTMHelper.getTouchBundle())
        } else {
            logSearchEvent("scanner", GTMHelper.getTouchBundle())
        }

        activity?.let { activity ->
            val isCameraPresent =
                activity.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                    ?: false
            val isAutoFocus =
                activity.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
                    ?: false

            if (isCameraPresent && isAutoFocus) {
                (activity as? RootActivity)?.isBannerVisible = true
                // permissionLauncher handles the system dialog; scanLauncher covers the settings
                // route, and on return it calls onScanClick again so the checks run anew.
                PermissionsUtils.requestPermission(
                    activity,
                    Manifest.permission.CAMERA,
                    permissionLauncher = permissionLauncher,
                    settingsLauncher = scanLauncher
                ) { granted ->
                    if (granted) navigationManager.getRoot().openScanBarcodeFragment(this)
                }
            }
        }
        clearFocusAndHide()
    }

    /**
     * Default handling of a scan result: a global search for the barcode, which is passed through
     * even if null.
     */
    protected open fun onBarcodeScanned(barcode: String?) {
        navigationManager.getRoot().openGlobalSearch(barcode)
    }

    /**
     * Restores the default hint and shows history again.
     */
    protected open fun onSellerRemoved() {
        setSearchHint(getString(R.string.rechercher_un_article_une_marque_un_vendeur))
        clearSuggestions()
    }

    /**
     * Moving focus to the dedicated searchToolbarFocus view takes it from the input, which fires
     * onFocusLost before the keyboard is hidden.
     */
    protected fun clearFocusAndHide() {
        searchToolbarBinding?.searchToolbarFocus?.requestFocus()
        hideKeyboard()
    }

    /**
     * Dispatches bus events from the suggestion rows, location results and the drawer. Types not
     * listed are ignored.
     */
    private fun onRxEvent(event: Any?) {
        when (event) {
            is SearchSellerClickEvent -> openSeller(event.seller)
            is SearchScanClickEvent -> onScanClick()
            is SearchAutocompleteClickEvent -> onAutocompleteClick(event)
            is SearchHistoryClickEvent -> onHistoryClick(event)
            is SearchAroundMeClickEvent -> onAroundMeClick(event)
            is SearchHistoryRemoveEvent -> onHistoryRemove(event)
            is SearchSellerRemoveEvent -> onSellerRemoved()
            is SearchInputClickEvent -> onSearchInputClick(event)
            is LocationResultEvent -> onLocationResult(event)
            is MenuDrawerItemClickEvent -> collapseMenu()
            else -> {}
        }
    }

    /**
     * A drawer item click resets the icon at once, with no animation.
     */
    private fun collapseMenu() {
        setMenuClosed(false)
    }

    /**
     * Events are observed on the main thread because every handler touches views. The disposable
     * is cleared in onDestroyView, so events stop when the view is gone.
     */
    private fun subscribeToBus() {
        val disposable: Disposable = PMRxBusHelper.eventRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> onRxEvent(event) }
        disposables.add(disposable)
    }

    private fun openSeller(seller: FilePartnerSeller) {
        // "Super pro" sellers open their shop search, using an empty login when none is set. Other
        // sellers open their URL if present. The event is logged even when there is no URL to
        // open.
        if (seller.type == OpenSellerType.SUPER_PRO.type) {
            navigationManager.getSearch().openSellerSearch(
                SellerNavigationTypeEnum.SHOP,
                seller.sellerLogin ?: ""
            )
            logSearchEvent("superProSuggestion", GTMHelper.getTouchBundle())
        } else {
            seller.url?.let { navigationManager.getSearch().openCrewUrl(it)  }
            logSearchEvent("sitePartenaireSuggestion", GTMHelper.getTouchBundle())
        }
    }

    /**
     * Runs a search for the clicked value, saving it to history, then leaves search mode.
     */
    private fun onSearchInputClick(event: SearchInputClickEvent) {
        launchNewSearch(event.value, true)
        clearFocusAndHide()
    }

    private fun onLocationResult(event: LocationResultEvent) {
        // Updates are stopped first, so only this single result is used. A result with no last
        // location shows the error snackbar.
        stopLocationUpdates()
        val location = event.locationResult?.lastLocation
        if (location == null) showLocationError()
        else onLocationFound(location)
    }

    /**
     * Open so subclasses can report the failure their own way; by default it shows a long snackbar
     * on the fragment's view.
     */
    open fun showLocationError() {
        view?.let { Snackbar.make(it, R.string.location_error, Snackbar.LENGTH_LONG).show() }
    }

    /**
     * The keyword is kept in searchQuery because the location arrives later, in onLocationFound.
     */
    private fun onAroundMeClick(event: SearchAroundMeClickEvent) {
        logSearchEvent("geoloc", GTMHelper.getTouchBundle())
        searchQuery = event.keyword
        requestCurrentLocation()
    }

    private fun onAutocompleteClick(event: SearchAutocompleteClickEvent) {
        // The row position goes into the touch bundle as "index".
        GTMHelper.getTouchBundle().also { bundle ->
            bundle.putInt("index", event.position)
            logSearchEvent("suggestion", bundle)
        }
        launchNewSearch(event.keyword, true, event.categoryName)
        // Search screens do not clear the bar in launchNewSearch, so the chosen keyword is written
        // into it.
        if(this is SearchFragment<*, *, *>)
            setSearchText(event.keyword)
        clearFocusAndHide()
    }

    private fun onHistoryClick(event: SearchHistoryClickEvent) {
        logSearchEvent("historique", GTMHelper.getTouchBundle())
        launchNewSearch(event.value, true)
        if(this is SearchFragment<*, *, *>)
            setSearchText(event.value)
        clearFocusAndHide()
    }

    private fun onHistoryRemove(event: SearchHistoryRemoveEvent) {
        // Removes the entry in the view model and redraws; the list visibility is left as it is.
        toolbarViewModel.removeHistory(event.value)
        suggestionsAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the list and loads suggestions for query, without touching
     * searchToolbarSuggestionsBackground.
     */
    fun showSuggestions(query: String?) {
        searchToolbarBinding?.searchToolbarSuggestions?.visibility = View.VISIBLE
        toolbarViewModel.loadSuggestions(query)
        suggestionsAdapter.notifyDataSetChanged()
    }

    /**
     * Root screens only; it is called from resetMenuIcon.
     */
    private fun registerDrawerListener() {
        (activity as? RootActivity)?.getDrawerLayout()?.addDrawerListener(drawerListener)
    }

    /**
     * Sets the open state and the arrow icon before asking the DrawerLayout to open at the start
     * edge. When called from a slide at offset 1, openDrawer runs on a drawer that is already
     * open.
     */
    private fun openMenuDrawer(animate: Boolean) {
        menuOpen = true
        animateMenuIcon(animate)
        (activity as? RootActivity)?.getDrawerLayout()?.openDrawer(GravityCompat.START)
    }

    private fun setMenuClosed(animate: Boolean) {
        menuOpen = false
        animateMenuClose(animate)
    }

    /**
     * Mirrors the slide on the icon: offset 0.4 gives progress 0.4. At exactly 0 or 1 it also
     * records the closed or open state, without animation.
     */
    fun onDrawerSlideChanged(slideOffset: Float) {
        menuBtnDrawable.setProgress(slideOffset)
        if (slideOffset == 0f) setMenuClosed(animate = false)
        else if (slideOffset == 1f) openMenuDrawer(animate = false)
    }

    /**
     * Always animates from 0 to 1 over 250 ms, whatever the current progress. Without animation it
     * jumps straight to the arrow.
     */
    private fun animateMenuIcon(animate: Boolean) {
        if (animate) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener {
                animation -> menuBtnDrawable.setProgress(animation.animatedValue as Float) }
            animator.duration = 250L
            animator.start()
        } else menuBtnDrawable.setProgress(1f)
    }

    /**
     * The reverse of animateMenuIcon: from 1 to 0 over 250 ms, or an immediate jump to the menu
     * icon.
     */
    private fun animateMenuClose(animate: Boolean) {
        if (animate) {
            val animator = ValueAnimator.ofFloat(1f, 0f)
            animator.addUpdateListener {
                animation -> menuBtnDrawable.setProgress(animation.animatedValue as Float)
            }
            animator.duration = 250L
            animator.start()
        } else menuBtnDrawable.setProgress(0f)
    }

    /**
     * Empty text hides the button at once. Non-empty text fades it in over 500 ms only from
     * INVISIBLE, so later keystrokes do not restart the fade.
     */
    protected fun updateClearIcon(s: CharSequence?) {
        searchToolbarBinding?.let {
            if (s.isNullOrEmpty()) {
                searchToolbarBinding?.searchToolbarClear?.visibility = View.INVISIBLE
            } else {
                if (it.searchToolbarClear.visibility == View.INVISIBLE) {
                    it.searchToolbarClear.alpha = 0f
                    it.searchToolbarClear.visibility = View.VISIBLE
                    ViewCompat.animate(it.searchToolbarClear).alpha(1f).setDuration(500).start()
                }
            }
        }
    }

    /**
     * Adds the status bar height, the action bar height and, with statusBarPadding on,
     * status_bar_offset. For example, 63 px + 147 px + 0 gives 210. The action bar part is 0 when
     * there is no context.
     */
    private fun computeToolbarHeight(statusBarHeight: Int): Float {
        val toolBarHeight = context?.resources?.getDimension(com.belnolin.buyerapp.R.dimen.action_bar_height)?: 0f
        @DimenRes
        val toolbarHeightRes = if(statusBarPadding)R.dimen.status_bar_offset else null
        val statusBarOffset = toolbarHeightRes?.let { resources.getDimensionPixelSize(it) } ?:0
        return (statusBarHeight + toolBarHeight + statusBarOffset)
    }

    /**
     * Recomputes the hide distance, then attaches a new hide-on-scroll listener. Each call adds
     * another listener, and getScrollListener returns the latest one.
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        toolbarOffset = computeToolbarHeight(ToolbarUtils.getStatusBarHeight(context))
        attachScrollListener(recyclerView)
    }

    private fun attachScrollListener(view: RecyclerView) {
        // Scrolling moves `searchToolbarContainer` up by the current offset. `hide` slides it fully out by
        // `toolbarOffset`, and `show` brings it back to 0.
        hidingScrollListener = object : HidingScrollListener(toolbarOffset) {
            override fun onOffsetChanged(offset: Float) {
                // Negative translation moves the bar upward: an offset of 50 gives translationY
                // -50.
                searchToolbarBinding?.searchToolbarContainer?.translationY = -offset
            }

            override fun hide() { animateToolbarHide() }
            override fun show() { showToolbar() }
        }
        hidingScrollListener?.let { view.addOnScrollListener(it) }
    }

    /**
     * Uses ViewPropertyAnimator's default duration; the animation starts by itself.
     */
    private fun animateToolbarHide() {
        searchToolbarBinding?.searchToolbarContainer?.animate()
            ?.translationY(-toolbarOffset)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
    }

    /**
     * Returns the container to its resting position with a decelerating ease.
     */
    private fun showToolbar() {
        searchToolbarBinding?.searchToolbarContainer?.animate()
            ?.translationY(0f)
            ?.setInterpolator(DecelerateInterpolator())
    }

    /**
     * Switches to the drawer icon (progress 0), marks the icon as not resting on the arrow so
     * focus changes animate it, and starts listening to the drawer.
     */
    protected fun resetMenuIcon() {
        menuBtnDrawable.setProgress(0f)
        searchToolbarBinding?.searchToolbarMenu?.contentDescription = getString(R.string.navigation_drawer_open)
        menuIconAtHome = false
        registerDrawerListener()
    }

    /**
     * Non-search screens drop the text left in the bar once the location request is cancelled.
     */
    override fun onLocationCancelled() {
        super.onLocationCancelled()
        if(this !is SearchFragment<*, *, *>) {
            setSearchText(null)
        }
    }

    /**
     * Turning listening off around setText keeps the watcher from refreshing suggestions or the
     * clear icon for this write. Listening is then set back to true, and focus is cleared.
     */
    protected fun setSearchText(text: String?) {
        listenToInput = false
        searchToolbarBinding?.searchToolbarInput?.setText(text)
        clearFocusAndHide()
        listenToInput = true
    }

    protected fun setSearchHint(text: String?) {
        searchToolbarBinding?.searchToolbarInput?.hint = text
    }

    /**
     * Writes "screen" = "rechercher" into the given bundle, replacing any value there, and logs
     * only when a context exists.
     */
    private fun logSearchEvent(label: String, bundle: Bundle) {
        context?.let {
            bundle.putString("screen", "rechercher")
            GTMHelper.logEvent(it, label, bundle)
        }
    }

    private fun logHomeEvent(label: String, bundle: Bundle) {
        context?.let {
            bundle.putString("screen", "homepage")
            GTMHelper.logEvent(it, label, bundle)
        }
    }

    /**
     * Wraps the position in a LocationAddress named with R.string.actualLocation. It then runs an
     * "around me" search for the saved searchQuery, which is stored in history when non-empty.
     */
    override fun onLocationFound(location: Location) {
        val locationName = getString(R.string.actualLocation)
        val address = LocationAddress(locationName,null,location.latitude,location.longitude)
        launchNewSearch(searchQuery, true, location = address, isAroundMe = true)
    }

    override fun showAlert(event: AlertToDisplayEvent, headerId: Int?) {
       // Alerts are always anchored to `searchToolbarContainer`, whatever view id is passed in.
       super.showAlert(event, searchToolbarBinding?.searchToolbarContainer?.id)
    }

    /**
     * Read by the watcher; it reflects both setSearchText and the pause/resume state.
     */
    protected fun isTextChangeEnabled() = listenToInput

    /**
     * Null until attachRecyclerView has run.
     */
    protected fun getScrollListener(): HidingScrollListener? = hidingScrollListener

    protected fun getSearchQuery(): String? = searchQuery

    /**
     * Must be called before onViewCreated to change the padding, and before attachRecyclerView to
     * change the hide distance.
     */
    protected fun setStatusBarPadding(value: Boolean) {
        statusBarPadding = value
    }

    protected fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    /** The screen's tracking name; null sends no screen event. */
    protected open val screenName: String?
        get() = null

    /** False shows the drawer's menu icon instead of the back arrow (screens at the root of a tab). */
    protected open fun isBackNavigationEnabled(): Boolean = true

    /** Fills the bar for this screen (its query, its context); called once the view is set up. */
    protected open fun setupToolbar() {}

    /** Search screens return true; they keep the text typed when the bar loses focus. */
    protected open fun isSearchScreen(): Boolean = false

    /**
     * Shows [keyword] in the bar. Search screens override it to run the search in place, with the
     * categories, filters and place given.
     */
    protected open fun navigateSearch(
        keyword: String?,
        incognitoEnabled: Boolean,
        categories: String?,
        filters: List<FilterValue>?,
        location: LocationAddress?,
        searchNearby: Boolean
    ) {
        // The default only writes the keyword into the bar; the other arguments are unused here.
        setSearchText(keyword)
    }

    /**
     * Registered as a field initialiser, which satisfies the rule that launchers be registered
     * before the fragment is started. A granted permission opens the scanner.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { success ->
        if (success) navigationManager.getRoot().openScanBarcodeFragment(this)
    }

    /**
     * Any return from the settings screen re-runs onScanClick, which checks the permission again.
     */
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onScanClick() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 9001 with RESULT_OK and non-null data is handled; the scan text is
        // read from the "barcode" extra.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK && data != null) {
            onBarcodeScanned(data.getStringExtra("barcode"))
        }
    }

    override fun onDestroy() {
        // Releases both launchers before the fragment is destroyed.
        permissionLauncher.unregister()
        scanLauncher.unregister()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Text changes count again once the fragment is interactive; onPause turns them off.
        listenToInput = true
    }

    override fun onPause() {
        super.onPause()
        listenToInput = false
    }

    override fun onStart() {
        super.onStart()
        // With ADJUST_NOTHING, the window neither resizes nor pans for the keyboard, so the
        // floating bar stays where it is. onStop restores the default mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        super.onStop()
        // Reset to default
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }

}
