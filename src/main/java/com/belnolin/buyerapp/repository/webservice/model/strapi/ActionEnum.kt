/*
 * Actions a BasicButton or BasicLink triggers, read with its actionParams.
 */
package com.belnolin.buyerapp.repository.webservice.model.strapi

/**
 * Values: ActionEnum
 */
enum class ActionEnum {
    CLOSE_ALL_MODAL,
    CLOSE_MODAL,
    OPEN_FILTER_ASPECT_MODAL,
    OPEN_OR_REDIRECT_TO_MODAL
}
