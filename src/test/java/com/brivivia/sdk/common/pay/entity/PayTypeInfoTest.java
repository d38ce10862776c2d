/*
 * Parses the server's list of payment types and round-trips one entry through a Parcel. The entry
 * is written, the parcel rewound and read back through CREATOR.
 */
package com.brivivia.sdk.common.pay.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTypeInfoTest {

    @Test
    public void parsesTheServerListAndKeepsItThroughAParcel() {
        // Two objects come back in their JSON order, so index 1 holds paytype 13.
        List<PayTypeInfo> list = PayTypeInfo.parseList("[{\"paytype\":2,\"state\":1},{\"paytype\":13,\"state\":0}]");
        assertEquals(2, list.size());
        assertEquals(13, list.get(1).getPayType());

        Parcel parcel = Parcel.obtain();
        list.get(0).writeToParcel(parcel, 0);
        // The read has to start where the write began.
        parcel.setDataPosition(0);
        PayTypeInfo copy = PayTypeInfo.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.getPayType());
        // Both paytype and state survive the parcel, not just the first field written.
        assertEquals(1, copy.getState());
    }
}
