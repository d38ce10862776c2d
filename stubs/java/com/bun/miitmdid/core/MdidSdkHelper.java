package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the vendor SDK (MSA OAID SDK, miit_mdid): only what the SDK calls.
 */
public class MdidSdkHelper {

    /**
     * Answers synchronously, on the calling thread, with ids derived from the device's ANDROID_ID.
     *
     * @return 0 (success)
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid");
            }

            @Override
            public String getVAID() {
                return id("vaid");
            }

            @Override
            public String getAAID() {
                return id("aaid");
            }

            private String id(String kind) {
                return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
            }
        };
        listener.OnSupport(true, supplier);
        return 0;
    }
}
