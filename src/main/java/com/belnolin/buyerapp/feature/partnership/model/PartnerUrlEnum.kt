package com.belnolin.buyerapp.feature.partnership.model

/**
 * Enum representing the partner urls.
 */
enum class PartnerUrlEnum(val url: String) {
    KWANKO("action.metaffiliation.com"),
    AWIN("www.awin1.com"),
    TRADE_DOUBLER("clk.tradedoubler.com"),
    WEBGAINS("track.webgains.com"),
    EFFILIATION("track.effiliation.com"),
    PUBLICIDEES("tracking.publicidees.com"),
    BOOKING("www.booking.com"),
    /**
     * This entry includes a path, so only URLs under that path match, not the whole host.
     */
    LINK_SYNERGY("click.linksynergy.com/fs-bin/click"),
    JDOGOCY("www.jdoqocy.com"),
    TKGLHCE("www.tkqlhce.com"),
    ANRDOEZRS("www.anrdoezrs.net"),
    DPBOLVW("www.dpbolvw.net"),
    KQZYFJ("www.kqzyfj.com")
    ;

    companion object {

        /**
         * Searches and compares the incoming URL with the list of partner "ENUM" values.
         */
        fun contains(name: String) = entries.any { name.startsWith("http://${it.url}") || name.startsWith("https://${it.url}") }
    }
}
