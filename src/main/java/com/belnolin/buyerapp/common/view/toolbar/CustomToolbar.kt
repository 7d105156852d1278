package com.belnolin.buyerapp.common.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.belnolin.buyerapp.databinding.TitleToolbarBinding

/**
 * Default custom Toolbar, inflating its title from the title toolbar layout
 */
open class CustomToolbar(
    context : Context,
    attributeSet: AttributeSet?
) : AbstractCustomToolbar(context, attributeSet) {

    /**
     * Binding of this toolbar's layout
     */
    private lateinit var binding : TitleToolbarBinding

    /**
     * Read only after initLayout has assigned binding, otherwise lateinit throws.
     */
    override val titleView: TextView
        get() = binding.titleToolbar

    override fun initLayout() {
        // Called from the superclass init, before this class's initializers. Passing this as root
        // attaches the inflated title to the toolbar.
        binding = TitleToolbarBinding.inflate(LayoutInflater.from(context), this)
    }

}
