/*
 * Drives a form described by the server. A loaded Form becomes a flat, ordered list of display
 * rows: a notice, section titles, fields and separators for each block, a send button, then a
 * footer. Each row gets one ItemFormViewModel, and submission errors are mapped back onto those
 * rows. Subclasses fetch and submit, then pass the responses to handleFormResponse or
 * handleResponse, which report states through a SendChannel. The validators map, keyed by field
 * name and rebuilt on each form load, is shared state: it decides which dependent fields are
 * visible, holds error messages and pairs rows with items, so it must be filled before rows are
 * rebuilt.
 */
package com.belnolin.buyerapp.dynamicform.viewmodel

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.dynamicform.model.FormFieldTypeEnum
import com.belnolin.buyerapp.dynamicform.view.interfaces.FormFieldValidator
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Block
import com.belnolin.buyerapp.repository.webservice.model.form.Field
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.repository.webservice.model.form.FormError
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * sendLabel is the send-button text used when the form gives no validation label;
 * credentialManager is used only by clearCredentialState and may be null.
 */
abstract class FormViewModel(
    private val sendLabel: String,
    private val credentialManager: CredentialManager? = null,
) : BaseViewModel() {

    var form: Form? = null
        private set
    var formErrors: List<FormError>? = null
        private set
    /**
     * Row index of the first field in error. validateAll sets it to the count of rows before the
     * first failing one, or fields.size if none fail. applyFormErrors sets it to the smallest
     * matched row, falling back to the last row.
     */
    var firstErrorIndex = 0
        private set

    /**
     * Kept index-aligned with fields by rebuildItems; the two are rebuilt together.
     */
    private val itemViewModels = arrayListOf<ItemFormViewModel>()
    protected val fields = arrayListOf<Field>()
    /**
     * Keyed by field name; synthesized rows such as titles or the send button have no entry.
     */
    private val validators = hashMapOf<String, FormFieldValidator>()

    /**
     * Collects only the visible and recognized footer fields from the loaded form.
     */
    private fun visibleFooterFields(): List<Field> {
        // Yields an empty list when there is no form or no footer blocks.
        val footerBlocks = form?.footerBlocks?.flatMap { it.fields.orEmpty() } ?: return emptyList()
        return footerBlocks
            .filter { isFieldVisible(it) }
            .filter { FormFieldTypeEnum.getByType(it.type) != FormFieldTypeEnum.UNKNOWN }
    }

    abstract fun observeForm(): Flow<PMWsCallStateEnum?>

    /**
     * Submits the given form values.
     */
    abstract fun submitFlow(values: Map<String, String>): Flow<PMWsCallStateEnum?>

    /**
     * The body is cast to Form before the state is checked; a failed call or a null body goes to
     * sendError.
     */
    protected fun handleFormResponse(channel: SendChannel<PMWsCallStateEnum>, response: ResponseWrapper<*>) {
        val body = response.body as Form?
        if (response.state == PMWsCallStateEnum.SUCCESS && body != null) {
            applyForm(channel, body)
        } else {
            sendError(channel, response)
        }
    }

    private fun applyForm(channel: SendChannel<PMWsCallStateEnum>, form: Form) {
        this.form = form

        // Block fields are registered before footer fields, so a footer field sharing a name
        // replaces the block one. This must come before rebuildFields, whose visibility checks
        // read parent values through validators.
        validators.clear()
        val allFields = this.form?.blocks?.flatMap { it.fields.orEmpty() }
        registerValidators(allFields)
        registerValidators(this.form?.footerBlocks?.flatMap { it.fields.orEmpty() })

        // Items are built after fields because each item pairs a row with its validator by index.
        rebuildFields()
        rebuildItems()

        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    protected fun handleResponse(channel: SendChannel<PMWsCallStateEnum>, response: ResponseWrapper<*>) {
        val body = response.body
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            onSuccessResponse(channel, body)
        } else {
            handleFormErrors(channel, response)
        }
    }

    private fun handleFormErrors(channel: SendChannel<PMWsCallStateEnum>, response: ResponseWrapper<*>) {
        // Default when no returned error matches a displayed row: the last row.
        firstErrorIndex = fields.size - 1
        // Only FormError entries are kept; an empty or non-list error body leaves formErrors null,
        // so no messages are applied.
        formErrors = (response.errorBody as? List<*>)
            ?.filterIsInstance<FormError>()
            ?.takeIf { it.isNotEmpty() }
        formErrors?.let { applyFormErrors(it) }
        sendError(channel, response)

    }

    private fun rebuildFields() {
        fields.clear()

        val notice = form?.notice
        if (!notice.isNullOrEmpty()) {
            fields.add(
                Field(
                    type = FormFieldTypeEnum.DESCRIPTION.type,
                    label = form?.notice
                )
            )
        }

        val fieldsContainer = form?.blocks?.flatMap { it.fields.orEmpty() }
        // Unset booleans become "false" before visibility filtering, so a child shown for a parent
        // value of "false" appears before the parent is touched.
        resetBooleanDefaults(fieldsContainer)

        val visibleAdditionalFields = mutableListOf<Field>().apply {
            addAll(collectAllFields())
        }
        // Section titles and separators pass through here too; only rows whose parent value does
        // not match, or whose type is unknown, are dropped.
        fields.addAll(visibleAdditionalFields
            .filter { isFieldVisible(it) }
            .filter { FormFieldTypeEnum.getByType(it.type) != FormFieldTypeEnum.UNKNOWN }
        )

        // Falls back to sendLabel when the form's label is null or empty.
        val validationLabel = if (form?.validationLabel.isNullOrEmpty()) sendLabel else form?.validationLabel

        fields.add(
            Field(
                type = FormFieldTypeEnum.SEND.type,
                label = validationLabel,
            )
        )

        // Footer blocks take precedence over the plain footer text; the two are never both shown.
        val hasFooterBlocks = !form?.footerBlocks.isNullOrEmpty()
        if (hasFooterBlocks) {
            resetBooleanDefaults(form?.footerBlocks?.flatMap { it.fields.orEmpty() })
            fields.addAll(visibleFooterFields())
        } else if (!form?.footer.isNullOrEmpty()) {
            fields.add(
                Field(
                    type = FormFieldTypeEnum.FOOTER.type,
                    label = form?.footer,
                )
            )
        }
    }

    private fun applyFormErrors(errors: List<FormError>) {
        // Errors naming a field without a validator are skipped; each matched validator gets its
        // message.
        val errorFields = errors.mapNotNull { error ->
            validators[error.field]?.let { validator ->
                validator.setErrorMessage(error.message)
                validator.getField()
            }
        }
        firstErrorIndex = fields.size - 1
        // Example: with rows 0..9 and errors matching rows 6 and 3, firstErrorIndex becomes 3;
        // error fields not among the rows (index -1) are ignored.
        errorFields
            .map(fields::indexOf)
            .filter { it >= 0 }
            .forEach { if (firstErrorIndex > it) firstErrorIndex = it }
    }

    /**
     * The default only reports SUCCESS; subclasses override this to use the body.
     */
    protected open fun onSuccessResponse(channel: SendChannel<PMWsCallStateEnum>, body: Any?) {
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    fun validateAll(): Boolean {
        var hasError = false
        // Counts rows until the first error. Example: rows [title, a ok, b fails, c] give 2, which
        // is b's index; with no error it ends at fields.size.
        firstErrorIndex = 0
        fields.forEach { field ->
            val equalsFieldValidator = field.validationRules
                ?.firstOrNull { it.type?.replace("_", "").equals("equalsTo", ignoreCase = true) }
                ?.value?.let { validators[it] }
            val equalsFieldObject = equalsFieldValidator?.getField()
            val fieldValidator = validators[field.name]
            if (fieldValidator != null) {
                fieldValidator.validate(equalsFieldObject)
                // Every field is still validated after the first error, so all messages get set.
                hasError = hasError or fieldValidator.hasError()
            }
            if (!hasError) {
                firstErrorIndex++
            }
        }
        return hasError
    }

    fun setFieldValue(fieldName: String, fieldValue: String) {
        val validator = validators[fieldName]
        // An unknown name changes no value, but the rows are still rebuilt.
        validator?.getField()?.value = fieldValue
        // Validated alone, with no equalsTo partner.
        validator?.validate(null)
        // Children are updated before the rebuild so their new values drive visibility.
        updateChildDependencies(validator?.getField())
        rebuildFields()
        rebuildItems()
    }

    fun clearCredentialState() {
        // Runs in viewModelScope; any exception is swallowed, and nothing happens without a
        // credentialManager.
        viewModelScope.launch {
            try {
                credentialManager?.clearCredentialState(ClearCredentialStateRequest())
            } catch (e: Exception) {
                // no-op
            }
        }
    }

    /**
     * Some fields can be hidden regarding other field's value
     */
    private fun isFieldVisible(field: Field): Boolean {
        val dependencyName = field.parentDependencyFieldName
        // Fields without a parent are always shown; otherwise the parent's current value must be
        // one of the listed values.
        if (dependencyName.isNullOrEmpty()) return true
        val parentValue = validators[dependencyName]?.getField()?.value
        return field.parentDependencyValues.orEmpty().any { it == parentValue }
    }

    /**
     * Tells whether the first parent dependency value of the field equals the given value.
     */
    private fun matchesFirstDependencyValue(value: String?, field: Field?): Boolean {
        // Only the first listed value is compared; a null or empty list gives false.
        return field?.parentDependencyValues?.map { it == value }?.firstOrNull() ?: false
    }

    private fun rebuildItems() {
        itemViewModels.clear()
        for (i in fields.indices) {
            // A row without a registered name gets a null validator.
            itemViewModels.add(ItemFormViewModel(validators[fields[i].name], fields[i]))
        }
    }

    private fun registerValidators(fields: List<Field>?) {
        fields?.map {
            // Fields without a name get no validator; the mapped list itself is discarded.
            it.name?.run { validators[this] = FormFieldValidator(it) }
            validators[it.name]
        }
    }

    private fun collectAllFields(): List<Field> {
        val fields = arrayListOf<Field>()
        // Block order is kept, each block contributing its title, fields and separator.
        val blocks = form?.blocks ?: return fields
        blocks.forEach { block -> fields.addAll(buildBlockFields(block)) }
        // Every entry of the combined list is kept.
        return fields
    }

    /**
     * Boolean fields without a value default to "false"
     */
    private fun resetBooleanDefaults(fields: List<Field>?) {
        fields?.forEach {
            if (it.type == FormFieldTypeEnum.BOOLEAN.type && it.value == null) {
                it.value = "false"
            }
        }
    }

    private fun buildBlockFields(block: Block): List<Field> {
        val fields = arrayListOf<Field>()

        if (!block.title.isNullOrEmpty()) {
            fields.add(
                Field(
                    type = FormFieldTypeEnum.SECTION_TITLE.type,
                    label = block.title,
                    description = block.subtitle
                )
            )
        }
        fields.addAll(block.fields.orEmpty())

        // Every block ends with a separator, even one with no title or fields.
        fields.add(
            Field(
                type = FormFieldTypeEnum.SECTION_SEPARATOR.type,
                label = "",
            )

        )

        return fields
    }

    fun fieldCount() = fields.size

    /**
     * Out-of-range indexes return null.
     */
    fun getField(index: Int) =
        if (index in 0..<fieldCount()) fields[index]
        else null

    /**
     * No range check: the index must lie in 0 until fieldCount().
     */
    fun getItemViewModel(index: Int) = itemViewModels[index]

    fun getFormTitle() = form?.title

    val fieldValues: Map<String, String>
        get() {
            val valuesMap = HashMap<String, String>()
            // Only displayed rows are read, so hidden dependent fields are not included; empty
            // values and unnamed rows are skipped too.
            this.fields.forEach { field ->
                if (!field.value.isNullOrEmpty()) {
                    field.name?.let { name -> valuesMap[name] = field.value!! }
                }
            }
            return valuesMap
        }

    private fun updateChildDependencies(field: Field?) {
        val parentValue = field?.value
        // Each child whose first dependency value equals the parent's new value is set to the
        // first of its own values; other children keep theirs.
        field?.childDependencyFields
            ?.map { validators[it]?.getField() }
            ?.filterNotNull()
            ?.filter { matchesFirstDependencyValue(parentValue, it) }
            ?.forEach {
                it.value = it.getFirstValueDependOn(parentValue)
            }
    }
}

/**
 * The value a child field takes when its parent's value matches its dependency: its first value.
 */
@Suppress("UNUSED_PARAMETER")
private fun Field.getFirstValueDependOn(parentValue: String?): String? = values?.firstOrNull()?.value
