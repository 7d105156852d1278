/*
 * Builds the rows of the selling form list and keeps them in step with user edits. When the
 * adapter is constructed, buildItems walks the server form fields once. It sorts them into dynamic
 * rows, static price and quantity rows and one combined shipping row, and seeds the view model's
 * request parameters with any values the fields already carry. Rows live in two parallel lists on
 * the view model, formItemTypes and formItems, which getItemCount, getItemViewType and the holders
 * read. The public setters find a row by field key, change it in place and then notify the list.
 * Subclasses supply the header data through createHeader.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemSellingHomeFieldBinding
import com.belnolin.buyerapp.databinding.ItemSellingHomeFooterBinding
import com.belnolin.buyerapp.databinding.ItemSellingHomeSeparatorBinding
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum
import com.belnolin.buyerapp.feature.selling.model.SellingHomeCommonFormFieldData
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormShippingFieldData
import com.belnolin.buyerapp.feature.selling.view.holder.SellingDynamicViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingFooterViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingPriceViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingQuantityViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingShippingViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.StringUtils

/**
 * Subclasses must implement createHeader, which buildItems calls from init while this class is
 * still being constructed.
 */
abstract class AbstractSellingAdapter(
    protected val context: Context?,
    protected val viewModel: SellingViewModel,
    private val onUrlClick: (url: String, title: String?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each constant's ordinal is used as the RecyclerView view type by both getItemViewType and
     * onCreateViewHolder, so the two stay consistent. HEADER and GALLERY have no branch of their
     * own in onCreateViewHolder, so they get the separator layout unless a subclass overrides it.
     */
    enum class SellingFormTypeEnum {
        HEADER,
        GALLERY,
        DYNAMIC,
        SEPARATOR,
        PRICE,
        QUANTITY,
        SHIPPING,
        FOOTER
    }

    /**
     * Rows are appended to whatever the view model's lists already hold; they are not cleared
     * first.
     */
    init {
        buildItems()
    }

    /**
     * The cast leaves out the shipping row, so a shipping key or an unknown key changes nothing.
     * The whole list is still refreshed either way.
     */
    private fun updateField(fieldKey: String?, newLabel: String?,
                            newValues: List<String>?, isError: Boolean?) {
        val formField = findFormField(fieldKey) as? SellingHomeFormFieldData
        formField?.label = newLabel
        formField?.values = newValues
        formField?.error = isError

        notifyDataSetChanged()
    }

    /**
     * Linear scan of formItems, where the first match wins. Any shipping row matches when fieldKey
     * equals the shipping key, whatever that row's own key is. Other field rows match on their own
     * key, so a null fieldKey matches a row whose key is null.
     */
    private fun findFormField(fieldKey: String?): SellingHomeCommonFormFieldData? {
        for (item in viewModel.formItems){
            if(item is SellingHomeFormShippingFieldData){
                if(SellingFormStaticFieldsEnum.SHIPPING.key == fieldKey){
                    return item
                }
            }
            if (item is SellingHomeFormFieldData){
                if(item.key == fieldKey){
                    return item
                }
            }
        }
        return null
    }

    /**
     * The finished order is header, gallery, dynamic rows, separator, price, quantity, then the
     * shipping row if it has a selected value, then the footer. Each field is tested against every
     * branch below independently, so one field can feed several of them.
     */
    private fun buildItems() {

        val dynamicFieldList = ArrayList<SellingHomeFormFieldData>()

        val shippingField = SellingHomeFormShippingFieldData()

        // With no form, no rows are added and getItemCount returns zero.
        if (viewModel.sellingForm == null)
            return

        var price: SellingHomeFormFieldData? = null
        var quantity: SellingHomeFormFieldData? = null

        // Dynamic mapping from SellingForm model
        var header: Any? = null
        // createHeader is tried on every field, and the last non-null result becomes the header
        // data. If every call returns null, the header row holds null.
        viewModel.sellingForm?.sellingFormfields?.let {
            for (field in it) {

                (createHeader(field))?.let {headerField ->
                    header = headerField
                }

                //Get current parameters
                val parameters = viewModel.requestParameters

                //Build dynamic fields for selling form dynamic part
                if (!SellingFormStaticFieldsEnum.contains(field.key) && (
                            field.checkRules?.mandatory == true ||
                                    field.checkRules?.mandatoryIfDependency != null ||
                                    "sellerReference" == field.key ||
                                    "comment" == field.key
                            )
                ) {
                    // A dynamic row's error is set to false only when the field arrives with
                    // values. Otherwise it keeps the default from SellingHomeFormFieldData.
                    val item = createFormFieldData(field)
                    dynamicFieldList.add(item)

                    //If the value already exists in parameter we update view item
                    if (!field.values.isNullOrEmpty()) {
                        parameters.putValues(field.key, field.values)
                        item.error = false

                        // Update viewmodel if field "state" and set its label
                        if("state" == field.key){
                            viewModel.stateLabel = item.label
                        }
                    }
                }

                //We handle price field (static)
                if (SellingFormStaticFieldsEnum.PRICE.key == field.key) {
                    // Only one price variable is kept, so if several fields carried the price key,
                    // the last one would win.
                    price = createFormFieldData(field)

                    //Format the price label from the existing values
                    val hasPrice =
                        price?.values != null && !price?.values.isNullOrEmpty()
                    if (hasPrice && price != null) {
                        price.label = NumberUtils.formatWithTwoDecimals(
                            (price.values?.get(0) ?: "").toDouble(),
                            true
                        )
                    }

                    //We update parameter values
                    if (!field.values.isNullOrEmpty()) {
                        parameters.putValues(field.key, field.values)
                        price?.let {
                            it.error = false
                        }
                    }
                }

                //We handle quantity field (static)
                if (SellingFormStaticFieldsEnum.QUANTITY.key == field.key) {
                    // Unlike price, quantity starts with no error even when it has no values.
                    quantity = createFormFieldData(field)
                    quantity?.let {
                        it.error = false
                    }

                    //We update parameter values
                    if (!field.values.isNullOrEmpty()) {
                        parameters.putValues(field.key, field.values)
                        quantity?.let {
                            it.error = false
                        }
                    }
                }

                //We handle unlimited quantity field (static)
                if (SellingFormStaticFieldsEnum.QUANTITY_UNLIMITED.key == field.key) {
                    // The unlimited-quantity field gets no row; the raw server field is kept on
                    // the view model instead.
                    viewModel.formField = field

                    // We update parameters values
                    if (!field.values.isNullOrEmpty()) {
                        parameters.putValues(field.key, field.values)
                    }
                }

                //We handle shipping field (special)
                if (SellingFormStaticFieldsEnum.SHIPPING.key == field.key) {
                    // The first shipping field fills in the row's key, title and error and is
                    // stored under the shipping key. Later shipping fields find that entry and
                    // only add to the type maps below.
                    if (!shippingField.fields.containsKey(field.key)) {
                        shippingField.apply {
                            key = SellingFormStaticFieldsEnum.SHIPPING.key
                            title = context?.getString(R.string.shipping)
                            error = false
                        }
                        shippingField.fields[SellingFormStaticFieldsEnum.SHIPPING.key] = field
                    }


                    // Only the first entry of valuesList is checked, and its key picks one of the
                    // two shipping types. shippingTypesAvailable records the type whenever it is
                    // offered, while values records it only when the field already has a
                    // selection.
                    if (field.valuesList?.isNotEmpty() == true
                        && "PMK0000302" == field.valuesList?.get(0)?.key
                    ) {
                        shippingField.shippingTypesAvailable["PMK0000302"] =
                            field.valuesList?.get(0)?.value
                        if (!field.values.isNullOrEmpty()) {
                            shippingField.values["PMK0000302"] = field.valuesList?.get(0)?.value
                            // Merges with what the parameters already hold. For example, if an
                            // earlier shipping field stored [A] and this field's valuesList keys
                            // are [B], the parameter becomes [B, A].
                            val fieldKeyValues = field.valuesList
                                ?.mapNotNull { it.key }?.toMutableList()

                            //Get existing previous parameter to not loose value
                            val parameterShippingValues =
                                parameters.getValuesByKey(SellingFormStaticFieldsEnum.SHIPPING.key)
                                    ?.values?.toMutableList()

                            //Push this list to parameter
                            parameterShippingValues?.let {
                                fieldKeyValues?.addAll(it)
                            }

                            //Finally set value in request
                            parameters.putValues(
                                SellingFormStaticFieldsEnum.SHIPPING.key,
                                fieldKeyValues
                            )
                        }
                    } else if (field.valuesList?.isNotEmpty() == true
                        && "PMK0000303" == field.valuesList?.get(0)?.key
                    ) {
                        // Same merge as the branch above, for the other shipping type key, so both
                        // selected types end up in the one shipping parameter.
                        shippingField.shippingTypesAvailable["PMK0000303"] =
                            field.valuesList?.get(0)?.value
                        if (!field.values.isNullOrEmpty()) {
                            shippingField.values["PMK0000303"] = field.valuesList?.get(0)?.value
                            val fieldKeyValues = field.valuesList
                                ?.mapNotNull { it.key }?.toMutableList()

                            //Get existing previous parameter to not loose value
                            val parameterShippingValues =
                                parameters.getValuesByKey(SellingFormStaticFieldsEnum.SHIPPING.key)
                                    ?.values?.toMutableList()

                            //Push this list to parameter
                            parameterShippingValues?.let {
                                fieldKeyValues?.addAll(it)
                            }

                            //Finally set value in request
                            parameters.putValues(
                                SellingFormStaticFieldsEnum.SHIPPING.key,
                                fieldKeyValues
                            )
                        }
                    }
                }

                //We handle zipcode field (static)
                if (SellingFormStaticFieldsEnum.ZIPCODE.key == field.key) {
                    // Zipcode and phone do not get rows of their own; they become subfields of the
                    // shipping row, keyed by their field key.
                    shippingField.fields[field.key] = field

                    //We update parameter values
                    if (!field.values.isNullOrEmpty()) {
                        parameters.putValues(field.key, field.values)
                    }
                }

                //We handle phone number field (static)
                if (SellingFormStaticFieldsEnum.PHONE_NUMBER.key == field.key) {
                    shippingField.fields[field.key] = field

                    //We update parameter values
                    if (!field.values.isNullOrEmpty()) {
                        parameters.putValues(field.key, field.values)
                    }
                }
            }
        }

        //We add header
        addItem(
            SellingFormTypeEnum.HEADER,
            header
        )

        //We add photo gallery field
        addItem(
            SellingFormTypeEnum.GALLERY,
            viewModel.galleryViewModel.photos
        )

        //We add dynamic field
        dynamicFieldList.forEach {
            // Dynamic rows keep the order in which the server listed the fields.
            addItem(
                SellingFormTypeEnum.DYNAMIC,
                it
            )
        }

        //We add separator before price
        addItem(
            SellingFormTypeEnum.SEPARATOR,
            -1
        )

        //We add price field
        addItem(
            SellingFormTypeEnum.PRICE,
            price
        )

        //We add quantity field
        addItem(
            SellingFormTypeEnum.QUANTITY,
            quantity
        )

        //We add shipping field
        if (!shippingField.values.isNullOrEmpty()) {
            // The shipping row is added only when at least one shipping type holds a selected
            // value. Zipcode or phone subfields alone do not add it.
            addItem(
                SellingFormTypeEnum.SHIPPING,
                shippingField
            )
        }

        //We add footer
        addItem(
            SellingFormTypeEnum.FOOTER,
            viewModel.advertId
        )
    }

    /**
     * A null newValue is ignored entirely: no label change and no refresh.
     */
    fun setSingleValue(fieldKey: String?, newLabel: String?,
                       newValue: String?) {
        newValue?.let {
            setFieldValues(fieldKey, newLabel, listOf(it))
        }
    }

    /**
     * The error becomes false when the first value is non-empty and null otherwise, never true.
     * For example, listOf("") or an empty list clears the error state to null.
     */
    fun setFieldValues(fieldKey: String?, newLabel: String?,
                       newValues: List<String>) {
        updateField(fieldKey, newLabel, newValues,
            if (newValues.isNotEmpty() && newValues[0].isNotEmpty()) false else null)
    }

    /**
     * Only the flag is changed, with no notify, so callers must refresh the list. This also
     * reaches the shipping row, because findFormField returns the common row type.
     */
    fun setFieldError(fieldKey: String?, isError: Boolean) {
        findFormField(fieldKey)?.error = isError
    }

    /**
     * Relies on buildItems having added a FOOTER row. The footer data is swapped for the current
     * advertId before the refresh.
     */
    fun refreshFooter() {
        val footerIndex = viewModel.formItemTypes.indexOf(SellingFormTypeEnum.FOOTER)
        viewModel.formItems[footerIndex] = viewModel.advertId
        notifyDataSetChanged()
    }

    /**
     * Only the first shipping row in formItems is looked at. If its key differs from fieldKey, its
     * contents stay the same, but its error is still recomputed. The two shipping type keys go
     * into the values map, and any other key is treated as a subfield.
     */
    fun updateShippingValue(fieldKey: String,
                            shippingFieldKey: String, newValue: String?) {
        for (item in viewModel.formItems) {
            if (item !is SellingHomeFormShippingFieldData)
                continue
            else {
                if (item.key == fieldKey) {
                    if (newValue == null) {
                        // A null value removes the entry
                        if (shippingFieldKey.contentEquals("PMK0000302") ||
                            shippingFieldKey.contentEquals("PMK0000303")) {
                            item.values.remove(shippingFieldKey)
                        }
                        else{
                            // For a subfield, a null value removes the whole server field from the
                            // row, not just its value.
                            item.fields.remove(shippingFieldKey)
                        }
                    }
                    else {
                        // Otherwise the value is stored
                        if (shippingFieldKey.contentEquals("PMK0000302") ||
                            shippingFieldKey.contentEquals("PMK0000303")) {
                            item.values[shippingFieldKey] = newValue
                        }
                        else {
                            // Replaces the subfield's values with a single entry. A subfield that
                            // was never added is skipped silently.
                            item.fields[shippingFieldKey]?.values = mutableListOf(newValue)
                        }
                    }
                }
                // The error depends only on the type selections. Removing the last selected type
                // sets error to true, and zipcode or phone edits do not affect it.
                item.error = item.values.isNullOrEmpty()
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * This is the view model's live list, not a copy made here, so later edits to formItems show
     * through.
     */
    val items: List<Any?>
        get() = viewModel.formItems

    /** Whether every chosen value is still one of the values offered. */
    fun containsAllValues(valuesList: List<SellingFormFieldValue>, values: List<String>): Boolean =
        values.all { value -> valuesList.any { it.value == value } }

    /** A dependent field can be edited only while it offers values. */
    fun setFieldEnabled(fieldKey: String?, isEnabled: Boolean) {
        // Only the flag is set here; the list is not notified, so callers follow up with
        // refreshItems or another notify.
        fieldData(fieldKey)?.visible = isEnabled
    }

    fun refreshItems() = notifyDataSetChanged()

    /**
     * The new options are written onto the server field kept in the row, and only that row's
     * position is refreshed.
     */
    fun updateFieldValuesList(fieldKey: String?, valuesList: List<SellingFormFieldValue>) {
        fieldData(fieldKey)?.sellingFormField?.valuesList = valuesList.toMutableList()
        notifyItemChanged(indexOfField(fieldKey))
    }

    /**
     * The narrowing cast means the shipping row, and any unknown key, gives null.
     */
    protected fun fieldData(fieldKey: String?): SellingHomeFormFieldData? =
        findFormField(fieldKey) as? SellingHomeFormFieldData

    /**
     * Called once for each server field while buildItems runs. Returning null means this field is
     * not the header.
     */
    protected abstract fun createHeader(field: SellingFormField): Any?

    /**
     * Shows the row at [position] in error and flashes it, so that the field the error dialog
     * named is found.
     */
    fun highlightField(holder: RecyclerView.ViewHolder, position: Int) {
        (viewModel.formItems.getOrNull(position) as? SellingHomeCommonFormFieldData)?.error = true
        // Redraws the row so that its holder picks up the error flag just set.
        notifyItemChanged(position)
        holder.itemView.isPressed = true
        // The pressed state is cleared after 500 ms by a callback posted to the row's view, which
        // gives a short flash.
        holder.itemView.postDelayed({ holder.itemView.isPressed = false }, 500)
    }

    /**
     * Unlike findFormField, the shipping row is matched here by its own key. The index comes from
     * indexOf, which returns the first element equal to the match.
     */
    fun indexOfField(fieldKey: String?): Int {
        for (item in viewModel.formItems) {
            if (item is SellingHomeCommonFormFieldData && item.key == fieldKey)
                return viewModel.formItems.indexOf(item)
        }
        return -1
    }

    /**
     * Create item data
     */
    protected fun createFormFieldData(field: SellingFormField): SellingHomeFormFieldData {
        // Builds a row from a server field and keeps a reference to that field in
        // sellingFormField. For non-shared types the label is ready at once; for shared types it
        // is filled in later by a callback.
        return SellingHomeFormFieldData().apply {
            key = field.key
            // The label may contain HTML, so it is turned into plain text for the title.
            title = StringUtils.fromHtml(field.label).toString()
            values = field.values

            if (SellingFormFieldTypeEnum.SHARED == field.type ||
                SellingFormFieldTypeEnum.SHARED_OTHER == field.type
            ) {
                // A shared field with no current values starts no load, so its label is not set
                // here.
                if (!field.values.isNullOrEmpty()) {
                    viewModel.loadFieldValues(field.nameKey, viewModel.getMasterValues(field)) { loadedValues ->
                        if (loadedValues is List<*>) {
                            // Captured before the loop, so that a field whose current values list
                            // is empty shows nothing.
                            val currentValuesNumber = field.values?.size
                            // The option list is replaced only when its size differs from the
                            // loaded list. Loaded items that are not SellingFormFieldValue are
                            // dropped.
                            if (field.valuesList?.size != loadedValues.size)
                                field.valuesList = loadedValues.filterIsInstance<SellingFormFieldValue>().toMutableList()
                            val valuesToDisplay = mutableListOf<String>()
                            // An option is shown when the current values hold either its key or
                            // its display value. For example, values ["Red"] against the option
                            // (k1, Red) shows "Red", and the request parameter "Red" becomes "k1".
                            field.valuesList?.forEach { value ->
                                if ((currentValuesNumber == null || currentValuesNumber != 0) &&
                                    ((field.values?.contains(value.key) == true) ||
                                            (field.values?.contains(value.value) == true))) {
                                    value.value?.let { valuesToDisplay.add(it) }
                                    if (field.values?.contains(value.value) == true) {
                                        // Replace the displayed value by its key in the request parameters
                                        viewModel.requestParameters.getValuesByKey(field.key)?.let { parameter ->
                                            val position = parameter.values?.indexOfFirst { it == value.value }.takeIf { it != -1 }
                                            // Only the first parameter entry equal to the display
                                            // value is replaced, and only if that option has a
                                            // key.
                                            position?.let { p -> value.key?.let { parameter.values?.set(p, it) } }
                                        }
                                    }
                                }
                                label = TextUtils.join(", ", valuesToDisplay)
                                this@AbstractSellingAdapter.notifyDataSetChanged()
                            }
                            // Set label with full list
                            label = TextUtils.join(", ", valuesToDisplay)
                            this@AbstractSellingAdapter.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                // Non-shared fields show their raw values joined, so ["a", "b"] gives the label
                // "a, b", and null gives an empty label.
                label = TextUtils.join(", ", field.values ?: emptyList<String>())
            }
            // A field that depends on master values is visible only once it has options to offer;
            // any other field is always visible.
            visible = if (!field.masterValueKeyByNameKeys.isNullOrEmpty()) {
                !field.valuesList.isNullOrEmpty()
            } else {
                true
            }
            sellingFormField = field
        }
    }

    /**
     * formItemTypes and formItems are parallel lists: the entry at index i of formItemTypes gives the row
     * type, and the same index in formItems holds its data. Every row must be added here so the
     * two lists stay the same length.
     */
    open fun addItem(type: SellingFormTypeEnum, data: Any?) {
        viewModel.formItemTypes.add(type)
        viewModel.formItems.add(data)
    }

    open fun bindSellingViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SellingViewHolder) {
            holder.bindItem(viewModel)
        }
    }

    /**
     * The count comes from the type list, which addItem keeps the same length as formItems.
     */
    override fun getItemCount(): Int = viewModel.formItemTypes.size

    /**
     * Example: a PRICE row returns PRICE.ordinal, which onCreateViewHolder maps back to
     * SellingPriceViewHolder.
     */
    override fun getItemViewType(position: Int): Int = viewModel.formItemTypes[position].ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders for the header, gallery and separator rows are not bound here. The bound holders
        // read their data from the view model, not from formItems at this position.
        when (holder) {
            is SellingDynamicViewHolder -> holder.bind(viewModel)
            is SellingShippingViewHolder -> holder.bind(viewModel)
            is SellingQuantityViewHolder -> holder.bind(viewModel)
            is SellingPriceViewHolder -> holder.bind(viewModel)
            is SellingFooterViewHolder -> holder.bind(viewModel, onUrlClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Dynamic, price, quantity and shipping rows share one field layout but each gets its own
        // holder.
        return if (viewType == SellingFormTypeEnum.DYNAMIC.ordinal) {
            val binding = ItemSellingHomeFieldBinding.inflate(inflater, parent, false)
            SellingDynamicViewHolder(binding)
        } else if (viewType == SellingFormTypeEnum.PRICE.ordinal) {
            val binding = ItemSellingHomeFieldBinding.inflate(inflater, parent, false)
            SellingPriceViewHolder(binding)
        } else if (viewType == SellingFormTypeEnum.QUANTITY.ordinal) {
            val binding = ItemSellingHomeFieldBinding.inflate(inflater, parent, false)
            SellingQuantityViewHolder(binding)
        } else if (viewType == SellingFormTypeEnum.SHIPPING.ordinal) {
            val binding = ItemSellingHomeFieldBinding.inflate(inflater, parent, false)
            SellingShippingViewHolder(binding)
        } else if (viewType == SellingFormTypeEnum.FOOTER.ordinal) {
            val binding = ItemSellingHomeFooterBinding.inflate(inflater, parent, false)
            SellingFooterViewHolder(binding)
        } else {
            // Every other view type, including HEADER, GALLERY and SEPARATOR, gets the static
            // separator layout.
            val binding = ItemSellingHomeSeparatorBinding.inflate(inflater, parent, false)
            StaticViewHolder(binding)
        }
    }

    companion object
}
