/*
 * Builds Category and Filter models from raw category names, raw filter strings and chosen filter
 * values. Each Filter it creates gets the group "Filtre", a null third argument and false. Null or
 * empty input returns null instead of an empty list.
 */
package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import java.util.Locale

object ConverterUtils {

	fun toCategory(categoryName: String?): Category? {
		return if (categoryName != null && !categoryName.isBlank()) {
			Category(id = categoryName, name = categoryName, count = 0, isSelected = false)
		} else null
	}

	fun toFilters(rawFilters: List<String>?): ArrayList<Filter>? {
		return if (rawFilters != null && !rawFilters.isEmpty()) {
			val normalizedFilters = ArrayList<Filter>()

			rawFilters.forEach { f ->
				var filter = f

				if (filter.contains("/")) {
					filter = StringUtils.normalizeSeparators(filter)
				}
				val values = StringUtils.splitValues(filter)
				val attributeName = StringUtils.extractKey(filter)

				// Each non-empty piece becomes its own Filter. The stored value keeps the
				// untrimmed piece as "key=piece". The label is the trimmed piece with its first
				// letter upper-cased in the default locale, so "red" shows as "Red".
				for (v in values) {
					if (v.isNotEmpty()) {
						val normalizedFilter = "$attributeName=$v"
						val normalizedValue = StringUtils.trimValue(v)

						normalizedFilters.add(Filter("Filtre", attributeName, null, FilterValue(
								label = normalizedValue.substring(0, 1).uppercase(Locale.getDefault()) + normalizedValue.substring(1),
								value = normalizedFilter
						), false))
					}
				}
			}
			normalizedFilters
		} else null
	}

	/** Wraps each chosen value (its value "key=value") in a filter of its key. */
	fun toFilterValues(filterValues: List<FilterValue>?): ArrayList<Filter>? {
		return if (filterValues != null && !filterValues.isEmpty()) {
			filterValues.mapTo(ArrayList()) { v ->
				Filter("Filtre", StringUtils.extractKey(v.value ?: ""), null, v, false)
			}
		} else null
	}

}
