/*
 * One link of the club block: its title, url and optional xtatc.
 */
package com.belnolin.buyerapp.feature.home.model

data class ClubRakutenItem(val title: String, val url: String, val xtatc: String?)
