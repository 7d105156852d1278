/*
 * Shows a full-screen error page built from the shared error layout, with a fixed icon, title,
 * message and button text. Tapping the button closes the page. Activity transitions are requested
 * with no enter or exit transition, and every finish ends with a fade-out animation.
 */
package com.belnolin.buyerapp.feature.login.view.activity

import android.os.Bundle
import android.view.Window
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.ErrorLayoutBinding
import com.belnolin.buyerapp.extension.overrideTransition

class UserDeniedActivity : PMActivity<ErrorLayoutBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestFeature must run before any content is set, and that happens later in
        // populateErrorLayout. Moving the binding above this block would make requestFeature
        // throw.
        window.apply {
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            enterTransition = null
            exitTransition = null
        }

        initBinding(ErrorLayoutBinding.inflate(layoutInflater), UserDeniedActivity::class.java.name)
        populateErrorLayout()
        setupRetryButton()
    }

    /**
     * Applies to every finish, including the button tap: no enter animation for the next screen
     * and a fade-out for this one.
     */
    override fun finish() {
        super.finish()
        overrideTransition(0, R.anim.fade_out)
    }

    private fun populateErrorLayout() {
        requireBinding {
            setContentView(root)
            errorIcon.setImageResource(R.drawable.ic_fractal_happy)
            subtitle.setText(R.string.account_deleted_retry_message)
            errorTitle.setText(R.string.account_deleted_retry_title)
            button.setText(R.string.account_deleted_retry_button)
        }
    }

    private fun setupRetryButton() {
        requireBinding { attachCloseListener() }
    }

    /**
     * The button only closes this activity; it starts nothing else.
     */
    private fun ErrorLayoutBinding.attachCloseListener() = button.setOnClickListener {
        finish()
    }
}
