package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK (Tencent GDT user-action SDK): only what the SDK calls.
 * Keeps the actions it is given, so a test can read them through getLoggedActions().
 */
public class GDTAction {

    private static final List<String> sActions = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        synchronized (sActions) {
            sActions.add(actionParam == null ? actionType : actionType + " " + actionParam);
        }
    }

    /**
     * The actions logged so far, as "TYPE" or "TYPE {params}".
     */
    public static List<String> getLoggedActions() {
        synchronized (sActions) {
            return new ArrayList<>(sActions);
        }
    }

}
