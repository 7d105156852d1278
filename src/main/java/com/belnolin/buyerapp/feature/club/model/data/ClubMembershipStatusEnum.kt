/*
 * Two membership states; joining through the onboarding screen saves SUBSCRIBED.
 */
package com.belnolin.buyerapp.feature.club.model.data

enum class ClubMembershipStatusEnum {
    SUBSCRIBED,
    NOT_SUBSCRIBED
}
