/*
 * Holds one of an account's alternate roles, parsed from JSON by Gson and carried across Android
 * Parcels. A Parcel has no field names, so the Parcel constructor must read the four fields in
 * exactly the order writeToParcel writes them. Adding a field means adding it at the same position
 * in both methods.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/*
 * 账号小号信息
 * */
public class AccountRoleInfo implements Parcelable {

    @SerializedName("altid")
    private String roleId;//角色id

    @SerializedName("altnickname")
    private String roleName;//角色昵称

    @SerializedName("alttotalmoney")
    private float totalPayMoney;//角色充值金额

    @SerializedName("transfer_desc")
    private String transferDesc;//是否可以转游文案说明

    public AccountRoleInfo(Parcel parcel) {
        roleId = parcel.readString();
        roleName = parcel.readString();
        totalPayMoney = parcel.readFloat();
        transferDesc = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeFloat(totalPayMoney);
        dest.writeString(transferDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild instances. newArray only allocates an empty array of the
     * given length.
     */
    public static final Creator<AccountRoleInfo> CREATOR = new Creator<AccountRoleInfo>() {
        @Override
        public AccountRoleInfo createFromParcel(Parcel parcel) {
            return new AccountRoleInfo(parcel);
        }

        @Override
        public AccountRoleInfo[] newArray(int i) {
            return new AccountRoleInfo[i];
        }
    };
}
