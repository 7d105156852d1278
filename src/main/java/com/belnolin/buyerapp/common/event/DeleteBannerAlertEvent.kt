package com.belnolin.buyerapp.common.event

/** bannerAlert is the screen name of the banner to delete. */
class DeleteBannerAlertEvent(val bannerAlert: String)
