/*
 * Builds a bare FrameLayout as the whole content, puts the bank authorization fragment into it
 * with three values from the intent, and then listens on the app-wide Rx event relay. A success,
 * failure or cancel event posted there ends the activity. The subscription is made in onCreate and
 * disposed in onDestroy.
 */
package com.belnolin.buyerapp.feature.partner.view.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationCancelEvent
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationFailureEvent
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationSuccessEvent
import com.belnolin.buyerapp.feature.partner.view.fragment.BankAuthorizationWebViewFragment
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Hosts the bank's 3-D Secure page for a Club R Pay token (CLUB_R_PAY_TOKEN, CRPER_TIMESTAMP,
 * PARTNER_NAME); it closes once the page reports success or failure.
 */
class BankAuthorizationWebViewActivity : PMActivity<ViewBinding>() {

    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets a generated id so the fragment transaction has a view to replace
        // into, since no layout file is inflated.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        initBinding(ViewBinding { container }, BankAuthorizationWebViewActivity::class.java.name)
        setContentView(container)
        // The fragment is added only on a first start, because after recreation the fragment
        // manager restores it. A missing token or timestamp becomes an empty string, while a
        // missing partner name stays null.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    container.id,
                    BankAuthorizationWebViewFragment.newInstance(
                        intent.getStringExtra("CLUB_R_PAY_TOKEN").orEmpty(),
                        intent.getStringExtra("CRPER_TIMESTAMP").orEmpty(),
                        intent.getStringExtra("PARTNER_NAME")
                    )
                )
                .commit()
        }
        // Subscribed on every creation, recreation included, so a recreated activity still closes
        // when the page reports. Events are handled on the main thread because finish acts on the
        // activity.
        subscription = PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is BankAuthorizationSuccessEvent || event is BankAuthorizationFailureEvent || event is BankAuthorizationCancelEvent) {
                // A second matching event that arrives while the activity is already finishing
                // does not call finish again.
                if (!isFinishing) finish()
            }
        }
    }

    override fun onDestroy() {
        // Disposing here stops the relay from calling into this activity once it is destroyed.
        subscription?.dispose()
        super.onDestroy()
    }
}
