/*
 * Shows a club presentation screen and lets the user subscribe to the club. newInstance packs a
 * seller campaign name, an optional reimbursement and an e-shop flag into arguments, and onCreate
 * hands them to the view model. onViewCreated then fills the texts and the action button's
 * visibility from view-model queries. Tapping the button waits for one subscription state and
 * handles it once the fragment is at least started. A TOKEN_REQUIRED state starts login, and
 * onLoginSucceeded observes the state again.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubPresentationBinding
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.extension.setSuperscript
import com.belnolin.buyerapp.feature.club.viewmodel.ClubPresentationViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Presents the club and lets the user subscribe to it.
 *
 * When the subscription succeeds, the target fragment receives
 * `onActivityResult(targetRequestCode, Activity.RESULT_OK, null)`.
 */
class ClubPresentationFragment : PMFragment<FragmentClubPresentationBinding>() {
	companion object {
		fun newInstance(sellerCampaignName: String?, reimbursement: Double?, isEshop: Boolean) =
			ClubPresentationFragment().apply {
				arguments = Bundle().apply {
					putString("SELLER_CAMPAIGN_NAME", sellerCampaignName);
					// The reimbursement is stored only when non-null, so a null value leaves the
					// key absent.
					reimbursement?.also {
						putDouble("REIMBURSEMENT", it);
					}
					putBoolean("IS_ESHOP", isEshop);
				}
			}
	}

	private lateinit var viewModel: ClubPresentationViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Bundle.getDouble returns 0.0 for an absent key, so a null reimbursement arrives here as
		// 0.0 whenever arguments exist. IS_ESHOP defaults to false only when arguments are null.
		viewModel = ClubPresentationViewModel(
			arguments?.getString("SELLER_CAMPAIGN_NAME"),
			arguments?.getDouble("REIMBURSEMENT"),
			arguments?.getBoolean("IS_ESHOP") ?: false
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	) = initBinding(
		FragmentClubPresentationBinding.inflate(inflater),
		ClubPresentationFragment::class.java.name
	)

	override fun onStart() {
		super.onStart()
		// The bottom bar stays hidden from onStart to onStop and is shown again in onStop.
		showBottomBar(false)
	}

	override fun onStop() {
		super.onStop()
		showBottomBar(true)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindClickListeners()
		bindReimbursement()
		bindTexts()
		bindBannerVisibility()
		trackEvent("affichage", GTMHelper.getScreenBundle())
	}

	private fun bindReimbursement() = requireBinding {
		// With a seller campaign, the seventh text names it and the header highlights the
		// seventh_text2 phrase inside the fifth text. Without one, the whole fifth block is hidden
		// and the header is left unchanged.
		if (viewModel.hasSellerCampaign()) {
			seventhText.text = getString(
				R.string.club_presentation_seventh_text1,
				viewModel.sellerCampaignName()
			)
			val textToFind = getString(R.string.club_presentation_seventh_text2)
			val forWhat = getString(R.string.club_presentation_fifth_text,
			                        textToFind)
			val foundSpannable = SpannableString(forWhat)
			foundSpannable.setColorOnSubstring(ContextCompat.getColor(requireContext(),
			                                                          R.color.purple_18),
			                                   textToFind)
			headerText.text = foundSpannable
		}
		else {
			fifthLayout.visibility = View.GONE
		}
	}

	private fun bindTexts() = requireBinding {
		firstText.setText(
			if (viewModel.hasFreeTrial())
				R.string.club_presentation_first_text_free
			else
				R.string.club_presentation_first_text_not_free)
		if (viewModel.hasReimbursement()) {
			// The formatted amount gets its last character superscripted and all earlier
			// characters bolded. For example, a 6-character string has indices 0–4 bold and index
			// 5 superscript.
			NumberUtils.formatPrice(viewModel.reimbursementAmount(), isCurrency = true).apply {
				SpannableString(this).apply {
					setSuperscript(length - 1, length)
					setBold(0, length - 1)
					thirdText.text = this
				}
			}
		}
		else {
			// With no reimbursement, the third block is hidden and the fourth block gets a
			// bordered background. The fifth and sixth texts switch to the alternative strings.
			thirdLayout.visibility = View.GONE
			fourthLayout.setBackgroundResource(R.drawable.rounded_rect_cpc_with_border)
			fifthText.setText(R.string.club_presentation_eighth_text)
			sixthText.setText(R.string.club_presentation_ninth_text)
		}
	}

	private fun bindBannerVisibility() = requireBinding {
		// Members and users for whom the club is unavailable get no action button.
		actionButton.visibility =
			if (viewModel.isMember || viewModel.isClubUnavailable()) View.GONE else View.VISIBLE
	}

//region click handling
	private fun joinClub() = requireBinding {
		// The loading state is cleared only by the error, deprecated and login-cancel paths.
		// Success, cancel and bad-parameter results leave the screen instead.
		actionButton.showLoading()
		trackEvent("inscriptionClubR", GTMHelper.getTouchBundle())
		observeSubscriptionState()
	}

	private fun bindClickListeners() {
		requireBinding {
			firstImage.setOnClickListener { handleBackNavigation() }
			actionButton.setOnClickListener { joinClub() }
		}
	}

	private fun observeSubscriptionState() {
		lifecycleScope.launch {
			// Only the first emitted state is taken, so each tap or successful login starts a
			// fresh one-shot wait.
			val state = viewModel.subscriptionStateFlow()
				.take(1)
				.first()
			// The outcome is held until the lifecycle reaches STARTED, so messages and navigation
			// never run while the fragment is stopped.
			withStateAtLeast(Lifecycle.State.STARTED) {
				when (state) {
					// After login, onLoginSucceeded calls observeSubscriptionState again, which
					// retries the subscription result.
					PMWsCallStateEnum.TOKEN_REQUIRED -> loginActivityForResultRequired()
					PMWsCallStateEnum.SUCCESS -> onSubscribeSuccess()
					PMWsCallStateEnum.ERROR -> showErrorMessage()
					PMWsCallStateEnum.CANCEL -> onSubscribeCancel()
					PMWsCallStateEnum.BAD_PARAMETERS -> handleBadParametersError()
					PMWsCallStateEnum.DEPRECATED -> handleDeprecated()
					else -> Unit
				}
			}
		}
	}
//endregion

//region callback for WS
	private fun onSubscribeSuccess() {
		showMessage(getString(R.string.club_join_club_success))
		// The target is notified with RESULT_OK and null data before navigating back.
		targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
		handleBackNavigation()
	}

	private fun onSubscribeCancel() {
		showMessage(getString(R.string.club_join_club_cancel))
		handleBackNavigation()
	}

	private fun showErrorMessage() {
		requireBinding {
			actionButton.hideLoading()
		}
		showMessage(getString(R.string.club_join_club_error))
	}

//Login
	override fun onLoginSucceeded() {
		super.onLoginSucceeded()
		observeSubscriptionState()
	}

	override fun onLoginCancelled() {
		super.onLoginCancelled()
			requireBinding {
				// No subscription follows a cancelled login, so the button's loading state is
				// reset here.
				actionButton.hideLoading()
			}
	}
	private fun handleBadParametersError() =
		showMessage(getString(R.string.base_error_unknown_error)).also {
			handleBackNavigation()
		}
	private fun handleDeprecated() {
		requireBinding {
			actionButton.hideLoading()
		}
		// The message text comes from the view model and is shown through the login message
		// helper.
		showLoginMessage(viewModel.getErrorMessage())
	}

//endregion

	private fun trackEvent(tag: String, bundle: Bundle) {
		// Events are logged only while a context is attached. The caller's bundle is extended in
		// place with the screen name and the e-shop flag as a string.
		context?.also { nonNullContext ->
			bundle.putString("screen", "popin-clubr")
			bundle.putString("isEshop", viewModel.isEshop.toString())
			GTMHelper.logEvent(nonNullContext, tag, bundle)
		}
	}
}
