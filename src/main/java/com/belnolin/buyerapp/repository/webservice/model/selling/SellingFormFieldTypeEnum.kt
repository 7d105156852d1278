/*
 * Maps each selling form field type to the screen class that handles it, looked up through
 * activityClass.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import com.belnolin.buyerapp.feature.selling.view.activity.SellingCommentActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingDateActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingInputsActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingPickerActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingTextInputActivity

/**
 * activityClass is typed Class<*>, so the compiler does not check that each entry is an Activity.
 */
enum class SellingFormFieldTypeEnum(val activityClass: Class<*>) {
    STRING(SellingInputsActivity::class.java),
    /**
     * Seven types share SellingTextInputActivity, so that class alone cannot tell which of them a
     * field has.
     */
    DECIMAL(SellingTextInputActivity::class.java),
    INTEGER(SellingTextInputActivity::class.java),
    DATE(SellingDateActivity::class.java),
    /**
     * SHARED and SHARED_OTHER both open SellingPickerActivity.
     */
    SHARED(SellingPickerActivity::class.java),
    CLOB(SellingCommentActivity::class.java),
    JSON(SellingTextInputActivity::class.java),
    BOOLEAN(SellingTextInputActivity::class.java),
    SPECIFIC_LEGAL(SellingTextInputActivity::class.java),
    GENERIC_LEGAL(SellingTextInputActivity::class.java),
    IMAGE(SellingTextInputActivity::class.java),
    SHARED_OTHER(SellingPickerActivity::class.java)
}
