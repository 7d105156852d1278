/*
 * Binds one characteristic row of the category form. bind stores the data that the click
 * listeners, set once in init, read at tap time. Taps on the row, input layout, value or open
 * button post the key and value. The remove button, shown only for optional rows, posts the key
 * and adapter position. The row's position in its group picks the border drawable and whether a
 * divider shows, and an error on this row or the next colors that divider.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingCategoriesCharacteristicBinding
import com.belnolin.buyerapp.feature.selling.model.CharacteristicData
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesCharacteristicClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesRemoveCharacteristicClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class SellingCategoriesCharacteristicViewHolder(
        private val binding: ItemSellingCategoriesCharacteristicBinding) :
        RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, so taps before then post nothing.
     */
    private var characteristicData: CharacteristicData? = null

    init {
        binding.removeCharacteristicButton.setOnClickListener {
            characteristicData?.let { characteristicData ->
                PMRxBusHelper.postEvent(
                        SellingCategoriesRemoveCharacteristicClickEvent(
                                characteristicData.hashKey, bindingAdapterPosition))
            }
        }

        // One lambda is shared by all four tap targets, so each posts the same event.
        val characteristicClickListener: () -> Unit = {
            characteristicData?.let { characteristicData ->
                PMRxBusHelper.postEvent(SellingCategoriesCharacteristicClickEvent(
                        characteristicData.hashKey, characteristicData.hashValue))
            }
        }
        binding.root.setOnClickListener { characteristicClickListener() }
        binding.characteristicInputLayout.setOnClickListener { characteristicClickListener() }
        binding.characteristicValue.setOnClickListener { characteristicClickListener() }
        binding.characteristicOpenButton.setOnClickListener { characteristicClickListener() }
    }

    fun bind(characteristicData: CharacteristicData) {
        this.characteristicData = characteristicData
        // The row is marked activated exactly when its error is shown.
        binding.root.isActivated = characteristicData.showError

        binding.characteristicInputLayout.hint = characteristicData.label

        // A value gets small top and bottom padding, and no value gets zero. Start and end padding
        // are kept. The text is set to "" so a reused holder does not keep the previous row's
        // value.
        if (characteristicData.characteristic != null) {
            binding.characteristicValue.text = characteristicData.characteristic
            binding.characteristicInputLayout.setPadding(binding.characteristicInputLayout.paddingStart,
                    itemView.resources.getDimensionPixelOffset(
                            R.dimen.small_padding_between_elements), binding.characteristicInputLayout.paddingEnd,
                    itemView.resources.getDimensionPixelOffset(
                            R.dimen.small_padding_between_elements))
        } else {
            binding.characteristicValue.text = ""
            binding.characteristicInputLayout.setPadding(binding.characteristicInputLayout.paddingStart, 0,
                    binding.characteristicInputLayout.paddingEnd, 0)
        }

        if (!characteristicData.isOptional) {
            binding.removeCharacteristicButton.visibility = View.GONE
            binding.removeCharacteristicDivider.visibility = View.GONE
        } else {
            binding.removeCharacteristicButton.visibility = View.VISIBLE
            binding.removeCharacteristicDivider.visibility = View.VISIBLE
        }

        // Manage divider and background according to the position
        val drawableBackground = binding.root
        var drawableResId = 0
        // FIRST and MIDDLE show the divider, red when this row or the next is on error. For
        // example, MIDDLE with showError false and nextElementOnError true gives a colorError
        // divider and layout_border_center. LAST and SINGLE hide the divider.
        when (characteristicData.position) {
            CharacteristicData.Position.FIRST -> {
                binding.characteristicDivider.visibility = View.VISIBLE
                binding.characteristicDivider.setBackgroundColor(ContextCompat.getColor(itemView.context,
                        if (characteristicData.showError ||
                                characteristicData.nextElementOnError) R.color.colorError else R.color.white))
                drawableResId = R.drawable.layout_border_top
            }
            CharacteristicData.Position.MIDDLE -> {
                binding.characteristicDivider.visibility = View.VISIBLE
                binding.characteristicDivider.setBackgroundColor(ContextCompat.getColor(itemView.context,
                        if (characteristicData.showError ||
                                characteristicData.nextElementOnError) R.color.colorError else R.color.white))
                drawableResId = R.drawable.layout_border_center
            }
            CharacteristicData.Position.LAST -> {
                binding.characteristicDivider.visibility = View.GONE
                drawableResId = R.drawable.layout_border_bottom
            }
            CharacteristicData.Position.SINGLE -> {
                binding.characteristicDivider.visibility = View.GONE
                drawableResId = R.drawable.layout_border
            }
        }
        // The background is replaced on every bind, so reused holders take the border for their
        // current position.
        drawableBackground.background = ContextCompat.getDrawable(itemView.context,
                drawableResId)
    }
}
