/*
 * Password field whose end drawable toggles masking when a touch is released over it. The icon is
 * swapped to match the new state.
 */
package com.belnolin.buyerapp.common.view.text

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import com.belnolin.buyerapp.R
import com.google.android.material.textfield.TextInputEditText

class TextInputEditTextPassword(context: Context, attributeSet: AttributeSet) :
    TextInputEditText(context, attributeSet) {


    init {
        // onTouchEvent reads the bounds of compoundDrawables[2], so an end drawable has to be
        // present from construction on.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_masked, 0)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null)
            return super.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_UP && isEnabled) {
            // Touch released on the end drawable toggles the password visibility
            if (event.x >= (width - compoundDrawables[2].bounds.width())) {

                // A non-null transformation means the text is currently masked, so masking is
                // removed and the revealed icon shown. Otherwise a new
                // PasswordTransformationMethod and the masked icon are restored.
                transformationMethod = if (transformationMethod != null) {
                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_revealed, 0)
                    null
                } else {
                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_masked, 0)
                    PasswordTransformationMethod()
                }

                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    private companion object
}
