package com.belnolin.buyerapp.dynamicform.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.belnolin.buyerapp.R

/**
 * The suggestions offered under a text field of a dynamic form, one chip each; a tap hands the
 * suggestion to the field.
 */
class FormSuggestionsAdapter(private var items: List<String>) : PMAdapter() {

    fun setItems(newItems: List<String>) {
        items = newItems
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PMViewHolder =
        PMFormSuggestionsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_form_suggestion, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: PMViewHolder, position: Int) {
        (holder as PMFormSuggestionsViewHolder).bind(items[position])
    }

    class PMFormSuggestionsViewHolder(private val textView: TextView) : PMViewHolder(textView) {

        fun bind(name: String) {
            textView.text = name
        }

        fun getName(): String = textView.text.toString()
    }
}
