/*
 * Holds one selling photo's identifier, file path and web-service call state, and lets it travel
 * between Android components as a Parcelable. The CREATOR rebuilds an instance through the
 * protected Parcel constructor. That constructor reads id, path and state in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package com.belnolin.buyerapp.feature.selling.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum;

/**
 * Photo model for selling
 */
public class Photo implements Parcelable {
    public static final Parcelable.Creator<Photo> CREATOR =
            new Parcelable.Creator<Photo>() {
                @Override
                public Photo createFromParcel(Parcel in) {
                    return new Photo(in);
                }

                @Override
                public Photo[] newArray(int size) {
                    return new Photo[size];
                }
            };

    /**
     * Photo ID
     */
    private String id;
    /**
     * Photo path
     */
    private String path;
    /**
     * Photo state
     */
    private PMWsCallStateEnum state;

    /**
     * Photo model
     *
     * @param id   ID
     * @param path Path
     */
    public Photo(String id, String path, PMWsCallStateEnum state) {
        this.id = id;
        this.path = path;
        this.state = state;
    }

    public Photo(PMWsCallStateEnum state) {
        this.state = state;
    }

    /**
     * Parcel photo
     *
     * @param in Parcel
     */
    protected Photo(Parcel in) {
        id = in.readString();
        path = in.readString();
        final int tmpState = in.readInt();
        // State travels as its enum ordinal, with -1 standing for null; for example, a stored 2
        // maps back to values()[2]. Reordering the enum constants changes what stored ordinals
        // mean.
        this.state = tmpState == -1 ? null : PMWsCallStateEnum.values()[tmpState];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A photo without an id never equals anything, not even itself. Otherwise the ids must
        // match, and this path must be non-null and equal to the other photo's path.
        if (id == null || !(o instanceof Photo)) {
            return false;
        }

        final Photo other = (Photo) o;
        return id.equals(other.getId()) && path != null && path.equals(other.getPath());
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public PMWsCallStateEnum getState() {
        return state;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(PMWsCallStateEnum state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        // Writes the same three values in the order the Parcel constructor reads them; a null
        // state becomes -1.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
    }
}
