/*
 * Lazily created singleton that opens the key/value file at PathConfig.storeFilePath once and
 * offers string reads and writes; getUuid keeps a UUID copy here alongside SharedPreferences. If
 * opening the file throws, the instance is still created without a store, and each accessor then
 * does nothing or returns an empty string.
 */
package app.device;

import java.io.File;

public class KeyValueStore {

    public static KeyValueStore instance;
    public static KeyValueFile store;

    public synchronized static KeyValueStore getInstance() {
        if (instance == null) {
            String path = PathConfig.storeFilePath;
            try {
                store = KeyValueFile.open(new File(path));
            } catch (Exception e) {
            }
            instance = new KeyValueStore();
        }
        return instance;
    }


    public String getStoredUuid() {
        if (store == null) {
            return "";
        }
        String uuid = store.get("key_uuid");
        // A missing key comes back as an empty string, never null.
        uuid = (uuid == null) ? "" : uuid;
        return uuid;
    }

    public void saveUuid(String uuid) {
        if (store == null) {
            return;
        }
        store.put("key_uuid", uuid);
    }

    public String getValue(String key) {
        if (store == null) {
            return "";
        }
        return (store == null) ? "" : store.get(key);
    }

    public void putValue(String key, String value) {
        if (store != null) {
            store.put(key, value);
        }
    }
}
