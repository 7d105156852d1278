/*
 * Carries one stored banner alert to be displayed.
 */
package com.belnolin.buyerapp.common.event

import com.belnolin.buyerapp.repository.db.model.DBBannerAlert

class AlertToDisplayEvent(val alert: DBBannerAlert)
