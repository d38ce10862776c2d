/*
 * Properties-backed key-value store bound to one file. open loads any existing contents into
 * memory, get reads from memory, and each put updates memory and rewrites the whole file. get and
 * put are synchronized on the instance, but two instances opened on the same file do not see each
 * other's writes.
 */
package app.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 以文件保存的键值对
 */
public class KeyValueFile {

    private final File file;
    private final Properties properties = new Properties();

    private KeyValueFile(File file) {
        this.file = file;
    }

    /**
     * 打开文件，不存在时在首次写入时创建
     */
    public static KeyValueFile open(File file) throws IOException {
        KeyValueFile kvFile = new KeyValueFile(file);
        // A missing file starts empty, while a read failure is thrown to the caller of open.
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                kvFile.properties.load(in);
            } finally {
                in.close();
            }
        }
        return kvFile;
    }

    public synchronized String get(String key) {
        return properties.getProperty(key);
    }

    public synchronized void put(String key, String value) {
        // A null value is stored as an empty string, because Properties rejects null values.
        properties.setProperty(key, value == null ? "" : value);
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent directories are created before each write, and the result of
                // mkdirs is not checked.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
