package com.belnolin.buyerapp.feature.review.view.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.transition.Scene
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.FragmentCreateReviewBinding
import com.belnolin.buyerapp.databinding.FragmentCreateReviewSceneBBinding
import com.belnolin.buyerapp.feature.review.viewmodel.CreateReviewViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.ImageUtils

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Fragment responsible for creating a new product review.
 *
 * This fragment allows the user to:
 *  - Select a rating from 1 to 5 stars
 *  - Write a review message
 *  - Publish the review, optionally handling forced publication
 *  - Navigate back to the previous screen
 *
 * It manages:
 *  - Scene transitions (A/B scenes)
 *  - Star rating animations
 *  - Input validation
 *  - UI feedback (loading, errors, dialogs)
 *
 * The business logic is delegated to [CreateReviewViewModel].
 */
class CreateReviewFragment : PMFragment<FragmentCreateReviewBinding>() {

    companion object {

        /**
         * Creates a new instance of [CreateReviewFragment]
         * with the required product information.
         */
        fun newInstance(
            productId: Long,
            title: String?,
            imageUrl: String?
        ) = CreateReviewFragment().apply {
            // These keys must match the ones read in onCreate. Title and image URL may be null.
            arguments = Bundle().apply {
                putLong("PRODUCT_ID", productId)
                putString("TITLE", title)
                putString("IMAGE_URL", imageUrl)
            }
        }
    }

    /**
     * Reference to the viewModel.
     */
    private lateinit var viewModel: CreateReviewViewModel

    /**
     * Scene B binding (second layout state)
     */
    private var sceneBBinding: FragmentCreateReviewSceneBBinding? = null

    /**
     * Indicates whether a star animation is currently running.
     * Used to ignore star clicks until the animation ends.
     */
    private var publishing = false

    /**
     * Publication logic
     */

    /**
     * Initiates the review publication process.
     *
     * Observes the ViewModel flow and handles all possible states:
     * - SUCCESS → navigation to previous screen
     * - ERROR → display generic error
     * - CONFLICT → ask for forced publication
     * - BAD_PARAMETERS → invalid input
     * - TOKEN_REQUIRED → authentication required
     * - DEPRECATED → display the deprecation message
     */
    private fun publishReview() {
        // Launched in lifecycleScope, so the request coroutine is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // The string templates turn a missing Scene B binding or null text into the literal
            // text "null" rather than failing. Only the first emitted state is used, and later
            // emissions are ignored.
            val result = viewModel.publishReview(
                "${sceneBBinding?.formField?.valueEditText?.text}",
                "${sceneBBinding?.inputField?.text}"
            ).take(1).first()

            // Waits until the fragment is at least STARTED before showing dialogs, snackbars or
            // navigating, so a reply that arrives while stopped is handled on return. States not
            // listed below are ignored here.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> onSuccess()
                    PMWsCallStateEnum.ERROR -> showGenericError()
                    PMWsCallStateEnum.CONFLICT -> showForcedPublicationDialog()
                    PMWsCallStateEnum.BAD_PARAMETERS -> showBadParametersError()
                    PMWsCallStateEnum.TOKEN_REQUIRED -> showLoginRequired()
                    PMWsCallStateEnum.DEPRECATED -> showDeprecatedMessage()
                    else -> Unit
                }
            }
        }
    }

    /**
     * UI State Management
     */

    /**
     * Binds product information (name and image) into the UI.
     */
    private fun bindProductInfo(binding: FragmentCreateReviewBinding) {
        binding.sceneBinding.secondTextView.text = viewModel.getTitle()
        // The image loads only when a URL exists and the fragment is attached to a context.
        viewModel.getImageUrl()?.let { image ->
            context?.let { ctx ->
                Glide.with(ctx).load(ImageUtils.buildUrl(image))
                    .listener(CustomRequestListener(binding.sceneBinding.imageView8))
                    .into(binding.sceneBinding.imageView8)
            }
        }
    }

    /**
     * Sets the default hint text for the review field.
     */
    private fun setReviewHint() {
        sceneBBinding?.formField?.inputLayout?.hint = getString(R.string.leave_a_review_textarea_hint)
    }

    private fun applyScaleUp(view: View, it: ValueAnimator) {
        view.scaleX = it.animatedValue as Float
        view.scaleY = it.animatedValue as Float
    }

    private fun applyScale(view: View, it: ValueAnimator) {
        view.scaleX = it.animatedValue as Float
        view.scaleY = it.animatedValue as Float
    }

    /**
     * Animates star transitions from Scene A to Scene B.
     *
     * @param count Progressive index used for staggered animation
     * @param selected Selected rating
     */
    private fun animateStarsIn(count: Int, selected: Int) {
        // Scene A stars are animated one by one from 1 up to the chosen rating; reset is false, so
        // the publishing flag is untouched.
        if (count <= selected) {
            val star = getSceneAStar(count)

            animateHideStar(
                star,
                endOpacity = 0f,
                false
            )

            // The no-argument Handler posts to the calling thread's looper. That is the main
            // thread here, because this runs from a click handler or an earlier post.
            Handler().postDelayed({ animateStarsIn(count + 1, selected) }, 100L)
        } else {

            // The timing lines the transition up with the last star. For selected = 3, stars start
            // at 0, 100 and 200 ms, and each set lasts 300 ms, so the last one ends at 500 ms.
            // This post fires at 300 + 200 = 500 ms.
            Handler().postDelayed({ handleSceneTransition(selected)}, 200L)
        }
    }

    /**
     * Animates the stars of Scene B one after the other, up to the new rating
     * (used when the rating increases).
     *
     * Uses recursive delayed calls to create a staggered animation effect
     * on each star sequentially.
     *
     * @param current The current selected rating (before update)
     * @param count The index of the star to animate
     * @param selected The new rating selected by the user
     */
    private fun animateStarsStep(current: Int, count: Int, selected: Int) {

        if (count <= selected) {

            val star = getSceneBStar(count)
            // The star that was already lit starts at alpha 1; the others fade in from 0. For
            // example, going from 2 to 4 animates star 2 from 1 to 1 and stars 3 and 4 from 0 to
            // 1.
            val finalOpacity = if (count == current) 1f else 0f
            animateHideStar(
                star,
                endOpacity = finalOpacity,
                reset = count == selected
            )

            Handler().postDelayed({ animateStarsStep(current, count + 1, selected) }, 100L)
        }
    }

    /**
     * Animates the stars of Scene B one after the other, down to the new rating
     * (used when the rating decreases).
     */
    private fun animateStarsOut(count: Int, selected: Int) {
        if (count >= selected) {
            val star = getSceneBStar(count)
            // The new top star ends at alpha 1 and the stars above it end at 0.
            val finalOpacity = if (count == selected) 1f else 0f
            animateShowStar(
                star,
                finalOpacity,
                count == selected
            )

            Handler().postDelayed({ animateStarsOut(count - 1, selected) }, 100L)
        }
    }

    private fun animateShowStar(star: ImageView?, endOpacity: Float, reset: Boolean) {

        if (star != null) {

            // Made visible first, because a star may have been hidden before its alpha is
            // animated.
            star.visibility = View.VISIBLE

            val opacity = createFadeAnimator(1f, endOpacity, star)
            val growAnimator = createGrowAnimator(star)
            val bounceAnimator = createBounceAnimator(star)
            AnimatorSet().let { set ->
                addResetListener(set, reset)
                // The star grows, bounces back, then fades. That is three 100 ms steps, so 300 ms
                // per star.
                set.play(growAnimator).before(bounceAnimator)
                set.play(opacity).after(bounceAnimator)
                set.start()
            }
        }
    }

    private fun animateHideStar(star: ImageView?, endOpacity: Float, reset: Boolean) {

        if (star != null) {

            star.visibility = View.VISIBLE

            val opacity = createFadeAnimator(endOpacity, 1f, star)
            val growAnimator = createGrowAnimator(star)
            val bounceAnimator = createBounceAnimator(star)



            AnimatorSet().let { set ->
                addResetListener(set, reset)
                // The star fades first, then grows and bounces back. That is 300 ms per star, so
                // stars staggered by 100 ms overlap.
                set.play(opacity).before(growAnimator)
                set.play(bounceAnimator).after(growAnimator)
                set.start()
            }
        }
    }

    /**
     * Adds a listener to reset the animation state after animation ends.
     */
    private fun addResetListener(set: AnimatorSet, reset: Boolean) {
        // Only the set flagged as the last of a sequence gets the listener; the others leave the
        // flag as it is.
        if (reset) {
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    publishing = false
                }
            })
        }
    }

    /**
     * Creates fade (opacity) animation.
     */
    private fun createFadeAnimator(start: Float, end: Float, target: View) = ValueAnimator.ofFloat(start, end).apply {
        // All three animator steps last 100 ms, and the stagger delays rely on that.
        duration = 100L
        addUpdateListener { applyAlpha(target, it) }
    }

    private fun applyAlpha(view: View, it: ValueAnimator) {
        view.alpha = it.animatedValue as Float
    }

    /**
     * Creates grow animation.
     */
    private fun createGrowAnimator(target: View) = ValueAnimator.ofFloat(1f, 1.4f).apply {
        // Scales both axes together from 1 to 1.4; the bounce animator returns them from 1.4 to 1.
        duration = 100L
        addUpdateListener { applyScaleUp(target, it) }
    }

    /**
     * Creates bounce animation.
     */
    private fun createBounceAnimator(target: View) = ValueAnimator.ofFloat(1.4f, 1f).apply {
        duration = 100L
        addUpdateListener { applyScale(target, it) }
    }

    /**
     * Starts the review publication process and shows loading UI.
     *
     * This method:
     * - Displays the loading state on the submit button
     * - Triggers the review publication flow
     *
     * Used when the user confirms a forced (conflict) publication.
     */
    private fun stopLoadingAndPublish() {
        sceneBBinding?.submitButton?.showLoading()
        this.publishReview()
    }

    /**
     * Selects a star rating value.
     *
     * This method:
     * - Triggers the appropriate star animation (increase or decrease)
     * - Updates the internal ViewModel state
     * - Prevents multiple interactions while animation is in progress
     *
     * The animation behavior depends on the previous rating:
     * - If the new rating is higher → stars appear progressively
     * - If the new rating is lower → stars disappear progressively
     *
     * @param value The selected rating value (expected range: 1..5)
     */
    private fun onStarSelected(value: Int) {

        // Star taps are dropped until the last star of the running sequence ends its animation and
        // clears the flag.
        if (publishing) return
        publishing = true

        // With no rating yet (0), the sequence starts at star 1.
        val current = if (viewModel.getRating() > 0) viewModel.getRating() else 1

        if (current <= value) {
            // The raw previous rating is passed, so a rating of 0 never matches a star index and
            // every star fades in from 0.
            animateStarsStep(viewModel.getRating(), current, value)
        } else {
            // Walks down from the old rating. For example, going from 5 to 2 fades out stars 5, 4
            // and 3, and star 2 stays at full opacity.
            animateStarsOut(current, value)
        }

        // Must stay after the animation calls, which read getRating() as the previous rating.
        viewModel.setRating(value)
    }

    /**
     * Shows the loading state and publishes the review again.
     */
    override fun clearSnackbar() {
        // The snackbar is cleared first, then the review is sent again with the current field
        // values.
        super.clearSnackbar()
        sceneBBinding?.submitButton?.showLoading()
        publishReview()
    }

    /**
     * Validates and submits the review.
     */
    fun onSubmit() {
        submitReview()
    }

    /**
     * Shows forced publication dialog.
     */
    private fun showForcedPublicationDialog() {

        sceneBBinding?.submitButton?.hideLoading()
        // "Yes" shows loading and sends the review again; "No" turns the forced-publication flag
        // off in the view model.
        AlertDialogFragment.create(
            null,
            getString(R.string.product_review_forced_publish_title),
            getString(R.string.product_review_forced_publish_yes),
            getString(R.string.product_review_forced_publish_no),
            { stopLoadingAndPublish() },
            { resetSubmitState() },
            true,
            false
        ).show(parentFragmentManager, "FORCED_PUBLICATION_DIALOG_TAG")
    }

    /**
     * Shows generic error.
     */
    private fun showGenericError() {
        sceneBBinding?.submitButton?.hideLoading()
        showNotification()
    }

    /**
     * Shows "parameters error" error message
     */
    private fun showBadParametersError() {
        sceneBBinding?.submitButton?.hideLoading()
        // Falls back to a default string when the view model has no error message.
        showSnackbar(viewModel.getErrorMessage() ?: getString(R.string.continent_network_log_redscreen_default_title))
    }

    /**
     * Handles a missing or expired token by opening the login.
     */
    private fun showLoginRequired() {
        sceneBBinding?.submitButton?.hideLoading()
        navigateToLogin()
    }

    /**
     * Shows the deprecation message returned by the server.
     */
    private fun showDeprecatedMessage() {
        sceneBBinding?.submitButton?.hideLoading()
        showMessage(viewModel.getErrorMessage())
    }

    /**
     * Called on successful review submission.
     *
     * Hides the loading state and navigates back to the previous screen.
     */
    private fun onSuccess() {
        // Hide loading indicator on submit button
        sceneBBinding?.submitButton?.hideLoading()
        // Navigate back to the previous screen
        navigationManager.popFragment()
    }

    /**
     * Validation
     */

    private fun validateRating() {
        sceneBBinding?.let {
            if (!viewModel.isValueValid("${it.formField.valueEditText.text}")) {
                showFieldError(R.string.product_review_rating_error, it.formField.errorMessage, it.formField.valueEditText, it.formField.inputLayout)
            } else {
                hideValueError()
            }
        }
    }

    private fun validateMessage() {
        sceneBBinding?.let {
            if (!viewModel.isMessageValid("${it.inputField.text}")) {
                showFieldError(R.string.product_review_message_error, it.labelText, it.inputField, it.inputLayout)
            } else {
                hideMessageError()
            }
        }
    }

    private fun showFieldError(resId: Int, textView: TextView, field: EditText, layout: TextInputLayout) {
        textView.text = getString(resId)
        textView.visibility = View.VISIBLE

        // The activated state is set on the text, the field and the layout together, so
        // state-based drawables and colors switch as one.
        textView.setActivated(true)
        field.setActivated(true)
        layout.setActivated(true)
    }

    private fun hideFieldError(textView: TextView, field: EditText, layout: TextInputLayout) {
        textView.text = null
        // INVISIBLE rather than GONE keeps the error line's space, so the fields don't shift when
        // errors appear or clear.
        textView.visibility = View.INVISIBLE

        textView.setActivated(false)
        field.setActivated(false)
        layout.setActivated(false)
    }

    private fun hideMessageError() {
        sceneBBinding?.let {
            hideFieldError(it.labelText, it.inputField, it.inputLayout)
        }
    }

    private fun hideValueError() {
        sceneBBinding?.let {
            hideFieldError(it.formField.errorMessage, it.formField.valueEditText, it.formField.inputLayout)
        }
    }

    /**
     * Maps a 1-based index to a Scene A star view; any other index gives null, which the animate
     * functions skip.
     */
    private fun getSceneAStar(count: Int): ImageView? = when (count) {
        1 -> binding?.sceneBinding?.imageView3
        2 -> binding?.sceneBinding?.imageView9
        3 -> binding?.sceneBinding?.imageView11
        4 -> binding?.sceneBinding?.imageView5
        5 -> binding?.sceneBinding?.imageView1
        else -> null
    }


    /**
     * The same mapping for Scene B stars; an index outside 1..5 gives null and no animation.
     */
    private fun getSceneBStar(count: Int): ImageView? = when (count) {
        1 -> sceneBBinding?.imageFour
        2 -> sceneBBinding?.imageEight
        3 -> sceneBBinding?.imageTen
        4 -> sceneBBinding?.imageSix
        5 -> sceneBBinding?.imageTwo
        else -> null
    }

    /**
     * UI Listeners
     */
    /** Attaches all Scene A listeners. */
    private fun attachClickListeners() {
        requireBinding {
            bindClickListeners(this)
        }
    }

    private fun bindClickListeners(binding: FragmentCreateReviewBinding) {
        binding.sceneBinding.imageView7.setOnClickListener { onCancelClicked(it) }
        binding.sceneBinding.imageView4.setOnClickListener { onRatingOneClicked(it) }
        binding.sceneBinding.imageView10.setOnClickListener { onRatingTwoClicked(it) }
        binding.sceneBinding.imageView12.setOnClickListener { onRatingThreeClicked(it) }
        binding.sceneBinding.imageView6.setOnClickListener { onRatingFourClicked(it) }
        binding.sceneBinding.imageView2.setOnClickListener { onRatingFiveClicked(it) }
    }

    /** Attaches Scene B listeners. */
    private fun attachSceneBListeners() {
        /* Close the current fragment and return to previous screen */
        sceneBBinding?.imageOne?.setOnClickListener { this.onBackClicked(it) }
        /* Validate and submit the review to the server */
        sceneBBinding?.submitButton?.setOnClickListener { this.onPublishClicked(it) }
        /* Handle star selection (rating from 1 to 5 stars) */
        sceneBBinding?.imageFive?.setOnClickListener { this.onStarOneClicked(it) }
        sceneBBinding?.imageNine?.setOnClickListener { this.onStarTwoClicked(it) }
        sceneBBinding?.imageEleven?.setOnClickListener { this.onStarThreeClicked(it) }
        sceneBBinding?.imageSeven?.setOnClickListener { this.onStarFourClicked(it) }
        sceneBBinding?.imageThree?.setOnClickListener { this.onStarFiveClicked(it) }
        /* Manage rating field focus behavior and perform validation */
        sceneBBinding?.formField?.valueEditText?.setOnFocusChangeListener { view, hasFocus -> this.onRatingFocusChanged(view, hasFocus) }
        /* Manage message field focus behavior */
        sceneBBinding?.inputField?.setOnFocusChangeListener { view, hasFocus -> this.onMessageFocusChanged(view, hasFocus) }

        // Focus moving to the section layout, outside the inputs, closes the keyboard.
        sceneBBinding?.sectionLayout?.setOnFocusChangeListener { view, hasFocus ->
            onFieldFocusGained(view, hasFocus)
        }
    }

    /**
     * Hides the keyboard when the section gains focus.
     *
     * @param view The view whose focus has changed (optional)
     * @param hasFocus True if the view is gaining focus
     */
    private fun onFieldFocusGained(
        view: View?,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            hideKeyboard()
        }
    }

    /** Closes the screen. */
    private fun onCancelClicked(view: View) {
        this.handleBackNavigation()
    }

    /** Marks rating 1 as selected. */
    private fun onRatingOneClicked(view: View) {

        // The rating is stored at once, while the animation is still running, and the Scene A
        // stars are made non-clickable so a second tap cannot start another sequence and scene
        // transition.
        animateStarsIn(1, 1)
        viewModel.setRating(1)
        disableInputs()
    }

    /** Marks rating 2 as selected. */
    private fun onRatingTwoClicked(view: View) {

        animateStarsIn(1, 2)
        viewModel.setRating(2)
        disableInputs()
    }

    /** Marks rating 3 as selected. */
    private fun onRatingThreeClicked(view: View) {

        animateStarsIn(1, 3)
        viewModel.setRating(3)
        disableInputs()
    }

    /** Marks rating 4 as selected. */
    private fun onRatingFourClicked(view: View) {

        animateStarsIn(1, 4)
        viewModel.setRating(4)
        disableInputs()
    }

    /** Marks rating 5 as selected. */
    private fun onRatingFiveClicked(view: View) {

        animateStarsIn(1, 5)
        viewModel.setRating(5)
        disableInputs()
    }

    /** Selects a rating from the stars of Scene B. */
    private fun onStarOneClicked(view: View) {
        onStarSelected(1)
    }

    private fun onStarTwoClicked(view: View) {
        onStarSelected(2)
    }

    private fun onStarThreeClicked(view: View) {
        onStarSelected(3)
    }

    private fun onStarFourClicked(view: View) {
        onStarSelected(4)
    }

    private fun onStarFiveClicked(view: View) {
        onStarSelected(5)
    }

    /** Disables interactions with previous stars. */
    private fun disableInputs() {
        requireBinding {
            disableClickable(this)
        }
    }

    private fun disableClickable(binding: FragmentCreateReviewBinding) {
        // Clickability is turned off after setOnClickListener, which had made these views
        // clickable, so the taps stop reaching the listeners.
        binding.sceneBinding.imageView4.isClickable = false
        binding.sceneBinding.imageView10.isClickable = false
        binding.sceneBinding.imageView12.isClickable = false
        binding.sceneBinding.imageView6.isClickable = false
        binding.sceneBinding.imageView2.isClickable = false
    }

    /** Handles publish button click. */
    private fun onPublishClicked(view: View) {
        this.submitReview()
    }

    /** Validates rating and message before submission. */
    private fun submitReview() {
        // Both validators run first so that both field errors can show at the same time. Validity
        // is then checked again to decide whether to publish.
        this.validateRating()
        this.validateMessage()

        val isValueValid = viewModel.isValueValid("${sceneBBinding?.formField?.valueEditText?.text}")
        val isMessageValid = viewModel.isMessageValid("${sceneBBinding?.inputField?.text}")
        if (isValueValid && isMessageValid) {
            // Loading is shown before the request and is hidden by each result handler.
            sceneBBinding!!.submitButton.showLoading()
            this.publishReview()
        }
    }

    /** Handles focus changes on the rating input. */
    private fun onRatingFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            hideValueError()
        } else {
            validateRating()
        }
    }

    /** Handles focus changes on the message input. */
    private fun onMessageFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            hideMessageError()
        } else {
            validateMessage()
        }
    }

    /**
     * Shows stars 1 up to the rating in Scene B; a value outside 1..5 leaves them as they are.
     */
    private fun highlightStars(selectedRating: Int) {
        sceneBBinding?.let { binding ->

            when (selectedRating) {

                1 -> {
                    binding.imageFour.showStars()
                }

                2 -> {
                    binding.imageFour.showStars(binding.imageEight)
                }

                3 -> {
                    binding.imageFour.showStars(
                        binding.imageEight,
                        binding.imageTen
                    )
                }

                4 -> {
                    binding.imageFour.showStars(
                        binding.imageEight,
                        binding.imageTen,
                        binding.imageSix
                    )
                }

                5 -> {
                    binding.imageFour.showStars(
                        binding.imageEight,
                        binding.imageTen,
                        binding.imageSix,
                        binding.imageTwo
                    )
                }
            }
        }
    }

    /** Displays the selected stars in Scene B. */
    private fun View.showStars(vararg moreViews: View) {

        // Each listed star is forced to visible with full alpha, which undoes any fade left over
        // from earlier animations.
        val views = listOf(this) + moreViews

        views.forEach {
            it.visibility = View.VISIBLE
            it.alpha = 1f
        }
    }

    /** Called when the forced publication is declined. */
    private fun resetSubmitState() {
        // Declining keeps the review unsent, and the submit loading was already hidden when the
        // dialog opened.
        viewModel.setForcePublication(false)
    }

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing PRODUCT_ID reads as 0; missing arguments altogether give null for all three
        // values.
        viewModel = CreateReviewViewModel(
            arguments?.getLong("PRODUCT_ID"),
            arguments?.getString("TITLE"),
            arguments?.getString("IMAGE_URL")
        )
    }

    /** Inflates Scene A layout. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = initBinding(FragmentCreateReviewBinding.inflate(inflater), CreateReviewFragment::class.java.name)

    override fun onStart() {
        super.onStart()
        // Pan mode and a hidden bottom bar apply only while the screen is started. onStop restores
        // both, so other screens keep their defaults.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        (activity as? RootActivity)?.applyBottomBarVisibilityDefault(false)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
        (activity as? RootActivity)?.applyBottomBarVisibilityDefault(true)
    }

    /** Sets up listeners after Scene A is ready. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeader()
        attachClickListeners()
    }

    private fun bindHeader() {
        requireBinding {
            bindProductInfo(this)
        }
    }

    /**
     * Navigation handlers
     */
    /** Navigates back to the previous screen. */
    private fun onBackClicked(view: View) {
        this.handleBackNavigation()
    }

    /**
     * Animates a transition to the second layout scene and configures interactive elements.
     *
     * @param rating Rating selected by the user, highlighted in the second scene
     */
    private fun handleSceneTransition(rating: Int) {
        requireBinding { startSceneTransition(rating, this) }
    }

    private fun startSceneTransition(rating: Int,binding: FragmentCreateReviewBinding) {
        context?.let { ctx ->
            sceneBBinding = FragmentCreateReviewSceneBBinding.inflate(layoutInflater, binding.frameLayout, false)
            val sceneB = Scene(binding.frameLayout, sceneBBinding?.root)
            val transition = TransitionInflater.from(ctx).inflateTransition(R.transition.transition_create_review_form).addListener(object : Transition.TransitionListener {
                // Stars, hint and listeners are set as soon as the Scene B views are in place, so
                // they are ready during the animation.
                override fun onTransitionStart(transition: Transition) {
                    highlightStars(rating)
                    setReviewHint()
                    attachSceneBListeners()
                }

                override fun onTransitionEnd(transition: Transition) {
                    val initialTranslation = sceneBBinding?.footerLayout?.bottom
                    // After the scene transition, the footer slides to its resting position and
                    // fades in over 200 ms.
                    sceneBBinding?.footerLayout?.animate()
                        ?.translationY(0f)
                        ?.alpha(1f)
                        ?.setDuration(200)
                        ?.withEndAction {
                            // Only when the fragment still has a view
                            if (view != null) {
                                // Focus, keyboard and the submit button come only after the footer
                                // animation. This keeps the button from being shown or tapped
                                // during the transition.
                                sceneBBinding?.formField?.root?.requestFocus()
                                toggleKeyboard()
                                sceneBBinding?.submitButton?.visibility = View.VISIBLE
                            }
                        }
                        ?.start()
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })

            // Replaces Scene A with Scene B inside frameLayout. Nothing happens if the fragment
            // has no context.
            TransitionManager.go(sceneB, transition)
        }
    }
}
