/*
 * Reads the channel string from the installed apk file, returning "" when the apk path is unknown
 * or ChannelReader finds no channel.
 */
package common.storage;

import app.channel.ChannelReader;

import android.content.Context;

import java.io.File;

/**
 * 读取写入apk末尾的渠道号
 */
public class ApkChannel {

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return "";
        }
        String channel = ChannelReader.readChannelString(new File(apkPath));
        return channel == null ? "" : channel;
    }
}
