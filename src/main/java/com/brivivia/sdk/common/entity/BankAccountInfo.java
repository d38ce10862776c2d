/*
 * Holds a settlement account's id, display text and ID-card photo value. Gson fills it from the
 * @SerializedName keys, or it is rebuilt from a Parcel. The three strings are written and read in
 * the same order, accountId, accountName, idcardPhotos, and the two methods must keep that order
 * in step.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/*
 *银行卡信息
 * */
public class BankAccountInfo implements Parcelable {

    @SerializedName("settleaccountid")
    private String accountId;//账户ID

    @SerializedName("accountinfo")
    private String accountName;//账户名称

    @SerializedName("idcard_photos")
    private String idcardPhotos; //身份证照片

    public BankAccountInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accountName);
        dest.writeString(idcardPhotos);

    }


    /**
     * Reads the strings back in writeToParcel's order. Null strings come back as null.
     */
    public BankAccountInfo(Parcel in) {
        this.accountId = in.readString();
        this.accountName = in.readString();
        this.idcardPhotos = in.readString();
    }

    public static final Creator<BankAccountInfo> CREATOR = new Creator<BankAccountInfo>() {

        @Override
        public BankAccountInfo createFromParcel(Parcel source) {
            return new BankAccountInfo(source);
        }

        @Override
        public BankAccountInfo[] newArray(int size) {
            return new BankAccountInfo[size];
        }
    };
}
