package com.belnolin.buyerapp.feature.selling.model;

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField;

import java.util.HashMap;

/**
 * The shipping row of the selling form. It gathers the shipping fields (and the zip code and phone
 * fields) by key, the shipping types offered and the values chosen, both by shipping type key.
 */
public class SellingHomeFormShippingFieldData extends SellingHomeCommonFormFieldData {

    private final HashMap<String, SellingFormField> fields = new HashMap<>();
    private final HashMap<String, String> shippingTypesAvailable = new HashMap<>();
    private final HashMap<String, String> values = new HashMap<>();

    public HashMap<String, SellingFormField> getFields() {
        return fields;
    }

    public HashMap<String, String> getShippingTypesAvailable() {
        return shippingTypesAvailable;
    }

    public HashMap<String, String> getValues() {
        return values;
    }
}
