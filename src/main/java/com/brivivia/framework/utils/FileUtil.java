/*
 * Static file helpers over java.io: existence and delete checks that treat an empty path as false,
 * rename, name-from-URL, streaming MD5, and a stream-to-file copy. writeFile creates missing
 * parent folders through createFolder. Both fileToMD5 and writeFile release their streams through
 * close, which swallows its own errors.
 */
package com.brivivia.framework.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件是否存在
     */
    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False when the file is missing or the delete fails; true only when it existed and was
        // removed.
        return file.exists() && file.delete();
    }

    /**
     * 重命名文件
     *
     * @param from 原路径
     * @param to   新路径
     */
    public static boolean rename(String from, String to) {
        // The result is false when the rename did not happen.
        return new File(from).renameTo(new File(to));
    }

    /**
     * 从地址中取文件名
     *
     * @param url 文件地址
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Takes everything after the last slash: "a/b/c.apk?v=1" gives "c.apk?v=1". A string with
        // no slash is returned whole (index -1 plus 1 is 0), and one ending in a slash gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 计算文件MD5
     *
     * @param path 文件路径
     * @return 小写十六进制MD5，失败为null
     */
    public static String fileToMD5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so a large file never sits in memory whole; a missing file
            // throws into the catch and yields null.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return MD5Util.toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 创建文件所在的目录
     *
     * @param path 文件路径
     */
    public static void createFolder(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates the whole missing chain; a bare file name has no parent, so nothing is
            // created.
            parent.mkdirs();
        }
    }

    /**
     * 将输入流写入文件
     *
     * @param path 文件路径
     * @param in   输入流
     */
    public static void writeFile(String path, InputStream in) {
        OutputStream out = null;
        try {
            createFolder(path);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            // Any failure ends here, including a null input stream, which throws at the first
            // read.
            e.printStackTrace();
            // 不留下写了一半的文件
            deleteFile(path);
        } finally {
            close(out);
            // Both streams are closed here, so the caller's input stream is consumed and closed
            // whether the copy succeeded or not.
            close(in);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
