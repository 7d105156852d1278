package com.belnolin.buyerapp.feature.settings.view.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.feature.settings.view.fragment.SettingsFragment

/**
 * Hosts the app settings under its toolbar; the notification preferences replace them in the same
 * container. The SHOW_NOTIFICATION_KEY extra opens those at once.
 */
class SettingsActivity : PMActivity<ViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_settings, null)
        initBinding(ViewBinding { root }, SettingsActivity::class.java.name)
        setContentView(root)
        // the action bar whose title the notification preferences set
        setupToolbar(getString(R.string.settings_title))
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
