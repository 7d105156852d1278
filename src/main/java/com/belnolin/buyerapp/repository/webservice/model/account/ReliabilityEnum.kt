/*
 * Three reliability levels; only HIGH counts as reliable.
 */
package com.belnolin.buyerapp.repository.webservice.model.account

/**
 * Values: ReliabilityEnum
 */
enum class ReliabilityEnum {
    HIGH,
    MEDIUM,
    LOW;

    fun isUserReliable(): Boolean = this == HIGH
}
