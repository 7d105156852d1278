/*
 * Builds its screen in code as a padded vertical column holding a title, a text, a join button and
 * a cancel button, and reaches the server through ClubOnboardingRepository. The join button runs
 * registration in the activity's lifecycle scope, and the call's state picks the outcome: a saved
 * membership and RESULT_OK, a bare RESULT_OK, or an error toast with the button enabled again. The
 * cancel button finishes without setting a result.
 */
package com.belnolin.buyerapp.feature.club.view.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import com.belnolin.buyerapp.repository.model.ClubOnboardingRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.launch

/**
 * Joining Club R: what the club gives, and a button that subscribes the user. On success the
 * membership and the refreshed user are saved and the activity ends with RESULT_OK; an existing
 * member ends the same way with nothing sent. Pro sellers cannot join.
 */
class ClubOnboardingActivity : AppCompatActivity() {

    private val repository = ClubOnboardingRepository()

    private lateinit var joinButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts 24 dp to pixels, dropping any fraction: at density 2.75 this gives 66.0, so 66
        // px.
        val padding = (resources.displayMetrics.density * 24).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        content.addView(TextView(this).apply { setText(R.string.club_onboarding_title) })
        content.addView(TextView(this).apply {
            // The cashback text shows only when is3PercentDisabled is false.
            setText(if (repository.is3PercentDisabled) R.string.club_onboarding_text else R.string.club_onboarding_text_cashback)
        })
        joinButton = Button(this).apply {
            setText(R.string.club_join_action)
            // Pro users see the button but cannot press it.
            isEnabled = !repository.isPro
            setOnClickListener { join() }
        }
        content.addView(joinButton)
        content.addView(Button(this).apply {
            setText(R.string.club_join_club_cancel)
            setOnClickListener { finish() }
        })
        setContentView(content)
    }

    private fun join() {
        // The button stays disabled for the whole call so a second tap cannot send a second
        // registration; only the failure branch enables it again.
        joinButton.isEnabled = false
        lifecycleScope.launch {
            when (repository.registerToTheClub().state) {
                PMWsCallStateEnum.SUCCESS -> {
                    repository.setClubMemberStatus(ClubMembershipStatusEnum.SUBSCRIBED)
                    repository.setHasDoneNpsEligibleAction()
                    // The user is fetched again after joining and saved only when that call
                    // succeeds with a body. A failure here does not stop the success path.
                    val userResponse = repository.updateUserInfo()
                    userResponse.body?.takeIf { userResponse.state == PMWsCallStateEnum.SUCCESS }?.let {
                        repository.saveUser(it)
                    }
                    Toast.makeText(this@ClubOnboardingActivity, R.string.club_join_club_success, Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    finish()
                }
                PMWsCallStateEnum.CANCEL -> {
                    // Gives the same result as a join, but nothing is saved and no toast shows.
                    setResult(RESULT_OK)
                    finish()
                }
                else -> {
                    joinButton.isEnabled = true
                    Toast.makeText(this@ClubOnboardingActivity, R.string.club_join_club_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
