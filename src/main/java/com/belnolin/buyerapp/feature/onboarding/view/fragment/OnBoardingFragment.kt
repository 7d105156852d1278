/*
 * Shows a configurable information screen: a toolbar or header image, a list of steps and optional
 * positive and negative actions, all driven by the arguments newInstance writes. onCreate unpacks
 * those arguments into OnBoardingViewModel and builds the step adapter, and onViewCreated then
 * binds the views from that view model. When a request key is present, leaving the screen
 * publishes a fragment result whose IS_POSITIVE_ACTION flag tells the caller which action closed
 * it. The class is open so subclasses can change the positive action and supply their own result
 * bundle through setResult.
 */
package com.belnolin.buyerapp.feature.onboarding.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentOnBoardingBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.onboarding.model.OnboardingStepData
import com.belnolin.buyerapp.feature.onboarding.view.adapter.OnBoardingAdapter
import com.belnolin.buyerapp.feature.onboarding.viewmodel.OnBoardingViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import java.io.Serializable

open class OnBoardingFragment : ToolbarFragment<FragmentOnBoardingBinding>() {
    private lateinit var viewModel: OnBoardingViewModel
    private lateinit var adapter: OnBoardingAdapter
    /**
     * Result sent by handleBackNavigation when a request key exists; while it is null a negative
     * IS_POSITIVE_ACTION result is sent instead.
     */
    private var resultBundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Optional ints use -1 as the missing marker: an absent key reads as -1 and takeIf turns
        // it into null, so a screen built without a title gets a null title and, later, a hidden
        // toolbar.
        val screenTitle = arguments?.getInt(SCREEN_TITLE_KEY, -1)
            ?.takeIf { it != -1 }
            ?.let { getString(it) }
        val image = arguments?.getInt(IMAGE_KEY)
            ?: 0
        val onBoardingTitle = arguments?.getInt(ON_BOARDING_TITLE_KEY)
            ?: 0
        // From API 33 the typed getSerializable overload is used and older versions fall back to
        // the untyped call; either result is cast to the step list, or stays null when there are
        // no arguments.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val onBoardingSteps = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getSerializable(ON_BOARDING_STEPS_KEY, Any::class.java as Class<Serializable>)
        else {
            arguments?.getSerializable(ON_BOARDING_STEPS_KEY)
        }) as List<OnboardingStepData>?
        val positiveButtonLabel = arguments?.getInt(POSITIVE_BUTTON_LABEL_KEY, -1)
            ?.takeIf { it != -1 }
        val positiveButtonColor = arguments?.getInt(POSITIVE_BUTTON_COLOR_KEY, -1)
            ?.takeIf { it != -1 }
        val negativeButtonLabel = arguments?.getInt(NEGATIVE_BUTTON_LABEL_KEY, -1)
            ?.takeIf { it != -1 }
        val screenName = arguments?.getString(TAG_SCREEN_NAME_KEY)
        val requestKey = arguments?.getString(REQUEST_KEY)
        viewModel = OnBoardingViewModel(
            screenTitle,
            image,
            onBoardingTitle,
            onBoardingSteps,
            positiveButtonLabel,
            positiveButtonColor,
            negativeButtonLabel,
            screenName,
            requestKey
        )
        // The adapter gets its own mutable copy of the view model's steps.
        adapter = OnBoardingAdapter(viewModel.steps().toMutableList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = initBinding(
        FragmentOnBoardingBinding.inflate(inflater),
        OnBoardingFragment::class.java.name
    )

    override fun onDestroyView() {
        requireBinding {
            // The adapter field outlives the view, so it is detached here and attached again in
            // bindViews when a new view is created.
            list.adapter = null
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        (activity as? RootActivity)?.setDrawerEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        (activity as? RootActivity)?.setDrawerEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        // One header is used: with no title the toolbar is hidden and the image stays, otherwise
        // the image is hidden.
        if (viewModel.title().isNullOrEmpty()) {
            toolbar?.visibility = View.GONE
        } else
            requireBinding {
                image.visibility = View.GONE
            }
        bindViews()
        logScreenView()
    }

    override fun getToolbarTitle(): String = viewModel.title().orEmpty()

    override fun createMenuProvider(): MenuProvider = object : MenuProvider {
        override fun onCreateMenu(
            menu: Menu,
            menuInflater: MenuInflater
        ) {
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                // Toolbar up sends a negative result when a request key is set and consumes the
                // click by returning true; unlike handleBackNavigation it ignores resultBundle.
                android.R.id.home -> {
                    val requestKey = viewModel.requestKey()
                    if (requestKey != null)
                        setFragmentResult(
                            requestKey,
                            bundleOf(
                                IS_POSITIVE_ACTION_KEY to false
                            )
                        )
                    true
                }

                else -> false
            }
        }
    }

    private fun bindViews() {
        requireBinding {
            list.adapter = adapter
            context?.let {
                // Added once per created view, which matches the list being inflated anew with
                // each binding.
                list.addItemDecoration(
                    SpacingItemDecoration(
                        it.resources.getDimensionPixelSize(R.dimen.grid_x1),
                        SpacingItemDecoration.Mode.VERTICAL,
                        2
                    )
                )
            }
            // Without a positive label the button is hidden; when shown, its tint comes from the
            // view model's positive color.
            viewModel.positiveLabel()?.let { positiveLabel ->
                button.setText(positiveLabel)
                button.setBackgroundTintRes(viewModel.positiveColor())
                button.setOnClickListener {
                    onPositiveButtonClicked()
                }
            } ?: run {
                button.visibility = View.GONE
            }
            // The negative label goes on the title view, and tapping it leaves through
            // handleBackNavigation, which sends whatever resultBundle holds, negative by default.
            viewModel.negativeLabel()?.let { negativeLabel ->
                title.setText(negativeLabel)
                title.setOnClickListener {
                    handleBackNavigation()
                }
            } ?: run {
                title.visibility = View.GONE
            }
        }
    }

    private fun logScreenView() {
        // Without a screen name, no analytics event is logged.
        val screenName = viewModel.screenName() ?: return
        context?.let {
            val bundle = GTMHelper.getScreenBundle().apply {
                putString("screen", screenName)
            }
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    /**
     * The default sets a positive result before leaving, so the caller sees IS_POSITIVE_ACTION
     * true; subclasses may override it.
     */
    protected open fun onPositiveButtonClicked() {
        resultBundle = bundleOf(
            IS_POSITIVE_ACTION_KEY to true
        )
        handleBackNavigation()
    }

    /**
     * Lets subclasses replace the pending result; passing null brings back the default negative
     * result on leaving.
     */
    protected fun setResult(bundle: Bundle?) {
        resultBundle = bundle
    }

    override fun handleBackNavigation() {
        // The result is sent before super navigates away, and nothing is sent when no request key
        // was given.
        viewModel.requestKey()?.let { key ->
            setFragmentResult(
                key,
                resultBundle
                    ?: bundleOf(
                        IS_POSITIVE_ACTION_KEY to false
                    )
            )
        }
        super.handleBackNavigation()
    }

    companion object {
        private const val SCREEN_TITLE_KEY = "SCREEN_TITLE"
        private const val IMAGE_KEY = "IMAGE"
        private const val ON_BOARDING_TITLE_KEY = "ON_BOARDING_TITLE"
        private const val ON_BOARDING_STEPS_KEY = "ON_BOARDING_STEPS"
        private const val POSITIVE_BUTTON_LABEL_KEY = "POSITIVE_BUTTON_LABEL"
        private const val POSITIVE_BUTTON_COLOR_KEY = "POSITIVE_BUTTON_COLOR"
        private const val NEGATIVE_BUTTON_LABEL_KEY = "NEGATIVE_BUTTON_LABEL"
        private const val TAG_SCREEN_NAME_KEY = "TAG_SCREEN_NAME"
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val IS_POSITIVE_ACTION_KEY = "IS_POSITIVE_ACTION"

        /**
         * A null screenTitle or negativeLabel leaves its key out so the -1 marker applies on read,
         * while the positive label and color are always written.
         */
        fun newInstance(
            screenTitle: Int?,
            image: Int,
            title: Int,
            onBoardingSteps: List<OnboardingStepData?>,
            positiveLabel: Int,
            positiveColor: Int,
            negativeLabel: Int?,
            screenName: String?,
            requestKey: String?
        ) = OnBoardingFragment().apply {
            arguments = Bundle().apply {
                screenTitle?.let { putInt(SCREEN_TITLE_KEY, it) }
                putInt(IMAGE_KEY, image)
                putInt(ON_BOARDING_TITLE_KEY, title)
                putParcelableArrayList(
                    ON_BOARDING_STEPS_KEY,
                    ArrayList(onBoardingSteps)
                )
                putInt(POSITIVE_BUTTON_LABEL_KEY, positiveLabel)
                putInt(POSITIVE_BUTTON_COLOR_KEY, positiveColor)
                negativeLabel?.let { putInt(NEGATIVE_BUTTON_LABEL_KEY, it) }
                putString(TAG_SCREEN_NAME_KEY, screenName)
                putString(REQUEST_KEY, requestKey)
            }
        }
    }
}
