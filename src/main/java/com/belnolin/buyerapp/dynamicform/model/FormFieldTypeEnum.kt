/*
 * Maps the string codes of form field types to enum constants, with UNKNOWN as the fallback.
 */
package com.belnolin.buyerapp.dynamicform.model

enum class FormFieldTypeEnum(val type: String) {
  DESCRIPTION("description"),
  TEXT("text"),
  TEXT_WITH_SUGGESTION("text_with_suggestions"),
  SELECT_SINGLE("select_single"),
  SELECT_ALTERNATE("select_alternate"),
  BOOLEAN("boolean"),
  PHONE_NUMBER("phone_number"),
  NUMBER("number"),
  DATE("date"),
  EMAIL("email"),
  PASSWORD("password"),
  SEND("send"),
  SECTION_TITLE("section_title"),
  SECTION_SEPARATOR("section_separator"),
  FOOTER("footer"),
  FOOTER_TEXT("footer_text"),
  UNKNOWN("unknown");

  companion object {
    /**
     * Scans the constants in order and compares codes exactly and case-sensitively, so null or
     * "Text" gives UNKNOWN and never null.
     */
    @JvmStatic
    fun getByType(type: String?): FormFieldTypeEnum {
      return values().firstOrNull { it.type == type } ?: UNKNOWN
    }
  }
}
