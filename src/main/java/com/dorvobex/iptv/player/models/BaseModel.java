/*
 * Moves a media item's name and description through parcels while keeping its concrete subclass.
 * writeToParcel writes the class name, name and description, and CREATOR reads them back in that
 * same order. CREATOR rebuilds the object by reflection, so a subclass needs a public no-argument
 * constructor, and any field it adds is dropped unless it also writes and reads that field.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of the media models. The parcel carries the model's class name first, so a model
 * read back from an intent or a Bundle keeps its class.
 */
public class BaseModel implements Parcelable {

    public String name;
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(name);
        dest.writeString(description);
    }

    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            try {
                // A missing class or constructor surfaces as IllegalStateException, not as a null
                // model.
                BaseModel model = (BaseModel) Class.forName(in.readString()).newInstance();
                model.name = in.readString();
                model.description = in.readString();
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };
}
