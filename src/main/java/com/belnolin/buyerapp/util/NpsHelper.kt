package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.model.ChannelMessageRepository
import com.belnolin.buyerapp.repository.model.ChannelsRepository
import com.belnolin.buyerapp.repository.model.ClubOnboardingRepository
import com.belnolin.buyerapp.repository.model.ClubPresentationRepository
import com.belnolin.buyerapp.repository.model.ClubRepository
import com.belnolin.buyerapp.repository.model.CompleteSellingRepository
import com.belnolin.buyerapp.repository.model.MyAccountRepository
import com.belnolin.buyerapp.repository.model.RootRepository
import com.belnolin.buyerapp.repository.model.SalesDetailsConfirmationRepository
import com.belnolin.buyerapp.repository.model.SalesDetailsOnGoingRepository
import com.belnolin.buyerapp.repository.model.SellingHomeRepository
import com.belnolin.buyerapp.repository.model.WalletTransferConfirmationRepository
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Two steps: recordTriggeringClass stores the class on which the survey should appear, then
 * mustDisplayNps shows it there and clears it. Only one class is pending at a time.
 */
object NpsHelper {
    // Pairs of a triggering class and the class on which the NPS is then shown
    private val classMappings = listOf(
        Pair(CompleteSellingRepository::class.java, SellingHomeRepository::class.java),
        Pair(SalesDetailsConfirmationRepository::class.java, SellingHomeRepository::class.java),
        Pair(SalesDetailsOnGoingRepository::class.java, SellingHomeRepository::class.java),
        Pair(WalletTransferConfirmationRepository::class.java, MyAccountRepository::class.java),
        Pair(ChannelMessageRepository::class.java, ChannelsRepository::class.java),
        Pair(ClubRepository::class.java, MyAccountRepository::class.java),
        Pair(ClubOnboardingRepository::class.java, MyAccountRepository::class.java),
        Pair(ClubPresentationRepository::class.java, MyAccountRepository::class.java),
        Pair(RootRepository::class.java, MyAccountRepository::class.java)
    )

    // Minimum number of days between two NPS displays
    private const val daysBetweenSurveys = 90

    /**
     * Determines if the NPS window should be displayed to the user.
     * It checks if NPS is enabled, if the user satisfies certain conditions,
     * if at least one day has passed since the login and if the recorded class to trigger matches.
     *
     * @param isNpsRemoteFlagOn Whether NPS is enabled remotely.
     * @param hasCompletedSellerTasks Whether the user has completed certain tasks.
     * @param classNameTrigger The class name triggering the NPS check.
     * @param userDataPreferences Access to user data preferences.
     * @param npsPreferences Preferences related to NPS.
     * @return True if the NPS window should be shown, false otherwise.
     */
    suspend fun mustDisplayNps(
        isNpsRemoteFlagOn: Boolean,
        hasCompletedSellerTasks: Boolean,
        classNameTrigger: Class<*>,
        userDataPreferences: UserDataPreferences,
        npsPreferences: NPSPreference
    ): Boolean {
        // Check if NPS is enabled and user has completed tasks
        if (!isNpsRemoteFlagOn || !hasCompletedSellerTasks) {
            // The remote flag and the seller tasks are checked before any stored value is read.
            return false
        }

        // Check if at least one day has passed since the last login
        val loginTime = userDataPreferences.getLoginDate().first()?.getOrNull()
        // toDays truncates, so 23 hours 59 minutes after login gives 0 and the survey is refused.
        // A login time in the future gives a negative count and is refused too.
        val daysSinceLogin = loginTime?.let {
            val diffInMillis = System.currentTimeMillis() - it
            TimeUnit.MILLISECONDS.toDays(diffInMillis)
        }

        // A missing login date counts as not eligible.
        if (daysSinceLogin == null || daysSinceLogin < 1) {
            return false
        }

        // Retrieve and check the class name trigger
        val classesNameToTrigger: String? = npsPreferences.displayScreenNpsCard

        // If the recorded class name to trigger contains classNameTrigger, show the NPS
        return if (classesNameToTrigger?.contains(classNameTrigger.toString(), ignoreCase = true) == true) {
            // Refrain from showing the NPS for the next 90 days
            npsPreferences.setDisplayScreenNpsCard(null)
            // Matching is a case-insensitive substring test on Class.toString() (such as "class
            // a.b.X"), the same form recordTriggeringClass stores. Clearing the pending class and
            // stamping the date make isSurveyDue false for 90 days, so nothing new is recorded
            // meanwhile.
            npsPreferences.setLastNpsDateTime(System.currentTimeMillis())
            true
        } else {
            // The pending class is kept, so the survey can still appear on a later visit to that
            // class.
            false
        }
    }

    /**
     * Records the class on which the NPS should later be shown, for the given triggering class.
     * Only done when no class is recorded yet and the survey is due.
     *
     * @param triggeringClass The class triggering the NPS check.
     * @param npsPreferences Preferences related to NPS.
     */
    fun recordTriggeringClass(
        triggeringClass: Class<*>,
        npsPreferences: NPSPreference
    ) {
        // Checks if a class to trigger is already set or if it is too soon to show NPS again
        if (npsPreferences.displayScreenNpsCard != null || !isSurveyDue(npsPreferences)) {
            // A pending class is never overwritten, so the first trigger within a due period
            // decides where the survey appears.
            return
        }

        // The first matching pair wins. A class not listed records nothing. Several triggers share
        // one target, so any of the three selling classes lead to SellingHomeRepository.
        classMappings
            .firstOrNull { it.first == triggeringClass }
            ?.let { (_, childClass) ->
                // Stores the class on which the NPS should then be shown
                npsPreferences.setDisplayScreenNpsCard(childClass.toString())
            }
    }

    /**
     * Determines if an NPS survey is due to be shown based on the last survey date.
     * Defaults to true if the last date is not available or if 90 days or more have passed.
     *
     * @param npsPreferences Preferences related to NPS.
     * @return True if the survey is due, false otherwise.
     */
    private fun isSurveyDue(npsPreferences: NPSPreference): Boolean {
        // -1 means no survey was ever shown, which makes one due. A survey 89 days and 23 hours
        // ago truncates to 89 days and is not due yet.
        val lastSurveyMillis = npsPreferences.lastNpsDateTime.takeIf { it != -1L }
        val daysSinceLastSurvey = lastSurveyMillis?.let {
            val diffInMillis = System.currentTimeMillis() - it
            TimeUnit.MILLISECONDS.toDays(diffInMillis)
        }

        return daysSinceLastSurvey == null || daysSinceLastSurvey >= daysBetweenSurveys
    }
}
