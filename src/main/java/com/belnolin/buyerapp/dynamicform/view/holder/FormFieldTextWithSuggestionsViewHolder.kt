/*
 * Shows a text form field with a horizontal row of tappable suggestions under it. bind fills the
 * parent's input parts and then shows or hides the suggestion row from the view model's list.
 * Tapping a suggestion copies its name into the edit text and runs the same text and focus
 * callbacks as typing would. The keyboard is then hidden. The holder registers itself as the
 * adapter's click listener, so clicks come back to onItemClick.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.databinding.ItemFormFieldTextWithSuggestionsBinding
import com.belnolin.buyerapp.dynamicform.view.adapter.FormSuggestionsAdapter
import com.belnolin.buyerapp.dynamicform.view.adapter.PMAdapter
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel

class FormFieldTextWithSuggestionsViewHolder(
    private val binding: ItemFormFieldTextWithSuggestionsBinding
) : AbstractFormFieldTextViewHolder(
    binding,
    binding.suggestions.inputLayout,
    binding.suggestions.valueEditText,
    binding.suggestions.errorMessage
), PMAdapter.PMOnItemClickListener {

    init {
        // Two spacing decorations are stacked: a small gap applied with flag 2, and a medium gap
        // applied with the start/end flags.
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                itemView.context.resources.getDimensionPixelSize(R.dimen.margin_small), SpacingItemDecoration.Mode.HORIZONTAL, 2
            )
        )
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                itemView.context.resources.getDimensionPixelSize(R.dimen.margin_medium),
                SpacingItemDecoration.Mode.HORIZONTAL,
                SpacingItemDecoration.getStartEndFlags()
            )
        )
    }

    /**
     * Kotlin runs this initializer after the init block above, so the decorations are in place
     * before the adapter is attached.
     */
    var adapter: FormSuggestionsAdapter = FormSuggestionsAdapter(ArrayList()).apply {
        setOnItemClickListener(this@FormFieldTextWithSuggestionsViewHolder)
        binding.recyclerView.adapter = this
    }

    override fun bind(itemFormViewModel: ItemFormViewModel, loading: Boolean) {
        super.bind(itemFormViewModel, loading)

        binding.suggestionTitle.text = itemFormViewModel.suggestionsLabel

        // A null list and an empty list both hide the title and the row.
        if (itemFormViewModel.suggestions != null && itemFormViewModel.suggestions!!.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.suggestionTitle.visibility = View.VISIBLE

            adapter.setItems(itemFormViewModel.suggestions!!)
            // The whole list is redrawn, because each bind can bring a different suggestion set.
            adapter.notifyDataSetChanged()
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.suggestionTitle.visibility = View.GONE
        }
    }

    override fun onItemClick(viewHolder: PMAdapter.PMViewHolder) {
        // The cast throws ClassCastException if any other holder type reaches this listener.
        val formSuggestionsViewHolder: FormSuggestionsAdapter.PMFormSuggestionsViewHolder =
            viewHolder as FormSuggestionsAdapter.PMFormSuggestionsViewHolder

        binding.suggestions.valueEditText.setText(formSuggestionsViewHolder.getName())
        // SpannableStringBuilder is an Editable, so the chosen name goes through the same
        // afterTextChanged path as typed text.
        afterTextChanged(SpannableStringBuilder(formSuggestionsViewHolder.getName()))

        // onFocusChange runs with false only when the field lacks focus, so the leave-field
        // handling still runs.
        if (!binding.suggestions.valueEditText.hasFocus()) {
            onFocusChange(binding.suggestions.valueEditText, false)
        }

        // Focus moves to the list, then the keyboard is closed using this item's window token.
        binding.recyclerView.requestFocus()
        val imm: InputMethodManager =
            itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(itemView.windowToken, 0)
    }
}
