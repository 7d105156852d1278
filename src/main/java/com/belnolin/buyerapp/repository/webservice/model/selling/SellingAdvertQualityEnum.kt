/*
 * Quality grades a seller can pick for an advert. Each grade is tied to two Android string
 * resources: a short grade label and a longer description.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import com.belnolin.buyerapp.R

/**
 * Both values are R.string ids, not text, so they must be resolved through a Context or Resources
 * before display.
 */
enum class SellingAdvertQualityEnum(val qualityResId: Int, val descriptionResId: Int)
{
    /**
     * Constants run from new down to out of order. ordinal and values() follow this order, so
     * reordering the constants changes both.
     */
    NEW(
            R.string._371_1_createproductscreen_itemgrade_value_new,
            R.string._371_1_createproductscreen_itemdescription_option_new
    ),
    USED_PERFECT(
            R.string._371_1_createproductscreen_itemgrade_value_used_pefect_state,
            R.string._371_1_createproductscreen_itemdescription_option_used_perfect
    ),
    USED_VERY_GOOD(
            R.string._371_1_createproductscreen_itemgrade_value_used_very_gd_state,
            R.string._371_1_createproductscreen_itemdescription_option_used_very_good
    ),
    USED_GOOD(
            R.string._371_1_createproductscreen_itemgrade_value_used_good_state,
            R.string._371_1_createproductscreen_itemdescription_option_used_good
    ),
    USED_CORRECT(
            R.string._371_1_createproductscreen_itemgrade_value_used_correct_state,
            R.string._371_1_createproductscreen_itemdescription_option_used_correct
    ),
    OUT_OF_ORDER(
            R.string._371_1_createproductscreen_itemgrade_value_out_of_order,
            R.string._371_1_createproductscreen_itemdescription_option_out_of_order
    )
}
