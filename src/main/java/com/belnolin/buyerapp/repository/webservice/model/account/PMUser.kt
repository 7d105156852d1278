/*
 * Holds one account's profile as a parcelable data class whose fields are mostly nullable, plus
 * getters derived from them. The name getters fall back from login or first name to another field.
 * The token getter searches the connection tokens for a mobile light one, and the club check reads
 * the membership status.
 */
package com.belnolin.buyerapp.repository.webservice.model.account

import android.os.Parcelable

import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum

import kotlinx.parcelize.Parcelize

@Parcelize
data class PMUser(
    var login: String? = null,
    var type: PMUserTypeEnum? = null,
    var id: Long? = null,
    var email: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    val visibility: VisibilityEnum? = null,
    val reliability: ReliabilityEnum? = null,
    var tokens: List<ConnectionToken>? = null,
    var buyCount: Int? = null,
    var creationDate: Long? = null,
    var lastLoginDate: Long? = null,
    var address: PMAddress? = null,
    var averageScore: Double? = null,
    var saleCount: Int? = null,
    var isoCountryId: Long? = null,
    var localizedType: String? = null,
    var isNewSeller: Boolean = true,
    var isShopActivationPending: Boolean = true,
    var clubMembership: ClubMembership? = null,
    val isGrantingForAdvertQuestions: Boolean = true,
    var kyc: Kyc? = null,
    var hasToSetupVerificationPhoneNumber: Boolean? = null,
    val userBirthDate: Long? = null,
    val registrationBirthDate: Long? = null,
    var isOnHoliday: Boolean? = null,
    val isTfaMethodSet: Boolean = false,
    val taxIdentificationStatus: TaxIdentificationStatusEnum? = null
) : Parcelable {

    /**
     * Kotlin string templates print null as "null", so a first name "Ana" with no last name gives
     * "Ana null".
     */
    val fullName: String
        get() = "$firstName $lastName"

    val fullNameOrEmail: String?
        get() {
            // A null or empty first name falls back to the email, which may itself be null.
            return if (firstName.isNullOrEmpty()) {
                email
            }
            else {
                fullName
            }
        }

    val loginOrFirstName: String?
        get() {
            return if (login.isNullOrEmpty()) {
                firstName
            } else {
                login
            }
        }

    val loginOrFullName: String?
        get() {
            // A null or empty login falls back to fullName, so this branch never returns null.
            return if (login.isNullOrEmpty()) {
                fullName
            } else {
                login
            }
        }

    val tokenLight: String?
        get() {
            // Matches "MOBILE_LIGHT" anywhere in tokenType and ignores case. The first match wins,
            // and null tokens or no match give null.
            val connectionToken = tokens?.firstOrNull { token ->
                token.tokenType?.contains("MOBILE_LIGHT", true) == true
            }
            return connectionToken?.tokenId
        }

    fun isClubMember(): Boolean {
        // Gives false when there is no membership, and true only when its status is SUBSCRIBED.
        return clubMembership != null && ClubMembershipStatusEnum.SUBSCRIBED == clubMembership?.clubMemberStatus
    }
}
