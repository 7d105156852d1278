/*
 * Holds the launch screen until the view model reports ready, then opens onboarding or the root
 * screen and finishes. onCreate subscribes to the event bus and starts the remote config fetch.
 * Each onResume restarts the 1.5 s logo fade, the call-state subscription and the partner info
 * fetch. Three signals lead to a readiness check: a RemoteConfigActivatedEvent on the bus sets
 * partnerInfoReady, the end of the fade sets remoteConfigReady, and a SUCCESS or ERROR call state
 * checks again. onPause drops all subscriptions and resets the flags tied to the fade.
 */
package com.belnolin.buyerapp.common.activity

import android.content.Intent
import android.os.Bundle
import com.belnolin.buyerapp.common.event.RemoteConfigActivatedEvent
import com.belnolin.buyerapp.common.viewmodel.SplashScreenViewModel
import com.belnolin.buyerapp.databinding.ActivitySplashscreenBinding
import com.belnolin.buyerapp.extension.startActivityWithTransition
import com.belnolin.buyerapp.feature.onboarding.view.activity.AppOnboardingActivity
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Activity de splash screen affichée au lancement de l'application
 * Elle se charge du remote config : récupération asynchrone,
 * comportement si les données arrivent avant/après l'animation, navigation
 */
class SplashScreenActivity : PMActivity<ActivitySplashscreenBinding>() {

    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------
    private val viewModel = SplashScreenViewModel()
    /**
     * Holds every Rx subscription. onPause clears it, and onResume checks its size to learn
     * whether the bus subscription is gone.
     */
    private val disposables = CompositeDisposable()

    // ---------------------------------------------------------------------------------------------
    // Private
    // ---------------------------------------------------------------------------------------------

    private fun observeSplashData() {
        // The fetch's disposable is kept here, so onPause disposes it along with the rest.
        disposables.add(viewModel.fetchPartnerInfo())
    }

    private fun observeRemoteConfig() {
        // observeOn moves handling to the main thread, where navigation can start an activity.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { obj: Any -> onBusEvent(obj) }
        )
    }

    private fun onBusEvent(obj: Any) {
        if (obj is RemoteConfigActivatedEvent) onRemoteConfigActivated()
    }

    private fun observeCallState() {
        disposables.add(
            viewModel.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> handleCallState(state) }
        )
    }

    private fun handleCallState(state: PMWsCallStateEnum?) {
        // Either outcome allows navigation; any other state is ignored.
        if (state === PMWsCallStateEnum.SUCCESS || state === PMWsCallStateEnum.ERROR) navigateIfReady()
    }

    private fun navigateIfReady() {
        // Each signal only checks readiness, so whichever of them arrives last is the one that
        // navigates.
        if (viewModel.isReady()) navigateNext()
    }

    private fun clearSplashAnimation(binding: ActivitySplashscreenBinding) {
        binding.splashLogo.clearAnimation()
    }

    private fun onRemoteConfigActivated() {
        // This flag is not reset in onPause, so an event received before a pause still counts
        // after the resume.
        viewModel.partnerInfoReady = true
        navigateIfReady()
    }

    private fun startSplashAnimation() {
        requireBinding { animateLogo(this) }
    }

    private fun animateLogo(binding: ActivitySplashscreenBinding) {
        binding.splashLogo.alpha = 0f
        binding.splashLogo.animate()
            .alpha(1f)
            .setDuration(1500L)
            .withEndAction { onAnimationEnd() }
            .start()
    }

    private fun onAnimationEnd() {
        // If onPause ran first, splashShown is false and this end is ignored. The fade started by
        // the next onResume must finish instead.
        if (viewModel.splashShown) {
            viewModel.remoteConfigReady = true
            if (viewModel.isReady()) navigateNext()
        }
    }

    private fun navigateNext() {
        // The launch extras (a push's landing url) go on, through the onboarding, to the root screen, which opens them.
        if (viewModel.needsOnboarding) startActivityWithTransition(
            Intent(this, AppOnboardingActivity::class.java).apply { intent.extras?.let { putExtras(it) } },
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        else startActivity(Intent(this, RootActivity::class.java).apply { intent.extras?.let { putExtras(it) } })
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    // ---------------------------------------------------------------------------------------------
    // Extends
    // ---------------------------------------------------------------------------------------------
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // This call comes before the duplicate-launch check, so it runs even when this instance
        // finishes at once.
        viewModel.disableBatchLandings()
        // Relaunched from the launcher while the app task already exists: close this duplicate
        if (!isTaskRoot &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action != null &&
            intent.action.equals(Intent.ACTION_MAIN)
        ) {
            // Returning skips inflating the layout and the remote config fetch for this duplicate.
            finish()
            return
        }
        val binding = ActivitySplashscreenBinding.inflate(layoutInflater)
        initBinding(
            binding,
            SplashScreenActivity::class.java.name
        )
        setContentView(this.binding?.root)
        observeRemoteConfig()
        // The bus is subscribed first, so an event posted during the fetch already has a listener.
        viewModel.fetchRemoteConfig()
    }

    override fun onPause() {
        super.onPause()

        // Disposes the bus, call-state and partner-info subscriptions, which onResume creates
        // again.
        disposables.clear()

        requireBinding { clearSplashAnimation(this) }

        // Resetting both flags means a fade cut short here cannot count, so navigation waits for a
        // full fade after the next resume.
        viewModel.splashShown = false
        viewModel.remoteConfigReady = false
    }

    override fun onResume() {
        super.onResume()

        viewModel.splashShown = true

        // onPause cleared the bus subscription made in onCreate; subscribe again once it is gone.
        if (disposables.size() == 0) observeRemoteConfig()

        // On the first resume the bus subscription from onCreate is still held, so only these
        // later subscriptions are added.
        observeCallState()

        startSplashAnimation()

        observeSplashData()
    }

    companion object
}
