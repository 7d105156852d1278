package com.belnolin.buyerapp.feature.filter.view.holder

import android.annotation.SuppressLint
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.view.text.DecimalDigitsInputFilter
import com.belnolin.buyerapp.databinding.ItemFilterPriceBinding
import com.belnolin.buyerapp.extension.applyPaddingAndHint
import com.belnolin.buyerapp.feature.filter.view.event.FilterPriceValidatedEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * ViewHolder for displaying and handling user input for a price range filter.
 *
 * This class manages a binding to the [ItemFilterPriceBinding] layout and defines logic for:
 * - Listening to keyboard actions ([EditorInfo.IME_ACTION_NEXT], [EditorInfo.IME_ACTION_DONE])
 * - Responding to focus changes to update the UI state or trigger validation
 * - Detecting keyboard close events via [ViewCompat.setOnApplyWindowInsetsListener]
 * - Updating input field display with string representations of prices
 * - Managing input hints and padding based on focus or content
 *
 * It emits a [FilterPriceValidatedEvent] through [publishValidatedPrices].
 *
 */
@SuppressLint("ClickableViewAccessibility")
class PriceItemViewHolder(private val binding: ItemFilterPriceBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * This flag means the next focus loss is already handled, by an IME action, a tap on the other
     * field or the keyboard hiding. Every focus change clears it, so it covers one focus loss
     * only.
     */
    private var inputCommitted = false

    init {
        // This runs on any insets dispatch while the keyboard is hidden, not only when it closes,
        // so it can publish more than once.
        ViewCompat.setOnApplyWindowInsetsListener(itemView) { _, finalInsets ->
            if (!finalInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                inputCommitted = true
                publishValidatedPrices()
            }
            // The insets are returned unconsumed so child views still receive them.
            finalInsets
        }

        binding.minPriceValueEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                inputCommitted = true
            }
            // Returning false keeps the default IME behaviour, such as moving focus to the max
            // field.
            false
        }

        binding.maxPriceValueEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                inputCommitted = true
            }
            false
        }

        binding.minPriceValueEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !inputCommitted) {
                publishValidatedPrices()
            }

            inputCommitted = false
            // The hint stays raised while the field is focused or holds non-blank text.
            binding.priceMinInputLayout.applyPaddingAndHint(
                hasFocus || binding.minPriceValueEditText.text.toString().isNotBlank(),
                itemView.resources
            )
        }

        binding.maxPriceValueEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !inputCommitted) {
                publishValidatedPrices()
            }

            inputCommitted = false
            binding.priceMaxInputLayout.applyPaddingAndHint(
                hasFocus || binding.maxPriceValueEditText.text.toString().isNotBlank(),
                itemView.resources
            )
        }

        // Tapping one field while the other has focus switches fields without publishing.
        // Returning false keeps the normal touch handling.
        binding.minPriceValueEditText.setOnTouchListener { _, _ ->
            if (binding.maxPriceValueEditText.hasFocus()) {
                inputCommitted = true
            }
            false
        }

        binding.maxPriceValueEditText.setOnTouchListener { _, _ ->
            if (binding.minPriceValueEditText.hasFocus()) {
                inputCommitted = true
            }
            false
        }

        //Restrict input to decimal numbers
        binding.minPriceValueEditText.filters = arrayOf(
            DecimalDigitsInputFilter()
        )
        binding.maxPriceValueEditText.filters = arrayOf(
            DecimalDigitsInputFilter()
        )
    }

    /**
     * Posts the current min and max price values to the event bus.
     */
    fun publishValidatedPrices() {
        // Both fields are sent as raw text, which is empty when nothing was entered.
        PMRxBusHelper.postEvent(
            FilterPriceValidatedEvent(
                binding.minPriceValueEditText.text.toString(),
                binding.maxPriceValueEditText.text.toString()
            )
        )
        // Taking focus onto itemView pulls it off the edit texts and fires their focus listeners.
        itemView.requestFocus()
    }

    /**
     * Formats a nullable Double to a String representation:
     * - Returns an empty string if null
     * - Returns an integer string if whole number (e.g., 10.0 → "10")
     * - Uses [Double.toString] otherwise (e.g., 10.5 → "10.5")
     */
    private fun formatPrice(value: Double?): String {
        if (value == null) return ""
        return if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()
    }


    /**
     * Binds a pair of nullable prices (min and max) to the input fields.
     */
    fun bind(prices: Pair<Double?, Double?>?) {
        // A null pair clears both fields. The hints below follow null exactly, since null formats
        // to "".
        binding.minPriceValueEditText.setText(formatPrice(prices?.first))
        binding.maxPriceValueEditText.setText(formatPrice(prices?.second))
        binding.priceMinInputLayout.applyPaddingAndHint(
            prices?.first != null,
            itemView.resources
        )
        binding.priceMaxInputLayout.applyPaddingAndHint(
            prices?.second != null,
            itemView.resources
        )
    }
}
