package com.belnolin.buyerapp.feature.selling.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCompleteSellingHomeHeaderBinding
import com.belnolin.buyerapp.databinding.ItemSellingHomePhotosBinding
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum
import com.belnolin.buyerapp.feature.selling.view.holder.CompleteSellingGalleryViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.CompleteSellingHeaderViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue

/**
 * The advert form of a new product (complete selling form): the title as header, the gallery,
 * then the form's fields; the values a dependent field offers, as its editor hands them back, are set from here.
 */
class CompleteSellingAdapter(
    context: Context?,
    viewModel: SellingViewModel,
    onUrlClick: (url: String, title: String?) -> Unit
) : AbstractSellingAdapter(context, viewModel, onUrlClick) {

    /** The title field is the header of the complete form. */
    override fun createHeader(field: SellingFormField): Any? =
        if (field.key == SellingFormStaticFieldsEnum.TITLE.key || field.key == SellingFormStaticFieldsEnum.TITRE.key) {
            createFormFieldData(field)
        } else {
            null
        }

    /** The values a dependent field offers now, and the plain values of a field with free values. */
    fun setFieldValues(fieldKey: String?, valuesList: List<SellingFormFieldValue>?, simpleValuesList: List<String>?) {
        fieldData(fieldKey)?.let { data ->
            data.sellingFormField?.valuesList = valuesList?.toMutableList()
            data.simpleValueList = simpleValuesList?.let { ArrayList(it) }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SellingFormTypeEnum.HEADER.ordinal ->
                CompleteSellingHeaderViewHolder(ItemCompleteSellingHomeHeaderBinding.inflate(inflater, parent, false))
            SellingFormTypeEnum.GALLERY.ordinal ->
                CompleteSellingGalleryViewHolder(ItemSellingHomePhotosBinding.inflate(inflater, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CompleteSellingHeaderViewHolder -> holder.bindHeader(viewModel)
            is CompleteSellingGalleryViewHolder -> holder.bind(
                viewModel.galleryViewModel.also { it.slotIndex = position }
            )
            else -> super.onBindViewHolder(holder, position)
        }
    }
}
