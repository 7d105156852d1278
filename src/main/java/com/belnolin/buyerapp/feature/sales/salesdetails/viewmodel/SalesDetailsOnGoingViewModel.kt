package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum

/**
 * The isPMAdvert field comes from hasNoSellerFee, while the isPMAdvert parameter drives feedback
 * visibility, the alert icon and need-to-report. Only index 0 gets more labels. Need-to-report is
 * enabled only at firstVisibleProductIndexInList. The four goodwill states are marked as
 * completed.
 */
fun SalesManagementItem.toProductData(
    index: Int,
    firstVisibleProductIndexInList: Int,
    isPMAdvert: Boolean,
    isAllNeedToReport: Boolean
) = SalesDetailsProductData(
    itemId = this.itemId,
    headline = this.headline,
    salePrice = this.salePrice,
    originalPrice = this.originalPrice,
    advertQualityCode = this.advertQualityCode,
    refurbished = this.refurbished,
    productImageUrl = this.productImageUrl,
    isPMAdvert = this.hasNoSellerFee,
    hasMoreLabels = index == 0,
    isFeedbackVisible = !isPMAdvert,
    stateType = this.stateType,
    stateImageId = if (!isPMAdvert) R.drawable.ic_alert else null,
    isNeedToReport = !isPMAdvert,
    isNeedToReportDisabled = (index != firstVisibleProductIndexInList),
    nextNeedToReportClickable = isAllNeedToReport,
    markAsCompleted = this.stateType in listOf(
        StateTypeEnum.GOODWILL_PROPOSED,
        StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN,
        StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK,
        StateTypeEnum.GOODWILL_REFUSED
    )
)
