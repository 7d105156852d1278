package com.belnolin.buyerapp.util

import android.widget.EditText

/**
 * Behaviour of the amount fields: the cursor always goes back to the end of the text when the
 * field is focused or tapped, so digits are typed after the current amount.
 */
class EditTextUtils {

    fun apply(editText: EditText) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) editText.post { editText.setSelection(editText.length()) }
        }
        editText.setOnClickListener { editText.setSelection(editText.length()) }
    }

    companion object {
        @JvmField
        val instance = EditTextUtils()
    }
}
