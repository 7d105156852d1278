/*
 * Holds one field of the selling form on top of the common key, title, label and error state: the
 * values chosen, a plain list of strings, whether the row is shown, and the server's description
 * of the field. It only stores what callers set and derives or checks nothing.
 */
package com.belnolin.buyerapp.feature.selling.model;

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of the selling form built from the form the server sent, with the values chosen.
 */
public class SellingHomeFormFieldData extends SellingHomeCommonFormFieldData {

    private List<String> values;
    private ArrayList<String> simpleValueList;
    /**
     * Rows start shown; only setVisible(false) hides one, and every other field stays null until
     * set.
     */
    private boolean visible = true;
    private SellingFormField sellingFormField;

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public ArrayList<String> getSimpleValueList() {
        return simpleValueList;
    }

    public void setSimpleValueList(ArrayList<String> simpleValueList) {
        this.simpleValueList = simpleValueList;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public SellingFormField getSellingFormField() {
        return sellingFormField;
    }

    public void setSellingFormField(SellingFormField sellingFormField) {
        this.sellingFormField = sellingFormField;
    }
}
