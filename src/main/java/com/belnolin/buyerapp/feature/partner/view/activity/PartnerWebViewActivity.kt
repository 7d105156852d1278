package com.belnolin.buyerapp.feature.partner.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.FragmentCrewEventWebViewBinding
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationSuccessEvent
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * A partner merchant's site (EXTRA_LOAD_URL) opened from the Crew hub, with the crew confirmation
 * sheet when SHOW_CREW_CONFIRMATION is set. When the partner takes Club R Pay on Android, the
 * Club R Pay sheet starts the pay flow, whose steps stack over the site in this activity's
 * navigation container. Closing asks before leaving the partner.
 */
class PartnerWebViewActivity : PMActivity<FragmentCrewEventWebViewBinding>() {

    lateinit var viewModel: PartnerViewModel
        private set

    private val disposables = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentCrewEventWebViewBinding.inflate(layoutInflater)
        // The Club R Pay steps are shown in this container, over the partner's site.
        binding.root.addView(
            FrameLayout(this).apply { id = R.id.mainScreenFragmentContainer },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        setContentView(initBinding(binding, PartnerWebViewActivity::class.java.name))
        fragNavController?.rootFragments = listOf(Fragment())
        fragNavController?.initialize(0, savedInstanceState)

        viewModel = ViewModelProvider(this)[PartnerViewModel::class.java]
        val url = intent.getStringExtra("EXTRA_LOAD_URL").orEmpty()
        viewModel.setCurrentUrl(url)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loader.root.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(viewModel.loadUrlWithTimestamp)
        binding.closeButton.setOnClickListener {
            navigationManager.getClubRPay().showLeaveDialog(url, this) { finish() }
        }

        // The crew confirmation tells the partner's cashback, once its details have come
        val showCrewConfirmation = intent.getBooleanExtra("SHOW_CREW_CONFIRMATION", false)
        disposables.add(viewModel.partnerInfoState.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (state == PMWsCallStateEnum.SUCCESS && showCrewConfirmation && viewModel.crewDetails != null) {
                navigationManager.getClubRPay().showCrewConfirmation()
            }
            if (state == PMWsCallStateEnum.SUCCESS && canUseClubRPay()) {
                navigationManager.getClubRPay().showBottomSheet(supportFragmentManager)
            }
        })
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is BankAuthorizationSuccessEvent) {
                // The bank's page lies over this screen, stopped: the confirmation shows once it is started again
                lifecycleScope.launch { withStarted { navigationManager.getClubRPay().showConfirmationDialog() } }
            }
        })
        if (savedInstanceState == null) {
            disposables.add(viewModel.fetchPartnerInfo())
        }
    }

    /**
     * The pay flow is offered only where the partner takes it on Android and it is not switched off.
     */
    private fun canUseClubRPay(): Boolean =
        viewModel.isAppsAndroidActive && !viewModel.isCrpDisabled && !viewModel.isCrpEmergencyDisabled

    /**
     * The view the Club R Pay steps are laid over.
     */
    fun getStepsContainer(): View = findViewById(R.id.mainScreenFragmentContainer)

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
