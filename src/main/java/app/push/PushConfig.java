/*
 * Holds push settings read from JSON; Gson maps the fcmstate, fcmtype, fcminterval and fcmtip keys
 * to state, type, interval and tip.
 */
package app.push;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushConfig implements Serializable {

    @SerializedName("fcmstate")
    public int state;

    @SerializedName("fcmtype")
    public int type;

    @SerializedName("fcminterval")
    public int interval;

    @SerializedName("fcmtip")
    public String tip;

    public static PushConfig parse(String str) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input and throws on malformed JSON; missing keys
        // leave fields at 0 or null.
        return gson.fromJson(str, PushConfig.class);
    }

    public int getState() {
        return state;
    }

    public String getTip() {
        return tip;
    }

    public int getType() {
        return type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInterval() {
        return interval;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
