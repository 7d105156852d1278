/*
 * Builds and updates the ordered row list for the product-type step of a selling flow. Each row
 * pairs a row kind with a payload: a resource id, a choice, a characteristic, a flag or null. The
 * constructor fills the rows from the optional initial data. fetchCategoryFlow swaps in a loader
 * row and asks the repository for a category; on success, applySellingType rebuilds the choices
 * and setCharacteristics rebuilds the characteristic section. Characteristic rows sit both in
 * items and in characteristicItems. Each rebuild therefore strips them from items by that list,
 * clears it, and lets setCharacteristics append them again at the end.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.messaging.viewmodel.SellerTypeEnum
import com.belnolin.buyerapp.feature.selling.model.CategoryChoiceData
import com.belnolin.buyerapp.feature.selling.model.CharacteristicData
import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData
import com.belnolin.buyerapp.feature.selling.model.SellingStepCategoryData
import com.belnolin.buyerapp.repository.model.SellingStepCategoriesRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.Attribute
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingItem
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductType
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * When allowNonPro is false, a checked choice whose seller type is PRO makes isAllowed false,
 * which adds a PRO_ONLY_ERROR row and keeps hasFieldsToComplete false.
 */
class SellingStepCategoriesViewModel(
    private val allowNonPro: Boolean,
    data: SellingStepCategoryData? = null,
    private val repository: SellingStepCategoriesRepository = SellingStepCategoriesRepository()
) : BaseViewModel() {

  /**
   * A flat list linked through key and parentKey; buildFullCategoryPath walks it upward and
   * updateSelectedCategory reads labels from it.
   */
  private val categories: List<SellingCategory?>? = data?.categories
  private var sellingType: SellingType? = null
  private var originalItem: SellingItem? = null
  /**
   * Follows the loaded item's product type, not the checked choice; updateSelectedCategory leaves
   * it unchanged.
   */
  private var selectedPrdTypeCode: Int? = null
  private var selectedLabel: String? = null
  private var loading = false
  private var hasFieldsToComplete = false
  /**
   * initItems only runs from init while this is still true, so originalItem and selectedLabel hold
   * the item given at construction.
   */
  private var firstLoad = true
  /**
   * Set by callers; setCharacteristics resets it to false once every mandatory field is filled and
   * the seller type is allowed.
   */
  private var showErrors = false
  private val items = ArrayList<Pair<SellingCategoriesTypeEnum, Any?>>()
  private val characteristicItems = ArrayList<Pair<SellingCategoriesTypeEnum, Any?>>()
  /**
   * Pair compares by value, so remove(loaderItem) drops the first loader row added by
   * fetchCategoryFlow.
   */
  private val loaderItem = Pair(SellingCategoriesTypeEnum.LOADER, null)

  init {
    initItems(data?.type)
  }

  /**
   * Walks from the category with this code up through parentKey, prepending each parent label, so
   * the type's own label is not part of the path. Example: the type's parent b is Shoes, whose
   * parent a is Fashion with no parent. The first pass gives " > Shoes", the second gives "Fashion
   * > Shoes". With no match or no parent, the result is empty.
   */
  private fun buildFullCategoryPath(prdTypeCode: Int?): String {
    var currentKey = categories?.find { category -> category?.prdTypeCode == prdTypeCode }?.parentKey
    var path = ""

    while (currentKey != null) {
      val parentCategory = categories?.find { category -> category?.key == currentKey } ?: break
      parentCategory?.let {
        currentKey = parentCategory.parentKey
        path = if (currentKey != null) {
          " > ${parentCategory.label}$path"
        } else {
          parentCategory.label + path
        }
      }
    }

    // A family missing from the list ends the walk: the last label found starts the path.
    return path.removePrefix(" > ")
  }

  /**
   * Returns the raw hash value stored on the item for this key, not its display label.
   */
  private fun getAttributeValue(hashKey: String?): String? =
      sellingType?.item?.attributes?.find { attribute -> attribute.key == hashKey }?.value

  /**
   * The first checked CATEGORY_CHOICE row; these rows are assumed to carry CategoryChoiceData.
   */
  private fun getCheckedCategory(): CategoryChoiceData? = items.find {
    it.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE &&
        (it.second as CategoryChoiceData).isChecked
  }?.second as? CategoryChoiceData

  /**
   * Display text for an attribute: the item's custom value if set, else the label of the option
   * whose hashValue equals the stored value. Null when the item has no entry or no option matches.
   */
  private fun findAttributeValue(
      attribute: SellingAttribute, itemAttributes: List<Attribute>?
  ): String? =
      itemAttributes?.find { it.key == attribute.hashKey }?.let { itemAttr ->
        itemAttr.customValue ?: attribute.values?.find { it.hashValue == itemAttr.value }?.label
      }

  /**
   * With appliesChoices, every choice row is replaced by the new types, each checked when its code
   * equals the item's code. Without it, only existing rows are re-checked against the first
   * returned type.
   */
  private fun applySellingType(
      sendChannel: SendChannel<PMWsCallStateEnum>,
      sellingType: SellingType,
      appliesChoices: Boolean
  ) {
    this.sellingType = sellingType
    selectedPrdTypeCode = sellingType.item?.prdTypeCode

    if (appliesChoices) {
      items.removeAll { it.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE }
      // Inserts after the first SUBTITLE, which is the product-type subtitle since characteristic
      // rows were stripped; if none is found, indexOf gives -1 and insertion starts at 0.
      val index = items.indexOf(items.find { it.first == SellingCategoriesTypeEnum.SUBTITLE }) + 1
      // Adding at index plus offset keeps the returned order of types.
      sellingType.types?.forEachIndexed { offset, productType ->
        items.add(
            index + offset,
            Pair(SellingCategoriesTypeEnum.CATEGORY_CHOICE,
                CategoryChoiceData(productType.label,
                    buildFullCategoryPath(productType.prdTypeCode),
                    productType.prdTypeCode,
                    productType.prdTypeCode == sellingType.item?.prdTypeCode,
                    true,
                    productType.quality,
                    productType.sellerType))
        )
      }
      // The checked choice may now have a different seller type, so the pro-only row is
      // re-evaluated.
      updateProOnlyError()
    } else {
      items.forEach { item ->
        if (item.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE) {
          (item.second as CategoryChoiceData).isChecked =
              (item.second as CategoryChoiceData).prdTypeCode ==
                  sellingType.types?.first()?.prdTypeCode
        }
      }
    }

    updateCategoryError()
    // Removed before setCharacteristics appends its rows, so characteristics end the list without
    // a loader after them.
    items.remove(loaderItem)
    characteristicItems.clear()
    setCharacteristics(sellingType)
    // trySend does not suspend; this is the only success value the flow emits.
    sendChannel.trySend(PMWsCallStateEnum.SUCCESS)
  }

  /**
   * Row order is INFO, TITLE, product-type SUBTITLE, one CATEGORY_CHOICE per type, CHANGE, an
   * optional PRO_ONLY_ERROR, then characteristics.
   */
  private fun initItems(sellingType: SellingType?) {
    this.sellingType = sellingType
    items.clear()
    items.add(Pair(SellingCategoriesTypeEnum.INFO, null))
    items.add(Pair(SellingCategoriesTypeEnum.TITLE, null))
    items.add(Pair(SellingCategoriesTypeEnum.SUBTITLE, R.string.selling_product_type))
    selectedPrdTypeCode = sellingType?.item?.prdTypeCode
    sellingType?.types?.forEach { productType ->
      items.add(
          Pair(SellingCategoriesTypeEnum.CATEGORY_CHOICE,
              CategoryChoiceData(productType.label,
                  buildFullCategoryPath(productType.prdTypeCode),
                  productType.prdTypeCode,
                  productType.prdTypeCode == selectedPrdTypeCode,
                  true,
                  productType.quality,
                  productType.sellerType))
      )
    }
    items.add(Pair(SellingCategoriesTypeEnum.CHANGE, null))
    // isAllowed reads the checked choice, so this must run after the choice rows are added.
    if (!isAllowed()) {
      items.add(Pair(SellingCategoriesTypeEnum.PRO_ONLY_ERROR, null))
    }
    // Characteristics are only built when the item already has a product type.
    if (selectedPrdTypeCode != null) {
      setCharacteristics(sellingType)
    }
    if (firstLoad) {
      originalItem = sellingType?.item
      selectedLabel =
          sellingType?.types?.find { it.prdTypeCode == sellingType.item?.prdTypeCode }?.label
    }
  }

  /**
   * Maps the checked choice's seller type by enum name; no checked choice, null or an unknown name
   * makes valueOf throw, which falls back to INDIVIDUAL, so only an exact PRO counts.
   */
  private fun isProSeller(): Boolean {
    val sellerTypeEnum = try {
      val type = getCheckedCategory()?.sellerType ?: ""
      SellerTypeEnum.valueOf(type)
    } catch (e: Exception) {
      SellerTypeEnum.INDIVIDUAL
    }
    return sellerTypeEnum == SellerTypeEnum.PRO
  }

  private fun setCharacteristics(sellingType: SellingType?) {
    val mandatoryAttributes = ArrayList<SellingAttribute>()
    val optionalAttributes = ArrayList<SellingAttribute>()
    // Only mandatory == true counts as mandatory; false and null both go to the optional group.
    sellingType?.attributes?.forEach { attribute ->
      if (attribute.mandatory == true) {
        mandatoryAttributes.add(attribute)
      } else {
        optionalAttributes.add(attribute)
      }
    }

    characteristicItems.clear()
    var isComplete = true
    var emptyCount = 0
    // With no attributes, no rows are added and hasFieldsToComplete reduces to isAllowed.
    if (mandatoryAttributes.isNotEmpty() || optionalAttributes.isNotEmpty()) {
      characteristicItems.add(Pair(SellingCategoriesTypeEnum.SUBTITLE, R.string.selling_title_useful_information))

      val itemAttrs = sellingType?.item?.attributes

      when {
        // Positions for three fields run FIRST, MIDDLE, LAST; with showErrors, a row is also
        // flagged when the next field is empty, and emptyCount tallies blank ones.
        mandatoryAttributes.size > 1 -> {
          characteristicItems.add(Pair(SellingCategoriesTypeEnum.CHARACTERISTIC_SUBTITLE, R.string.selling_required_fields))
          mandatoryAttributes.forEachIndexed { idx, attr ->
            val value = findAttributeValue(attr, itemAttrs)
            if (value.isNullOrBlank()) {
              emptyCount++
              isComplete = false
            }

            val nextIsEmpty = mandatoryAttributes.getOrNull(idx + 1)?.let { next ->
              findAttributeValue(next, itemAttrs).isNullOrBlank()
            } == true

            characteristicItems.add(Pair(SellingCategoriesTypeEnum.MAIN_CHARACTERISTIC,
                CharacteristicData(
                    attr.hashKey ?: "",
                    getAttributeValue(attr.hashKey),
                    attr.label ?: "",
                    value,
                    when {
                      idx < 1 -> CharacteristicData.Position.FIRST
                      idx < mandatoryAttributes.size - 1 -> CharacteristicData.Position.MIDDLE
                      else -> CharacteristicData.Position.LAST
                    },
                    false,
                    showErrors && value.isNullOrBlank(),
                    nextIsEmpty && showErrors)))
          }
        }

        // A lone required field gets SINGLE; its error flag uses isComplete, which here reflects
        // only this field.
        mandatoryAttributes.size == 1 -> {
          characteristicItems.add(Pair(SellingCategoriesTypeEnum.CHARACTERISTIC_SUBTITLE, R.string.selling_required_fields))
          val attr = mandatoryAttributes.first()
          val value = findAttributeValue(attr, itemAttrs)
          if (value.isNullOrBlank()) {
            emptyCount++
            isComplete = false
          }
          characteristicItems.add(Pair(SellingCategoriesTypeEnum.MAIN_CHARACTERISTIC,
              CharacteristicData(
                  attr.hashKey ?: "",
                  getAttributeValue(attr.hashKey),
                  attr.label ?: "",
                  value,
                  CharacteristicData.Position.SINGLE,
                  false,
                  showErrors && isComplete == false,
                  false)))
        }
      }

      if (showErrors && !isComplete) {
        // The payload is true when more than one required field is empty.
        characteristicItems.add(Pair(SellingCategoriesTypeEnum.MAIN_CHARACTERISTIC_ERROR,
            emptyCount > 1))
      }

      if (optionalAttributes.isNotEmpty()) {
        characteristicItems.add(Pair(SellingCategoriesTypeEnum.CHARACTERISTIC_SUBTITLE,
            R.string.selling_optional_fields))
        // Only optional attributes with a value become rows, and positions count filled ones
        // against the total. Example: with three optional and two filled, the first gets FIRST and
        // the second MIDDLE. With all three filled they get FIRST, MIDDLE, LAST.
        var provided = 0
        optionalAttributes.forEachIndexed { idx, attr ->
          findAttributeValue(optionalAttributes[idx], itemAttrs)?.let { value ->
            provided++
            characteristicItems.add(Pair(SellingCategoriesTypeEnum.OPTIONAL_CHARACTERISTIC,
                CharacteristicData(
                    attr.hashKey ?: "",
                    getAttributeValue(attr.hashKey),
                    attr.label ?: "",
                    value,
                    when {
                      provided == 1 && optionalAttributes.size > 1 -> CharacteristicData.Position.FIRST
                      provided == 1 && optionalAttributes.size == 1 -> CharacteristicData.Position.SINGLE
                      provided == optionalAttributes.size -> CharacteristicData.Position.LAST
                      else -> CharacteristicData.Position.MIDDLE
                    },
                    true,
                    false,
                    false
                )))
          }
        }
        // The add row appears while some optional field is unfilled; its icon is the grey one when
        // none is filled.
        if (provided < optionalAttributes.size) {
          characteristicItems.add(Pair(SellingCategoriesTypeEnum.ADD_CHARACTERISTIC,
              if (provided > 0) R.drawable.ic_add_optional_characteristic
              else R.drawable.ic_add_optional_characteristic_grey))
        }
      }
      // Appended at the end so later rebuilds can strip exactly these rows with
      // removeAll(characteristicItems).
      items.addAll(characteristicItems)
    }
    // True once every mandatory characteristic is filled in and the seller type is allowed
    hasFieldsToComplete = isComplete && isAllowed()
    // Once complete, error flags are turned off for later rebuilds until a caller sets them again.
    if (hasFieldsToComplete) {
      showErrors = false
    }
  }

  /**
   * Keeps at most one PRO_ONLY_ERROR row, appended at the end of the list when missing.
   */
  private fun updateProOnlyError() {
    if (!isAllowed()) {
      if (items.any { it.first == SellingCategoriesTypeEnum.PRO_ONLY_ERROR }) return
      items.add(Pair(SellingCategoriesTypeEnum.PRO_ONLY_ERROR, null))
    } else {
      items.removeAll { it.first == SellingCategoriesTypeEnum.PRO_ONLY_ERROR }
    }
  }

  fun setCategoryChoicesEnabled(rawValue: Boolean) {
    items.filter { it.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE }.forEach {
      (it.second as CategoryChoiceData).isEnabled = rawValue
    }
  }

  /**
   * A cold flow: the fetch runs on each collection. It emits SUCCESS via applySellingType, or goes
   * through sendError with the result, which may be null.
   */
  fun fetchCategoryFlow(categoryKey: String, prdTypeCode: Int?, applyChecked: Boolean): Flow<PMWsCallStateEnum> = channelFlow {
    setLoading(true)
    // Characteristic rows are hidden while loading and the loader row is appended in their place.
    items.removeAll(
        characteristicItems
    )
    items.add(loaderItem)
    val result = repository.fetchCategory(categoryKey, prdTypeCode)
    val sellingType = result?.body
    // A success state with a null body takes the error branch.
    if (result?.state == PMWsCallStateEnum.SUCCESS && sellingType != null) {
      applySellingType(channel, sellingType, applyChecked)
    } else {
      items.remove(loaderItem)
      sendError(channel, result)
    }

    setLoading(false)
  }

  fun getItemAttributes() = sellingType?.item?.attributes

  fun hasFieldsToCompleteState(): Boolean = hasFieldsToComplete

  fun findAttribute(hashKey: String): SellingAttribute? =
      sellingType?.attributes?.find { it.hashKey == hashKey }

  fun getCheckedQuality() = getCheckedCategory()?.quality

  fun getCategories(): List<SellingCategory?>? = categories

  fun getAttributeCustomValue(hashKey: String?): String? =
      sellingType?.item?.attributes?.find { attribute -> attribute.key == hashKey }?.customValue

  /**
   * False when the original item had no product type; true when no choice is checked but the
   * original had one.
   */
  fun hasPrdTypeChanged(): Boolean {
    if (originalItem?.prdTypeCode != null) {
      return getCheckedCategory()?.prdTypeCode != originalItem?.prdTypeCode
    }
    return false
  }

  fun getItems() = items

  /**
   * Looks up by selectedPrdTypeCode, so it follows the loaded item rather than the checked choice.
   */
  fun getSelectedNoSellerFee(): Boolean? =
      sellingType?.types?.find { it.prdTypeCode == selectedPrdTypeCode }?.noSellerFee

  /**
   * Only attributes with mandatory exactly false that have neither a hash nor a custom value on
   * the item.
   */
  fun getEmptyOptionalAttributes(): List<SellingAttribute>? =
      sellingType?.attributes?.filter { attr ->
        attr.mandatory == false && getAttributeValue(attr.hashKey).isNullOrEmpty() &&
            getAttributeCustomValue(attr.hashKey).isNullOrEmpty()
      }

  fun findSelectedProductType(): SellingProductType? =
      sellingType?.types?.find { it.prdTypeCode == selectedPrdTypeCode }

  fun getSelectedPrdTypeCode(): Int? = selectedPrdTypeCode

  fun getCheckedLabel(): String? = getCheckedCategory()?.label

  /**
   * Splits the checked path into levels and falls back to the checked label. Example: "Fashion >
   * Shoes" with Sneakers checked gives Fashion, Shoes, Sneakers. An empty path gives "", Sneakers,
   * null. No checked choice gives null for all three.
   */
  fun getLevelsLabels(): Triple<String?, String?, String?> {
    val breadcrumb = getCheckedCategory()?.path
    val levels = breadcrumb?.split(" > ")
    var label1 = levels?.firstOrNull() ?: getCheckedLabel()
    var label2: String? = null
    var label3: String? = null

    if (levels != null && levels.isNotEmpty()) {
      label2 = levels.getOrNull(1) ?: getCheckedLabel()
      if (levels.size > 1) {
        label3 = levels.getOrNull(2) ?: getCheckedLabel()
      }
    } else {
      label3 = null
    }
    return Triple(label1, label2, label3)
  }

  fun getSelectedLabel(): String? = selectedLabel

  fun isAllowed(): Boolean = allowNonPro || !isProSeller()

  fun isLoading(): Boolean = loading

  fun isFirstLoad(): Boolean = firstLoad

  /**
   * With added, all choice rows are replaced by one checked row built from the category list. It
   * goes where the first choice was, or after the product-type subtitle. It has no quality or
   * seller type, so isProSeller treats it as not pro. Without added, only the row with this code
   * is checked.
   */
  fun updateSelectedCategory(prdTypeCode: Int?, added: Boolean) {
    var index: Int
    if (added) {
      index = items.indexOf(items.find { it.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE })
      if (index == -1) {
        index = items.indexOf(items.find { it.first == SellingCategoriesTypeEnum.SUBTITLE && it.second == R.string.selling_product_type }) + 1
      }
      items.removeAll { it.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE }
      items.add(index,
          Pair(SellingCategoriesTypeEnum.CATEGORY_CHOICE,
              CategoryChoiceData(
                  categories?.find { it?.prdTypeCode == prdTypeCode }?.label ?: "",
                  buildFullCategoryPath(prdTypeCode),
                  prdTypeCode,
                  true,
                  false,
                  null,
                  null)))
    } else {
      items.filter { it.first == SellingCategoriesTypeEnum.CATEGORY_CHOICE }.forEach {
        (it.second as CategoryChoiceData).isChecked =
            (it.second as CategoryChoiceData).prdTypeCode == prdTypeCode
      }
    }
    updateProOnlyError()
  }

  fun clearAttributeValue(hashKey: String) {
    // Both values null makes updateAttributeValue remove the item's entry for this key.
    updateAttributeValue(CharacteristicListItemData(hashKey, null, null, null, false))
  }

  /**
   * Returns the removed row's index, or -1 when there was no INFO row.
   */
  fun removeInfoItem(): Int {
    val index =
        items.indexOf(
            items.find { it.first == SellingCategoriesTypeEnum.INFO })
    if (index != -1) {
      items.removeAt(index)
    }
    return index
  }

  /**
   * Both values null removes the entry. Otherwise an existing entry is updated or a new one
   * appended. The item's attribute list is changed in place, then the characteristic rows are
   * rebuilt.
   */
  fun updateAttributeValue(data: CharacteristicListItemData) {
    val attr = sellingType?.item?.attributes?.find { it.key == data.hashKey }
    if (data.hashValue == null && data.customValue == null) {
      sellingType?.item?.attributes?.removeAll { data.hashKey == it.key }
    } else {
      if (attr != null) {
        attr.value = data.hashValue
        attr.customValue = data.customValue
      } else {
        sellingType?.item?.attributes?.add(Attribute(data.hashKey,
            data.hashValue,
            data.customValue))
      }
    }

    items.removeAll(characteristicItems)
    characteristicItems.clear()
    sellingType?.let { setCharacteristics(it) }
  }

  fun setShowErrors(show: Boolean) {
    showErrors = show
  }

  fun setLoading(loading: Boolean) {
    this.loading = loading
  }

  fun setFirstLoad(firstLoad: Boolean) {
    this.firstLoad = firstLoad
  }

  /**
   * The error row is inserted just before the CHANGE row and never duplicated.
   */
  fun updateCategoryError() {
    if (selectedPrdTypeCode != null) {
      items.removeAll { it.first == SellingCategoriesTypeEnum.CATEGORY_ERROR }
    } else {
      if (items.any { it.first == SellingCategoriesTypeEnum.CATEGORY_ERROR }) return
      items.add(
          items.indexOf(Pair(SellingCategoriesTypeEnum.CHANGE, null)),
          Pair(SellingCategoriesTypeEnum.CATEGORY_ERROR, null)
      )
    }
  }

  /**
   * Rebuilds characteristics only when some mandatory attribute has no display value at all (null,
   * not blank).
   */
  fun refreshMandatoryState() {
    sellingType?.attributes?.let { attributes ->
      attributes.filter { it.mandatory == true }.any { findAttributeValue(it, sellingType?.item?.attributes) == null }.let { mandatory ->
        if (mandatory) {
          items.removeAll(characteristicItems)
          characteristicItems.clear()
          sellingType?.let { setCharacteristics(it) }
        }
      }
    }
  }
}
