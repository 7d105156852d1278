/*
 * An event object that carries a single boolean named finalized.
 */
package com.belnolin.buyerapp.feature.partner.view.event

class FastRegisterFinalizationEvent(val finalized: Boolean)
