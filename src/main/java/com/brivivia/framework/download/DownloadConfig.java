/*
 * Configuration object that keeps nothing from the context it is given.
 */
package com.brivivia.framework.download;

import android.content.Context;

import com.brivivia.framework.download.core.IConfig;

/**
 * 默认下载配置
 */
public class DownloadConfig implements IConfig {

    public DownloadConfig(Context context) {
    }
}
