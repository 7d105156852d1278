/*
 * Hosts the payment screen. On creation it places a PaymentFragment in the container (first
 * creation only), marks the window secure, logs a screen view, pads the root for system insets and
 * installs a back handler. The back handler asks the activity's own PaymentViewModel whether to
 * restart the root activity or just finish.
 */
package com.belnolin.buyerapp.feature.payment.view.activity

import android.os.Bundle
import android.view.WindowManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.ActivityPaymentBinding
import com.belnolin.buyerapp.extension.addOnBackPressedCallback
import com.belnolin.buyerapp.extension.applyMarginInsets
import com.belnolin.buyerapp.feature.payment.view.fragment.PaymentFragment
import com.belnolin.buyerapp.feature.payment.viewmodel.PaymentViewModel
import com.belnolin.buyerapp.tracking.GTMHelper

class PaymentActivity : PMActivity<ActivityPaymentBinding>() {

    private val viewModel = PaymentViewModel()

    private fun setupBindingRoot() {
        requireBinding { applyRootPadding(this) }
    }

    private fun applyRootPadding(binding: ActivityPaymentBinding) {
        // Margins are applied only for the right and top insets, leaving the left and bottom edges
        // unchanged.
        binding.root.applyMarginInsets(insetRight = true, insetTop = true)
    }

    /**
     * Handle device back button click:
     * navigates away when the view model asks for it, otherwise simply finishes the activity.
     */
    private fun handleBack(activity: PaymentActivity) = with(activity) {
        if (viewModel.shouldRedirectOnBack()) {
            navigationManager.restartRootActivity()
        } else {
            finish()
        }
    }

    private fun logScreenView() {
        GTMHelper.logEvent(this, "affichage", GTMHelper.getScreenBundle().apply {
            putString("screen", "paiement")
        })
    }

    // Life Cycle & Events

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init View Binding
        initBinding(ActivityPaymentBinding.inflate(layoutInflater), PaymentActivity::class.java.name)
        setContentView(binding?.root)
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.paymentFragmentContainer, PaymentFragment())
                .commitNowAllowingStateLoss()
        }

        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays such
        // as screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        logScreenView()

        // Setting root view insets margin for show shopping cart edge to edge
        setupBindingRoot()

        val activity = this
        addOnBackPressedCallback { handleBack(activity) }
    }

}
