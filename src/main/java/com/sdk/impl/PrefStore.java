/*
 * Persists key/value settings in JSON files under the app's private files directory, keeping one
 * in-memory map per file. PrefStore.putInt selects a file and binds the instance to a
 * JsonFileStore that is shared across the process through openStores. The typed getters and
 * setters then go to that store, and getObject/putObject layer Java serialization plus Base64 text
 * over the string methods. JsonFileStore loads its file once when constructed and answers reads
 * from its map. On each write it sends a full JSON snapshot to writeHandler, whose callback
 * rewrites the file and reports the outcome to the optional ErrorCallback.
 */
package com.sdk.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class PrefStore {

    /**
     * getApplicationContext is used so the context kept here lives as long as the process rather
     * than as long as one component.
     */
    private Context appContext;

    public PrefStore(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static interface ErrorCallback {
        void onError(Throwable throwable);
    }

    /**
     * File store this instance currently reads and writes; it is null until putInt selects one,
     * and until then the null-checked getters return their defaults and the null-checked puts do
     * nothing.
     */
    private JsonFileStore store;
    /**
     * Cache of opened stores keyed by file name, shared by every PrefStore in the process and
     * guarded by synchronizing on the map itself.
     */
    private static final HashMap<String, JsonFileStore> openStores =
            new HashMap<String, JsonFileStore>();
    /**
     * Subdirectory of the app's files directory that holds the JSON files.
     */
    public static final String defaultDir = StringTable.getString(103);

    public int getInt(String key, int i) {
        return store != null ? store.getInt(key, i) : i;
    }

    public String getString(String key) {
        return store.getString(key, "");
    }

    public long getLong(String key, long l) {
        return store != null ? store.getLong(key, l) : l;
    }

    // Opens the backing file named "<key>_<i>"
    public void putInt(String key, int i){
        // Each file is loaded from disk once and its store is reused, so queued writes are not lost.
        String name=key+"_" + i;
        synchronized (openStores) {
            // Example: putInt("Verify_SPDB_V2", 1) looks up "Verify_SPDB_V2_1"; a second PrefStore
            // passing the same pair gets the same JsonFileStore, so both see one map.
            JsonFileStore existing = openStores.get(name);
            if (existing == null) {
                existing = new JsonFileStore(appContext, name);
                openStores.put(name, existing);
            }
            // Rebinds this instance, so a later call with another pair switches every following
            // read and write to that other file.
            store = existing;
        }
    }

    public Object getObject(String key) {
        try {
            // Objects are kept as Base64 text written by putObject; an empty or absent string
            // means no object was stored.
            String objectString = getString(key);
            if (TextUtils.isEmpty(objectString)) {
                return null;
            }
            // NO_WRAP matches putObject's encoding; a decode error, a deserialization error or an
            // unknown class falls through to return null.
            byte[] mobileBytes = Base64.decode(objectString, Base64.NO_WRAP);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Throwable ex) {
        }
        return null;
    }

    public String getString(String key, String s) {
        return store.getString(key, s);
    }

    public void putBoolean(String key, Boolean b) {
        if (store != null)
            store.putBoolean(key, b);
    }

    public void putInteger(String key, Integer i) {
        if (store != null)
            store.putInt(key, i);
    }

    public void putLong(String key, Long l) {
        if (store != null)
            store.putLong(key, l);
    }


    public void putObject(String key, Object object) {
        // A null object is ignored, leaving any earlier value in place.
        if (object != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
                oos.flush();
                oos.close();
                // Base64 turns the serialized bytes into text that fits a JSON string value; any
                // failure is swallowed and nothing is written.
                putString(key, Base64.encodeToString(baos.toByteArray(),
                        Base64.NO_WRAP));
            } catch (Throwable ex) {
            }
        }
    }

    public boolean getBoolean(String key, boolean b) {
        return store != null ? store.getBoolean(key, b) : b;
    }

    public void putString(String key, String s) {
        store.putString(key, s);
    }


    /**
     * One JSON file mirrored by an in-memory map; after construction, reads never touch the disk.
     */
    public static final class JsonFileStore {
        /**
         * Shared by all stores: each message carries a file path and the full JSON text, and the
         * callback overwrites that file with the text in UTF-8.
         */
        private static Handler writeHandler = Handlers.create("s",
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        ErrorCallback callback = null;
                        try {
                            // obj holds whatever the sender set; a failed cast leaves callback
                            // null, and the write still happens.
                            callback = (ErrorCallback) msg.obj;
                        } catch (Throwable ex) {
                        }
                        try {
                            String json = msg.getData().getString("json");
                            String fileName = msg.getData().getString("file");
                            FileOutputStream fileOutputStream =
                                    new FileOutputStream(fileName);
                            try {
                                OutputStreamWriter writer =
                                        new OutputStreamWriter(fileOutputStream, "utf-8");
                                writer.append(json);
                                writer.flush();
                                writer.close();
                            } finally {
                                fileOutputStream.close();
                            }
                            // onError(null) signals a successful write, while a non-null throwable
                            // reports the failure.
                            if (callback != null)
                                callback.onError(null);
                        } catch (Throwable ex) {
                            if (callback != null)
                                callback.onError(ex);
                        }
                        return false;
                    }
                });

        private ErrorCallback callback;
        private HashMap<String, Object> data;
        private File file;

        /**
         * Uses defaultDir as the subdirectory; the directory argument becomes the file name.
         */
        public JsonFileStore(Context context, String directory) {
            this(context, directory, defaultDir);
        }

        public JsonFileStore(Context context, String directory,
                             String fileDirectory) {
            File dir = new File(context.getFilesDir(), fileDirectory);
            this.file = new File(dir, directory);
            // Creates the directory tree so that the first write's FileOutputStream can create the
            // file.
            if (!this.file.getParentFile().exists()) this.file.getParentFile().mkdirs();
            // Starts empty so that a missing or unreadable file yields an empty store.
            data = new HashMap<String, Object>();
            load();
        }

        public int getInt(String key, int defaultValue) {
            Object obj = readValue(key);
            if (obj != null) {
                // Casting to Number accepts whichever numeric type the map holds for the key.
                return ((Number) obj).intValue();
            }
            return defaultValue;
        }

        public void putInt(String key, int value) {
            writeValue(key, Integer.valueOf(value));
        }

        public long getLong(String key, long defaultValue) {
            Object obj = readValue(key);
            if (obj != null) {
                return ((Number) obj).longValue();
            }
            return defaultValue;
        }

        public void putLong(String key, long value) {
            writeValue(key, Long.valueOf(value));
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            Object obj = readValue(key);
            if (obj != null) {
                // putBoolean stores byte 1 or 0; any Number whose byte value is 1 reads as true
                // and every other number as false.
                return ((Number) obj).byteValue() == 1;
            }
            return defaultValue;
        }

        public void putBoolean(String key, boolean value) {
            putByte(key, value ? (byte) 1 : (byte) 0);
        }

        public void putByte(String key, byte value) {
            writeValue(key, Byte.valueOf(value));
        }

        public String getString(String key, String defaultValue) {
            Object obj = readValue(key);
            if (obj != null) {
                return (String) obj;
            }
            return defaultValue;
        }

        public void putString(String key, String value) {
            writeValue(key, value);
        }

        private Object readValue(String key) {
            synchronized (data) {
                return data.get(key);
            }
        }

        private void writeValue(String key, Object value) {
            synchronized (data) {
                data.put(key, value);
                if (writeHandler != null) {
                    Message message = new Message();
                    Bundle data = new Bundle();
                    // The whole map is serialized under the lock, so each message is a complete
                    // snapshot. Putting a and then b sends {a} and then {a,b}, and the file ends
                    // with the latest snapshot written.
                    data.putString("json", JsonUtils.toJson(this.data));
                    data.putString("file", file.getAbsolutePath());
                    message.setData(data);
                    message.what = 1;
                    // Carries this store's callback to the handler for reporting.
                    message.obj = callback;
                    writeHandler.sendMessage(message);
                }
            }
        }

        private void load() {
            synchronized (data) {
                if (this.file.exists()) {
                    try {
                        FileInputStream fs = new FileInputStream(file);
                        InputStreamReader reader = new InputStreamReader(fs, "utf-8");
                        BufferedReader br = new BufferedReader(reader);
                        StringBuilder sb = new StringBuilder();
                        String readString = "";
                        // Lines are rejoined with "\n", which drops only the final line break.
                        while ((readString = br.readLine()) != null) {
                            if (sb.length() > 0) sb.append("\n");
                            sb.append(readString);
                        }
                        br.close();
                        // Replaces the map with the parsed content; on any error the empty map
                        // from the constructor stays.
                        this.data = JsonUtils.fromJson(sb.toString());
                    } catch (Throwable ex) {
                    }
                }
            }
        }
    }
}
