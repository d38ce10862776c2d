/*
 * Round-trips server entities through a Parcel and checks that parsed fields survive. ServerInfo
 * is parsed with Gson and UserInfo with its own fromJson. copy writes the entity, rewinds the
 * parcel and reads it back with the type's Creator.
 */
package com.brivivia.sdk.common.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivia.sdk.common.user.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's entities keep what they were parsed with through a Parcel (an Intent extra or a Bundle).
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    static <T> T copy(Parcelable source, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        source.writeToParcel(parcel, 0);
        // Without the rewind, createFromParcel would start reading at the end of the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void serverInfoAndUserInfoKeepTheirFields() {
        ServerInfo server = new Gson().fromJson("{\"servername\":\"一区\",\"opentime\":\"1700000000\"}", ServerInfo.class);
        // opentime arrives as a seconds string and comes back in milliseconds: 1700000000 × 1000 =
        // 1700000000000.
        assertEquals(1700000000000L, copy(server, ServerInfo.CREATOR).getOpenTimeMillis());

        // The JSON keys uid_toutiao and young_mod are what fill getUidToutiao and
        // getYoungModState.
        UserInfo user = UserInfo.fromJson("{\"username\":\"player01\",\"uid_toutiao\":\"t-1\",\"young_mod\":1}");
        UserInfo userCopy = copy(user, UserInfo.CREATOR);
        assertEquals("t-1", userCopy.getUidToutiao());
        assertEquals(1, userCopy.getYoungModState());
    }
}
