package com.belnolin.buyerapp.feature.selling.model;

/**
 * A row of the selling form: its key, title, the label of its value, and its error state (null
 * while it was never checked).
 */
public class SellingHomeCommonFormFieldData {

    private String key;
    private String title;
    private String label;
    private Boolean error;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public Boolean hasError() {
        return error;
    }
}
