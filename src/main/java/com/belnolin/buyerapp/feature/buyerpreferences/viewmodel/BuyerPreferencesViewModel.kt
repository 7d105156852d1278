/*
 * Backs the buyer preferences list: fetchPreferences loads the user from the repository, caches it
 * and saves it, then buildItems turns that cached user into a flat list of header and value rows
 * that getItemCount, getItemViewType and getItem read by position. buildItems must come after a
 * successful fetchPreferences, since it does nothing while no user is cached.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreference
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreferenceTypeEnum
import com.belnolin.buyerapp.repository.model.BuyerPreferencesRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum.HEADER
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum.VALUE
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

@StabilityInferred(parameters = 0)
class BuyerPreferencesViewModel(
    repository: BuyerPreferencesRepository = BuyerPreferencesRepository()
) : BaseViewModel() {

    private val buyerPreferencesRepository: BuyerPreferencesRepository = repository

    /**
     * Each entry pairs a row type with its payload: a string resource id for HEADER rows and a
     * BuyerPreference for VALUE rows.
     */
    private val items: MutableList<Pair<ListViewAdapterItemTypeEnum, Any?>> = mutableListOf()
    /**
     * Set only by a successful fetchPreferences; while it is null, buildItems leaves the list
     * untouched.
     */
    private var user: PMUser? = null

    fun getItem(position: Int): Any? {
        return items[position].second
    }

    fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the enum ordinal, so reordering ListViewAdapterItemTypeEnum changes the
     * numbers the adapter sees; position must lie in 0 until getItemCount().
     */
    fun getItemViewType(position: Int): Int {
        return items[position].first.ordinal
    }

    fun fetchPreferences(): Flow<PMWsCallStateEnum> = channelFlow {
        buyerPreferencesRepository.fetchUserInfo().run {
            when {
                // A failed state or a missing body goes to sendError without replacing the cached
                // user, so a user from an earlier fetch stays available to buildItems.
                state != PMWsCallStateEnum.SUCCESS || body == null -> sendError(channel, this)
                else -> {
                    user = body
                    buyerPreferencesRepository.saveUserData(user)
                    // Success is signalled only after the user is cached and saved, so a collector
                    // may call buildItems as soon as it sees it.
                    channel.trySend(PMWsCallStateEnum.SUCCESS)
                }
            }
        }
    }

    fun markPersonalInformationAccessed() {
        buyerPreferencesRepository.setPersonalInformationHasBeenAccessed()
    }

    fun buildItems() {
        user?.run {
            items.run {
                // Clearing first makes repeated calls replace the rows instead of appending
                // duplicates; with a user present the list ends with three headers and five value
                // rows.
                clear()

                // header
                add(Pair(HEADER, R.string.dashboard_profile))
                // personal info
                add(
                    Pair(
                        VALUE, BuyerPreference(
                            mainText = fullName,
                            typeEnum = BuyerPreferenceTypeEnum.PERSONAL_INFO
                        )
                    )
                )
                // email label
                add(
                    Pair(
                        VALUE, BuyerPreference(
                            mainText = email,
                            typeEnum = BuyerPreferenceTypeEnum.EMAIL
                        )
                    )
                )
                // password label
                add(
                    Pair(
                        VALUE, BuyerPreference(
                            mainTextRes = R.string.personal_info_password_label,
                            typeEnum = BuyerPreferenceTypeEnum.PASSWORD
                        )
                    )
                )
                add(Pair(HEADER, R.string.preferences_shipping))
                // With an address, the row shows address1 and a secondary text of zip code then
                // city, e.g. zipCode 75001 and city Paris give "75001 Paris"; with no address, a
                // standard label row of the same ADDRESS type takes its place.
                address?.run {
                    add(
                        Pair(
                            VALUE, BuyerPreference(
                                mainText = address1,
                                secondaryText = "$zipCode $city",
                                iconRes = R.drawable.ic_info,
                                typeEnum = BuyerPreferenceTypeEnum.ADDRESS
                            )
                        )
                    )
                } ?: run {
                    add(
                        Pair(
                            VALUE, BuyerPreference(
                                mainTextRes = R.string.personal_info_standard_label,
                                typeEnum = BuyerPreferenceTypeEnum.ADDRESS
                            )
                        )
                    )
                }
                // The security section follows shipping whether or not an address exists.
                add(Pair(HEADER, R.string.preferences_security))
                add(
                    Pair(
                        VALUE, BuyerPreference(
                            mainTextRes = R.string.preferences_security_summary,
                            secondaryTextRes = R.string.preferences_remember_me_summary,
                            iconRes = R.drawable.ic_shield_xsmall,
                            typeEnum = BuyerPreferenceTypeEnum.SECURITY
                        )
                    )
                )
            }
        }
    }
}
