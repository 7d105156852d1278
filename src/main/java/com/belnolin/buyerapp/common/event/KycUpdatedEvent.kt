/*
 * Data-less signal that the Kyc state was updated.
 */
package com.belnolin.buyerapp.common.event

class KycUpdatedEvent
