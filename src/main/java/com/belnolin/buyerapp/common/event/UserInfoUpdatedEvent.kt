/*
 * Data-less signal that the user's info has been updated.
 */
package com.belnolin.buyerapp.common.event

class UserInfoUpdatedEvent
