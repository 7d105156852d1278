package com.belnolin.buyerapp.feature.club.view.event

import com.belnolin.buyerapp.repository.webservice.model.club.PMClubCampaign

/**
 *  Reward Bonus campaign click event
 *
 *  @param campaign - Club campaign object
 *  @param label - Campaign label
 *  @param target - Which widget the click was performed on
 *  */

class CampaignClickEvent(
    val campaign: PMClubCampaign,
    val label: String?,
    val target: String?
)
