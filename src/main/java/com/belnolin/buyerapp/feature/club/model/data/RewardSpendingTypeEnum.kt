package com.belnolin.buyerapp.feature.club.model.data

/**
 * The list a reward spending bookmark opens. Nothing in the app names an entry yet.
 */
enum class RewardSpendingTypeEnum
