/*
 * Uses a FrameLayout with a generated id to hold the finalization fragment, and the shared Rx
 * relay carries the page's answer back. A FastRegisterFinalizationEvent sets the activity result
 * from its finalized flag and closes the activity, so the caller reads the outcome as an activity
 * result.
 */
package com.belnolin.buyerapp.feature.partner.view.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.feature.partner.view.event.FastRegisterFinalizationEvent
import com.belnolin.buyerapp.feature.partner.view.fragment.FastRegisterFinalizationWebViewFragment
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Hosts the page that finalizes a fast-registered account. It ends with RESULT_OK once the account
 * is finalized and the user refreshed, RESULT_CANCELED otherwise.
 */
class FastRegisterFinalizationWebViewActivity : PMActivity<ViewBinding>() {

    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        initBinding(ViewBinding { container }, FastRegisterFinalizationWebViewActivity::class.java.name)
        setContentView(container)
        // The fragment is added only on a first start, so after recreation the fragment manager's
        // restored one is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, FastRegisterFinalizationWebViewFragment.newInstance())
                .commit()
        }
        subscription = PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is FastRegisterFinalizationEvent) {
                // A finalized value of true gives RESULT_OK and false gives RESULT_CANCELED.
                // setResult comes before finish so the result is delivered with it.
                setResult(if (event.finalized) RESULT_OK else RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Ends the relay subscription so no event reaches a destroyed activity.
        subscription?.dispose()
        super.onDestroy()
    }
}
