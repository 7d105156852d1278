/*
 * Describes one input field of the selling form: its key, title and type, and limits such as value
 * count, numeric range and length. It also holds unit choices, selectable values, hint and error
 * text, and the current values. It is a Parcelable so it can be passed in Intent extras.
 * writeToParcel and the Parcel constructor handle the thirteen fields in one fixed order, and a
 * change to one must be mirrored in the other. Callers read a single value through getValue, which
 * returns the first entry of the values list; setValue replaces that list with a one-element list.
 */
package com.belnolin.buyerapp.feature.selling.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldTypeEnum;
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldUnit;
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Input field of the selling form
 */
public class SellingFormFieldInput implements Parcelable {
    public static final Parcelable.Creator<SellingFormFieldInput> CREATOR =
            new Parcelable.Creator<SellingFormFieldInput>() {
                @Override
                public SellingFormFieldInput createFromParcel(Parcel source) {
                    return new SellingFormFieldInput(source);
                }

                @Override
                public SellingFormFieldInput[] newArray(int size) {
                    return new SellingFormFieldInput[size];
                }
            };

    /**
     * Key of filed
     */
    private String key;
    /**
     * Title of field
     */
    private String title;
    /**
     * Type
     */
    private SellingFormFieldTypeEnum type;
    /**
     * Max number of value
     */
    private Integer maxNumOfValue;

    /**
     * Values of the field
     */
    private List<String> values = new ArrayList<>();

    /**
     * List of units associated to the field
     */
    private List<SellingFormFieldUnit> units = new ArrayList<>();

    /**
     * Unit selected
     */
    private SellingFormFieldUnit selectedUnit;

    /**
     * Minimum value
     */
    private Double minValue;

    /**
     * Maximum value
     */
    private Double maxValue;

    /**
     * Maximum length
     */
    private Integer maxLength;

    /**
     * List of selectable values
     */
    private List<SellingFormFieldValue> valueList = new ArrayList<>();

    /**
     * Hint for this input
     */
    private String hintValue;

    /**
     * Error message
     */
    private String errorMessage;

    /**
     * Default constructor
     */
    public SellingFormFieldInput() {
    }

    /**
     * Rebuilds the field from a parcel written by writeToParcel. Each read consumes the next
     * value, so reading out of order shifts every later field.
     */
    protected SellingFormFieldInput(Parcel in) {
        this.key = in.readString();
        this.title = in.readString();
        int tmpType = in.readInt();
        // -1 marks a null type; any other number is used as an index into the enum's values.
        this.type = tmpType == -1 ? null : SellingFormFieldTypeEnum.values()[tmpType];
        // readValue gives back either null or the boxed number, so an unset limit stays null
        // rather than becoming 0.
        this.maxNumOfValue = (Integer) in.readValue(Integer.class.getClassLoader());
        // A list written as null comes back as null here. So values, units and valueList can be
        // null after unparceling, despite their empty-list initializers.
        this.values = in.createStringArrayList();
        this.units = in.createTypedArrayList(SellingFormFieldUnit.CREATOR);
        // A selected unit written as null is read back as null.
        this.selectedUnit = in.readParcelable(SellingFormFieldUnit.class.getClassLoader());
        this.minValue = (Double) in.readValue(Double.class.getClassLoader());
        this.maxValue = (Double) in.readValue(Double.class.getClassLoader());
        this.maxLength = (Integer) in.readValue(Integer.class.getClassLoader());
        this.valueList = in.createTypedArrayList(SellingFormFieldValue.CREATOR);
        this.hintValue = in.readString();
        this.errorMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getHintValue() {
        return hintValue;
    }

    public String getKey() {
        return key;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMaxNumOfValue() {
        return maxNumOfValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public Double getMinValue() {
        return minValue;
    }

    public SellingFormFieldUnit getSelectedUnit() {
        return selectedUnit;
    }

    public String getTitle() {
        return title;
    }

    public SellingFormFieldTypeEnum getType() {
        return type;
    }

    public List<SellingFormFieldUnit> getUnits() {
        return units;
    }

    /**
     * Returns the first entry, or null when the list is null or empty; for example, values ["10",
     * "20"] gives "10".
     */
    public String getValue() {
        String value = null;
        if (values != null && !values.isEmpty()) {
            value = values.get(0);
        }
        return value;
    }

    public List<SellingFormFieldValue> getValueList() {
        return valueList;
    }

    public List<String> getValues() {
        return values;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHintValue(String hintValue) {
        this.hintValue = hintValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxNumOfValue(Integer maxNumOfValue) {
        this.maxNumOfValue = maxNumOfValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public void setSelectedUnit(SellingFormFieldUnit selectedUnit) {
        this.selectedUnit = selectedUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(SellingFormFieldTypeEnum type) {
        this.type = type;
    }

    public void setUnits(List<SellingFormFieldUnit> units) {
        this.units = units;
    }

    /**
     * Discards any earlier values. A null argument yields a one-element list holding null, so
     * getValue then returns null.
     */
    public void setValue(String value) {
        this.values = new ArrayList<>();
        this.values.add(value);
    }

    public void setValueList(List<SellingFormFieldValue> valueList) {
        this.valueList = valueList;
    }

    /**
     * May store null; getValue copes with that, but callers of getValues must check for it.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, field for field.
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        // writeValue tags each value with its type, so null boxed numbers survive the round trip
        // as null.
        dest.writeValue(this.maxNumOfValue);
        dest.writeStringList(this.values);
        dest.writeTypedList(this.units);
        dest.writeParcelable(this.selectedUnit, 0);
        dest.writeValue(this.minValue);
        dest.writeValue(this.maxValue);
        dest.writeValue(this.maxLength);
        dest.writeTypedList(this.valueList);
        dest.writeString(this.hintValue);
        dest.writeString(this.errorMessage);
    }
}
