/*
 * Holds one red-dot entry made of a module id, an int state and a version string. It is read from
 * a JSON array by parseList or rebuilt from a Parcel in the order moduleId, state, version.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 小红点
 */
public class RedPointInfo implements Parcelable {

    @SerializedName("modid")
    private int moduleId;

    @SerializedName("state")
    private int state;
    @SerializedName("version")
    private String version;

    public RedPointInfo() {
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(moduleId);
        parcel.writeInt(state);
        parcel.writeString(version);
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<RedPointInfo> CREATOR = new Creator<RedPointInfo>() {
        @Override
        public RedPointInfo createFromParcel(Parcel parcel) {
            return new RedPointInfo(parcel);
        }

        @Override
        public RedPointInfo[] newArray(int i) {
            return new RedPointInfo[i];
        }
    };

    public RedPointInfo(Parcel parcel) {
        moduleId = parcel.readInt();
        state = parcel.readInt();
        version = parcel.readString();
    }

    /**
     * The anonymous TypeToken subclass captures ArrayList<RedPointInfo> at runtime, so Gson builds
     * RedPointInfo objects rather than generic maps. A null json returns null, and an empty JSON
     * array gives an empty list.
     */
    public static List<RedPointInfo> parseList(String json) {
        Type type = new TypeToken<ArrayList<RedPointInfo>>() {}.getType();
        return new Gson().fromJson(json, type);
    }
}
