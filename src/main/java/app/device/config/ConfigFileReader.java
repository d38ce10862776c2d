/*
 * Reads a channel string from the first line of a bundled assets file and trims it.
 */
package app.device.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取配置文件（assets/btgo_channel）中的渠道号
 */
public class ConfigFileReader {

    /**
     * A missing asset, any other failure or an empty file all give an empty string, and only the
     * first line is read.
     */
    public static String readChannel(Context context) {
        BufferedReader reader = null;
        try {
            // UTF-8 is named explicitly so decoding does not depend on the platform default.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("btgo_channel"), "UTF-8"));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
