// Stand-in for com.tencent.mmkv.MMKV (Tencent MMKV): the real AAR loads a native library the JVM cannot
// load. Only the members the app calls; values are kept in a properties file under the app's files dir
// (files/mmkv/mmkv.default), written on every change, so they survive a restart of the app process.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MMKV {
    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized String initialize(Context context) {
        if (rootDir == null) {
            File dir = new File(context.getFilesDir(), "mmkv");
            dir.mkdirs();
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
        }
        return defaultInstance;
    }

    private synchronized boolean put(String key, String value) {
        values.setProperty(key, value);
        return save();
    }

    /**
     * Each change rewrites the whole file through Properties.store, unlike MMKV, which updates a
     * memory-mapped file in place; a failed write makes the encode call return false.
     */
    private boolean save() {
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, value);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String v = values.getProperty(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public int decodeInt(String key, int defaultValue) {
        return (int) decodeLong(key, defaultValue);
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        String v = values.getProperty(key);
        if (v == null) {
            return defaultValue;
        }
        try {
            // Values are kept as text in this stub, so a stored value that does not parse, such as
            // "true" read by decodeLong or decodeInt, gives the default.
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** A string set is kept as a JSON array, in the set's iteration order. */
    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, new JSONArray(value).toString());
    }

    /** A new set of class cls (e.g. LinkedHashSet, keeping the stored order), or the default when none is stored. */
    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue, Class<? extends Set> cls) {
        String v = values.getProperty(key);
        if (v == null) {
            return defaultValue;
        }
        try {
            JSONArray array = new JSONArray(v);
            Set<String> set = cls.getDeclaredConstructor().newInstance();
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
            return set;
        } catch (JSONException | ReflectiveOperationException e) {
            return defaultValue;
        }
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }
}
