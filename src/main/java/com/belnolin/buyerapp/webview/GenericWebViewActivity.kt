package com.belnolin.buyerapp.webview

import android.os.Bundle
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.ActivityWebViewBinding
import com.belnolin.buyerapp.tracking.GTMHelper

/**
 * A web page in its own screen, for the pages opened from outside the root screen (a web page
 * opened from another activity, a partner launch, a reset-password link): it holds one
 * GenericWebViewFragment. Extras: the url (EXTRA_GENERIC_WEB_VIEW_LOAD_URL), the tracking event
 * name (EXTRA_TAG_EVENT_NAME), and EXTRA_SHOULD_FINISH_AFTER_OVERRIDE_URL: the screen closes once
 * the page hands a link to the app.
 */
class GenericWebViewActivity : PMActivity<ActivityWebViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding(ActivityWebViewBinding.inflate(layoutInflater), GenericWebViewActivity::class.java.name)
        setContentView(binding?.root)
        intent.getStringExtra(EXTRA_TAG_EVENT_NAME)?.let { eventName ->
            GTMHelper.logEvent(this, "affichage", GTMHelper.getScreenBundle().apply { putString("screen", eventName) })
        }
        if (savedInstanceState == null) {
            loadUrl(intent.getStringExtra(EXTRA_GENERIC_WEB_VIEW_LOAD_URL).orEmpty(), null)
        }
    }

    /**
     * Shows the url in this screen, in place of the page shown.
     */
    fun loadUrl(url: String, source: String?) {
        val fragment = GenericWebViewFragment.getInstance(url, source = source)
        supportFragmentManager.beginTransaction()
            .replace(R.id.webViewFragmentContainer, fragment)
            .commitNowAllowingStateLoss()
        fragment.finishActivityOnLoad = intent.getBooleanExtra(EXTRA_SHOULD_FINISH_AFTER_OVERRIDE_URL, false)
    }

    companion object {
        const val EXTRA_GENERIC_WEB_VIEW_LOAD_URL = "EXTRA_GENERIC_WEB_VIEW_LOAD_URL"
        const val EXTRA_TAG_EVENT_NAME = "EXTRA_TAG_EVENT_NAME"
        const val EXTRA_SHOULD_FINISH_AFTER_OVERRIDE_URL = "EXTRA_SHOULD_FINISH_AFTER_OVERRIDE_URL"
    }
}
