package com.belnolin.buyerapp.feature.club.model.data

/**
 * The club ranks. value is the rank as the server names it, which is also the name shown.
 */
enum class ClubRankEnum(val value: String) {
    REGULAR("Regular"),
    SILVER("Silver"),
    GOLD("Gold"),
    PLATINUM("Platinum");

    companion object {
        /**
         * The rank whose value matches, ignoring case; null for a null or unknown value.
         */
        fun getByValue(value: String?): ClubRankEnum? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
