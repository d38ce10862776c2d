/*
 * Reads external storage state and free or total space from the platform storage APIs.
 */
package com.brivivia.framework.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储卡工具
 */
public class SDCardUtil {

    /**
     * 是否有SD卡
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡剩余空间是否足够
     *
     * @param bytes 需要的字节数
     */
    public static boolean hasEnoughSpace(long bytes) {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Strictly greater, so exactly the requested amount free still returns false; any
            // failure also returns false.
            return statFs.getAvailableBytes() > bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 内部存储总大小（字节）
     */
    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Total equals block count times block size, e.g. 1000 blocks of 4096 bytes is 4096000
        // bytes.
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }
}
