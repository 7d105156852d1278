/*
 * Shows the category step as a list of rows, each a pair of row type and data. The type's ordinal
 * is the view type, and onCreateViewHolder maps it back to one of several holders.
 * onBindViewHolder then casts the data to what that holder expects. Clicks post events on
 * PMRxBusHelper instead of calling a listener. The loader and pro-only rows bind no data.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemSellingCategoriesCharacteristicBinding
import com.belnolin.buyerapp.databinding.ItemSellingCategoriesErrorProOnlyBinding
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicErrorBinding
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicGroupBinding
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.model.CategoryChoiceData
import com.belnolin.buyerapp.feature.selling.model.CharacteristicData
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesAddCharacteristicClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesChangeClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesInfoCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFinalCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCategoriesCharacteristicViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCategoriesErrorViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingCategoriesTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of the category step (SellingStepCategoriesViewModel.items): each row is its type and
 * its data, the row type is the view type.
 */
class SellingCategoriesAdapter(private var items: List<Pair<SellingCategoriesTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copies the given list, so later changes to the caller's list leave the rows unchanged; this
     * method sends no change notification itself.
     */
    fun submitList(newItems: List<Pair<SellingCategoriesTypeEnum, Any?>>) {
        items = newItems.toList()
    }

    override fun getItemCount() = items.size

    /**
     * For a LOADER row the view type is LOADER.ordinal, and onCreateViewHolder reads that same
     * entry back from entries.
     */
    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type not listed, including TITLE, INFO, CHANGE and ADD_CHARACTERISTIC, reaches the
        // else branch and gets a TextRowViewHolder.
        return when (SellingCategoriesTypeEnum.entries[viewType]) {
            SellingCategoriesTypeEnum.CATEGORY_CHOICE ->
                CategoryChoiceViewHolder(ItemSellingListItemFinalBinding.inflate(inflater, parent, false))
            SellingCategoriesTypeEnum.MAIN_CHARACTERISTIC, SellingCategoriesTypeEnum.OPTIONAL_CHARACTERISTIC ->
                SellingCategoriesCharacteristicViewHolder(
                    ItemSellingCategoriesCharacteristicBinding.inflate(inflater, parent, false)
                )
            SellingCategoriesTypeEnum.CATEGORY_ERROR, SellingCategoriesTypeEnum.MAIN_CHARACTERISTIC_ERROR ->
                SellingCategoriesErrorViewHolder(ItemSellingCharacteristicErrorBinding.inflate(inflater, parent, false))
            SellingCategoriesTypeEnum.PRO_ONLY_ERROR ->
                StaticViewHolder(ItemSellingCategoriesErrorProOnlyBinding.inflate(inflater, parent, false))
            // The loader is a bare ProgressBar built in code, with no layout to inflate.
            SellingCategoriesTypeEnum.LOADER -> LoaderViewHolder(ProgressBar(parent.context))
            else -> TextRowViewHolder(ItemSellingCharacteristicGroupBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below throw if a row's data is null or not of the type its row type implies.
        // Loader and pro-only rows match no branch and stay as inflated.
        val (type, data) = items[position]
        when (holder) {
            is CategoryChoiceViewHolder -> holder.bind(data as CategoryChoiceData)
            is SellingCategoriesCharacteristicViewHolder -> holder.bind(data as CharacteristicData)
            // A characteristics error tells whether several fields are empty; a category error
            // is the categories' no-result message.
            is SellingCategoriesErrorViewHolder ->
                holder.setMessage(type == SellingCategoriesTypeEnum.MAIN_CHARACTERISTIC_ERROR)
            is TextRowViewHolder -> holder.bind(type, data)
        }
    }

    /**
     * Holder for the loader row, which needs no binding.
     */
    private class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** A product type offered for the advert; picking it fetches that type's characteristics. */
    private class CategoryChoiceViewHolder(private val binding: ItemSellingListItemFinalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The same listener goes on the row and on the radio button, so a tap on either checks the
         * button at once and posts the choice's product type code.
         */
        fun bind(choice: CategoryChoiceData) {
            binding.radioButton.text = choice.label
            binding.label.text = choice.path
            binding.radioButton.isChecked = choice.isChecked
            binding.radioButton.isEnabled = choice.isEnabled
            // The row is disabled along with the button, and a disabled view delivers no clicks,
            // so an unavailable choice posts nothing.
            itemView.isEnabled = choice.isEnabled
            val onClick = View.OnClickListener {
                binding.radioButton.isChecked = true
                PMRxBusHelper.postEvent(SellingFinalCategoryClickEvent(choice.prdTypeCode, true))
            }
            itemView.setOnClickListener(onClick)
            binding.radioButton.setOnClickListener(onClick)
        }
    }

    /** Title, subtitles, the info banner and the change / add links. */
    private class TextRowViewHolder(private val binding: ItemSellingCharacteristicGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(type: SellingCategoriesTypeEnum, data: Any?) {
            val res = itemView.resources
            // The four known types use fixed strings. Any other type reads its data as a string
            // resource id, and data that is not an Int leaves the text empty.
            binding.headerText.text = when (type) {
                SellingCategoriesTypeEnum.TITLE -> res.getString(R.string.selling_categories_title)
                SellingCategoriesTypeEnum.INFO -> res.getString(R.string.selling_categories_info)
                SellingCategoriesTypeEnum.CHANGE -> res.getString(R.string.selling_push_categories_change_label)
                SellingCategoriesTypeEnum.ADD_CHARACTERISTIC -> res.getString(R.string.selling_add_characteristic)
                else -> (data as? Int)?.let { res.getString(it) }
            }
            // One event object is made per bind and posted again on each tap of that row.
            val event: Any? = when (type) {
                SellingCategoriesTypeEnum.INFO -> SellingCategoriesInfoCloseClickEvent()
                SellingCategoriesTypeEnum.CHANGE -> SellingCategoriesChangeClickEvent()
                SellingCategoriesTypeEnum.ADD_CHARACTERISTIC -> SellingCategoriesAddCharacteristicClickEvent()
                else -> null
            }
            if (event != null) {
                itemView.setOnClickListener { PMRxBusHelper.postEvent(event) }
            } else {
                // Rows are recycled, so a row that had a listener must lose it. Setting a listener
                // marks the view clickable, and clearing the listener does not undo that, hence
                // the explicit isClickable.
                itemView.setOnClickListener(null)
                itemView.isClickable = false
            }
        }
    }
}
