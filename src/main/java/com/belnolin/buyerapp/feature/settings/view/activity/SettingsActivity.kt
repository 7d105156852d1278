package com.belnolin.buyerapp.feature.settings.view.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.feature.settings.view.fragment.SettingsFragment

/**
 * Hosts the app settings; the notification preferences replace them in the same container. The
 * SHOW_NOTIFICATION_KEY extra opens those at once.
 */
class SettingsActivity : PMActivity<ViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.bottomNavigationContainerFragment }
        initBinding(ViewBinding { container }, SettingsActivity::class.java.name)
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.bottomNavigationContainerFragment,
                    SettingsFragment.newInstance(intent.getBooleanExtra("SHOW_NOTIFICATION_KEY", false))
                )
                .commit()
        }
    }
}
