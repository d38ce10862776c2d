/*
 * Immutable pair of a download URL and the local path it is saved to.
 */
package com.brivivia.framework.download.core;

import java.io.File;

/**
 * 下载文件
 */
public class DownloadFile {

    private final String mUrl;
    private final String mSavePath;

    public DownloadFile(String url, String savePath) {
        mUrl = url;
        mSavePath = savePath;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSavePath() {
        return mSavePath;
    }

    /**
     * 显示名称（文件名）
     */
    public String getDisplayName() {
        // Takes the last path segment, e.g. "/sdcard/a/game.apk" gives "game.apk".
        return new File(mSavePath).getName();
    }
}
