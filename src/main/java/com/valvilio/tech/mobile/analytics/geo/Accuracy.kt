/*
 * Four location accuracy levels, numbered 1 for HIGH through 4 for NO_POWER.
 */
package com.valvilio.tech.mobile.analytics.geo

enum class Accuracy(val value: Int) {
    HIGH(1),
    BALANCED(2),
    LOW(3),
    NO_POWER(4);
    companion object{
    }
}
