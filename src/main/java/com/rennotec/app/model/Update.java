/*
 * Carries an update message and a version code. build creates an Update from JSON with Gson, which
 * needs the JSON keys to match the field names update_message and version_code. The Parcel
 * constructor and writeToParcel move the same two fields between Android components.
 */
package com.rennotec.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class Update implements Parcelable, Serializable {

    private static Update instance;

    private String update_message;
    private int version_code;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, string first and
        // then int, or the fields come back mixed up.
        dest.writeString(this.update_message);
        dest.writeInt(this.version_code);
    }

    public Update() {
    }

    public static Update build(String json) throws Exception {
        return new GsonBuilder().create().fromJson(json, Update.class);
    }

    protected Update(Parcel in) {
        this.update_message = in.readString();
        this.version_code = in.readInt();
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel source) {
            return new Update(source);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    public String getUpdateMessage() {
        return update_message;
    }


    public int getVersionCode() {
        return version_code;
    }

}
