/*
 * Because this is a data class, equality also compares the private position, alongside url and
 * xtatc.
 */
package com.belnolin.buyerapp.feature.home.view.event

data class ClubRakutenClickEvent(val url: String, private val position: Int, val xtatc: String?)
