package com.belnolin.buyerapp.feature.selling.model;

/**
 * The fields of the selling form that the app handles itself, by their key in the form.
 */
public enum SellingFormStaticFieldsEnum {
    TITLE("title"),
    TITRE("titre"),
    PRICE("price"),
    QUANTITY("quantity"),
    QUANTITY_UNLIMITED("quantity_unlimited"),
    SHIPPING("shipping"),
    ZIPCODE("zipcode"),
    PHONE_NUMBER("phone_number");

    private final String key;

    SellingFormStaticFieldsEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Whether a form field key is one of these.
     */
    public static boolean contains(String key) {
        for (SellingFormStaticFieldsEnum field : values()) {
            if (field.key.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
