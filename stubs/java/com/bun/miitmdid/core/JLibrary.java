package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the vendor SDK (MSA OAID SDK, miit_mdid): only what the SDK calls.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
