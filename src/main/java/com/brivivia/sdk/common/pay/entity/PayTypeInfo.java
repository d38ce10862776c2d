/*
 * Holds one pay type and its state, filled by Gson from the "paytype" and "state" keys and passed
 * between components as a Parcelable. parseList turns a JSON array body into a list of these. The
 * Parcel constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.brivivia.sdk.common.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PayTypeInfo implements Parcelable {

    @SerializedName("paytype")
    private int payType;

    @SerializedName("state")
    private int state;

    public int getPayType() {
        return payType;
    }

    public int getState() {
        return state;
    }

    public static List<PayTypeInfo> parseList(String body) {
        Type type = new TypeToken<ArrayList<PayTypeInfo>>(){}.getType();
        // Gson returns null for a null or empty body and throws JsonSyntaxException on malformed
        // JSON, so callers must handle both.
        return new Gson().fromJson(body, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (payType, then state) must match the reads in the Parcel constructor.
        dest.writeInt(this.payType);
        dest.writeInt(this.state);
    }

    public PayTypeInfo() {
    }

    public PayTypeInfo(Parcel in) {
        this.payType = in.readInt();
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<PayTypeInfo> CREATOR = new Parcelable.Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };
}
