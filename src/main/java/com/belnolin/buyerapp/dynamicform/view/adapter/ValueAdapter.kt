/*
 * Lists the values of a field as checkable rows and keeps one selected index. onCreateViewHolder
 * inflates each row, bind sets its label, check state and style, and a row click moves the
 * selection and redraws the old and new rows.
 */
package com.belnolin.buyerapp.dynamicform.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemValueFormBinding
import com.belnolin.buyerapp.repository.webservice.model.form.Value

class ValueAdapter(
    private val values: ArrayList<Value>?,
    selectedValue: String
) : PMAdapter() {

  private var selectedIndex: Int

  init {
    // indexOfFirst returns -1 when nothing matches, so -1 means no row is checked. The 0 fallback
    // only applies when values is null, and then the list is empty anyway.
    selectedIndex = values?.indexOfFirst { it.value == selectedValue }?: 0
  }

  override fun getItemCount() = values?.size ?: 0

  override fun onBindViewHolder(holder: PMViewHolder, position: Int) {
    val viewHolder = (holder as PMValueViewHolder)
    viewHolder.bind(values?.get(position)?.label, position == selectedIndex)
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): PMViewHolder {
    val binding = ItemValueFormBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )

    return PMValueViewHolder(binding)
  }

  /**
   * Inner class so a click can read and change the adapter's selectedIndex and notify it.
   */
  private inner class PMValueViewHolder(private val binding: ItemValueFormBinding) :
      PMViewHolder(binding.root) {

    fun bind(label: String?, selected: Boolean) {
      binding.root.text = label
      binding.root.isChecked = selected
      TextViewCompat.setTextAppearance(
          binding.root,
          if (selected) R.style.FieldValueSelected else R.style.FieldValue
      )
    }

    override fun onClick(v: View) {
      val previousSelected = selectedIndex
      selectedIndex = adapterPosition
      // Both rows are redrawn so the old one loses its check and style. Tapping the row that is
      // already selected redraws nothing.
      if (selectedIndex != previousSelected) {
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedIndex)
      }

      // The selection is updated before the click is passed on to the base holder.
      super.onClick(v)
    }
  }
}
