/*
 * Shows a read-only block of text taken from the view model's label, parsing it as HTML when
 * tagged. FormLinkMovementMethod reports taps on links back to this holder. URL spans go to the
 * optional onUrlClick callback, and any other clickable span runs its own onClick.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.ItemFormDescriptionBlockBinding
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel
import com.belnolin.buyerapp.extension.parseHtmlIfTagged
import kotlinx.android.extensions.LayoutContainer

/**
 * Class representing a description cell.
 */
class FormDescriptionViewHolder(
    val binding: ItemFormDescriptionBlockBinding,
    private val onUrlClick: ((url: String) -> Unit)? = null
) : FormFieldViewHolder(binding), LayoutContainer,
    FormLinkMovementMethod.OnClickListener {

    override var containerView: View = itemView

    override fun bind(value: ItemFormViewModel, locked: Boolean) {
        super.bind(value, locked)

        // Description with link movement
        binding.descriptionView.movementMethod = FormLinkMovementMethod(this)
        // A null label shows as empty text, so a reused holder does not keep the previous cell's
        // text.
        binding.descriptionView.text = value.label?.parseHtmlIfTagged() ?: ""
    }

    override fun lockField(locked: Boolean) {
        // Nothing to do
    }

    /**
     * When onUrlClick is null, URL links do nothing; a null link is passed over by the safe call.
     */
    override fun onClick(link: ClickableSpan?) {
        when (link) {
            is URLSpan -> onUrlClick?.invoke(link.url)
            else -> link?.onClick(itemView)
        }
    }
}
