/*
 * Orders clothing size labels by their text before the first hyphen or space. If both labels are
 * in the fixed letter-size list, they rank by position there. Otherwise, if both contain a number,
 * they compare by their first digit run. Failing both, they compare as plain strings.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

import java.util.regex.Pattern

class SizeComparator : Comparator<String> {
    private val sizes = arrayOf(
        "XXXS", "XXS", "XS", "S", "M", "L", "XL",
        "XXL", "XXXL", "4XL", "5XL", "6XL", "7XL", "8XL",
        "9XL", "10XL",
    )

    private val regex = "[- ]"

    private fun extractNumber(input: String): Int? {
        // Takes the first digit run. For example, "W32L34" gives 32.
        val matcher = Pattern.compile("\\d+").matcher(input)
        if (matcher.find()) {
            return matcher.group().toInt()
        }
        return null // No number found
    }

    override fun compare(string1: String, string2: String): Int {
        // "M-L" becomes "M" and "38 EU" becomes "38". A label with no separator is kept whole.
        val s1 = string1.split(regex.toRegex())[0]
        val s2 = string2.split(regex.toRegex())[0]
        val indexS1 = sizes.indexOf(s1)
        val indexS2 = sizes.indexOf(s2)
        if (indexS1 >= 0 && indexS2 >= 0) {
            return indexS1.compareTo(indexS2)
        }
        // Extract integer parts
        val number1 = extractNumber(s1)
        val number2 = extractNumber(s2)
        // Mixed kinds, such as "M" against "40", fall through to string order, where "40" sorts
        // before "M".
        if (number1 != null && number2 != null) {
            return number1.compareTo(number2) // Compare extracted integers
        }
        // If there is no extraction, compare strings lexicographically
        return s1.compareTo(s2)
    }
}
