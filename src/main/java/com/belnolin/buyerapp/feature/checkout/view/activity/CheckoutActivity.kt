/*
 * Hosts CheckoutFragment in the shared web view layout. The binding is set up first because its
 * root becomes the content view.
 */
package com.belnolin.buyerapp.feature.checkout.view.activity

import android.os.Bundle
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.ActivityWebViewBinding
import com.belnolin.buyerapp.feature.checkout.view.fragment.CheckoutFragment

/**
 * The checkout screen (NavigationManager.Web.openCheckout, extra "checkoutUrl"): it holds the
 * checkout pages.
 */
class CheckoutActivity : PMActivity<ActivityWebViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding(ActivityWebViewBinding.inflate(layoutInflater), CheckoutActivity::class.java.name)
        setContentView(binding?.root)
        // The fragment is added only on a fresh start. After a recreation the fragment manager
        // restores it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.webViewFragmentContainer, CheckoutFragment())
                .commitNowAllowingStateLoss()
        }
    }
}
