package com.brivivia.sdk.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivia.sdk.GameHarness;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the notice, message and service tests share: the screens the SDK starts, and views found by their text.
 */
public abstract class MessageScreens extends GameHarness {

    /** The next intent started that matches (others started meanwhile are skipped). */
    protected static Intent started(String what, Predicate<Intent> matches) {
        Intent[] found = new Intent[1];
        waitFor(what, () -> {
            Intent intent;
            while (found[0] == null
                    && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = matches.test(intent) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next intent started for the screen of the class. */
    protected static Intent startedScreen(Class<?> cls) {
        return started(cls.getSimpleName(), i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(cls.getName()));
    }

    /** The screen of the class once something has started it. */
    protected static <T extends Activity> T opened(Class<T> cls) {
        return Robolectric.buildActivity(cls, startedScreen(cls)).setup().get();
    }

    /** The view showing the text, in the tree under root (null if none). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A jump of the server's messages: {actid, dataid, url, actdata}. */
    protected static JSONObject jump(int actId, String dataId, String url, String actData) throws Exception {
        return new JSONObject().put("actid", actId).put("dataid", dataId).put("url", url).put("actdata", actData);
    }
}
