package com.belnolin.buyerapp.feature.club.view.event

import com.belnolin.buyerapp.feature.club.model.data.RewardSpendingTypeEnum

/**
 *  Reward Spending bookmark clicked event
 *
 *  @param type - list type
 *  */

class RewardSpendingClickEvent(val type: RewardSpendingTypeEnum)
