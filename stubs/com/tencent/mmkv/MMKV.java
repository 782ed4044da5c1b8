// Stand-in for Tencent MMKV (com.tencent:mmkv), whose store is native code that can't run on the JVM.
// A working key-value store with the members the app calls: one file per id under filesDir/mmkv,
// rewritten on every change, and SharedPreferences access as the real library offers.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> OPENED = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (OPENED) {
            if (!dir.getAbsolutePath().equals(rootDir)) {
                OPENED.clear();
            }
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (mmapID == null) {
            mmapID = "mmkv.default";
        }
        String key = mmapID + "#" + mode;
        synchronized (OPENED) {
            MMKV kv = OPENED.get(key);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mode == MULTI_PROCESS_MODE ? mmapID + ".multi" : mmapID));
                OPENED.put(key, kv);
            }
            return kv;
        }
    }

    private MMKV(File file) {
        this.file = file;
        load();
    }

    // ---- typed encode/decode ----

    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, byte[] value) { return put(key, value); }
    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : String.join("\u0000", value) + "\u0001set");
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, value.describeContents());
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return get(key, Boolean.class, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { return get(key, Integer.class, defaultValue); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { return get(key, Long.class, defaultValue); }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float defaultValue) { return get(key, Float.class, defaultValue); }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return get(key, String.class, defaultValue); }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return decodeParcelable(key, tClass, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        byte[] bytes = get(key, byte[].class, null);
        if (bytes == null || tClass == null) {
            return defaultValue;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field creatorField = tClass.getField("CREATOR");
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) creatorField.get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    public boolean containsKey(String key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    public void clearAll() {
        synchronized (values) {
            values.clear();
            save();
        }
    }

    public String[] allKeys() {
        synchronized (values) {
            return values.keySet().toArray(new String[0]);
        }
    }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Set) {
                @SuppressWarnings("unchecked") Set<String> set = (Set<String>) v;
                encode(e.getKey(), set);
            } else if (v != null) {
                put(e.getKey(), v);
            }
        }
        return all.size();
    }

    // ---- SharedPreferences and its Editor ----

    @Override public Map<String, ?> getAll() {
        synchronized (values) {
            return new HashMap<>(values);
        }
    }
    @Override public String getString(String key, String defValue) { return decodeString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        String s = get(key, String.class, null);
        if (s == null || !s.endsWith("\u0001set")) {
            return defValues;
        }
        String body = s.substring(0, s.length() - 4);
        Set<String> set = new HashSet<>();
        if (!body.isEmpty()) {
            for (String item : body.split("\u0000", -1)) {
                set.add(item);
            }
        }
        return set;
    }
    @Override public int getInt(String key, int defValue) { return decodeInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    @Override public boolean contains(String key) { return containsKey(key); }
    @Override public Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }
    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { removeValueForKey(key); return this; }
    @Override public Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }

    // ---- storage ----

    private boolean put(String key, Object value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            return save();
        }
    }

    /** A value stored under another type reads as its default, as MMKV's typed reads do. */
    private <T> T get(String key, Class<T> type, T defaultValue) {
        synchronized (values) {
            Object v = values.get(key);
            return type.isInstance(v) ? type.cast(v) : defaultValue;
        }
    }

    private static final char BOOL = 'Z', INT = 'I', LONG = 'J', FLOAT = 'F', DOUBLE = 'D', STRING = 'S', BYTES = 'B';

    private boolean save() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) { out.writeChar(BOOL); out.writeBoolean((Boolean) v); }
                else if (v instanceof Integer) { out.writeChar(INT); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeChar(LONG); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeChar(FLOAT); out.writeFloat((Float) v); }
                else if (v instanceof Double) { out.writeChar(DOUBLE); out.writeDouble((Double) v); }
                else if (v instanceof byte[]) { out.writeChar(BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
                else { out.writeChar(STRING); byte[] b = v.toString().getBytes("UTF-8"); out.writeInt(b.length); out.write(b); }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                char type = in.readChar();
                Object v;
                switch (type) {
                    case BOOL: v = in.readBoolean(); break;
                    case INT: v = in.readInt(); break;
                    case LONG: v = in.readLong(); break;
                    case FLOAT: v = in.readFloat(); break;
                    case DOUBLE: v = in.readDouble(); break;
                    default: {
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        v = type == BYTES ? b : new String(b, "UTF-8");
                    }
                }
                values.put(key, v);
            }
        } catch (IOException e) {
            values.clear();
        }
    }
}
