/*
 * Reads and writes encrypted string values in two places: a Context-backed preference store
 * addressed by name and key, and a JSON document obtained by decoding the name with StringCodec.
 * Values pass through CallManager.encrypt or decrypt with the key from CallManager.getKey(). Every
 * method returns null or does nothing when arguments are blank or when any Throwable is raised, so
 * a caller cannot tell a missing value from a failure. The two name-only overloads lock on the
 * class object, so their decode, update and file steps never interleave across threads.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import storage.PreferenceStore;
import storage.StorageCheck;
import codec.StringCodec;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.CommonUtil;

import crypto.CallManager;

public class a {
    /**
     * Returns null when the context is null, name or key is blank, the stored entry is empty (the
     * default ""), or decryption throws.
     */
    public static String a(Context context, String name, String key) {
        String result = null;
        if (!(context == null || CommonUtil.isBlank(name) || CommonUtil.isBlank(key))) {
            try {
                String stored = PreferenceStore.get(context, name, key, "");
                if (!CommonUtil.isBlank(stored)) {
                    result = CallManager.decrypt(CallManager.getKey(), stored);
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Looks the key up in the JSON decoded from name; getString throws for a missing key, and the
     * catch turns that into null.
     */
    public static String a(String name, String key) {
        String decrypt;
        synchronized (a.class) {
            if (CommonUtil.isBlank(name) || CommonUtil.isBlank(key)) {
                decrypt = null;
            } else {
                try {
                    String decode = StringCodec.decode(name);
                    if (CommonUtil.isBlank(decode)) {
                        decrypt = null;
                    } else {
                        decrypt = new JSONObject(decode).getString(key);
                        if (CommonUtil.isBlank(decrypt)) {
                            decrypt = null;
                        } else {
                            decrypt = CallManager.decrypt(CallManager.getKey(), decrypt);
                        }
                    }
                } catch (Throwable e) {
                    decrypt = null;
                }
            }
        }
        return decrypt;
    }

    /**
     * Stores one encrypted entry as a single-element map; a null context or a blank name or key
     * skips the write without any signal.
     */
    public static void a(Context context, String name, String key, String value) {
        if (!(CommonUtil.isBlank(name) || CommonUtil.isBlank(key) || context == null)) {
            try {
                String encrypt = CallManager.encrypt(CallManager.getKey(), value);
                Map hashMap = new HashMap();
                hashMap.put(key, encrypt);
                PreferenceStore.put(context, name, hashMap);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Starts from an empty JSON object when the decoded text is blank or fails to parse, so a
     * malformed document does not abort the update.
     */
    public static void a(String name, String key, String value) {
        synchronized (a.class) {
            if (!CommonUtil.isBlank(name) && !CommonUtil.isBlank(key)) {
                try {
                    String stored = StringCodec.decode(name);
                    JSONObject object = new JSONObject();
                    if (CommonUtil.isNotBlank(stored)) {
                        try {
                            object = new JSONObject(stored);
                        } catch (Exception e) {
                            object = new JSONObject();
                        }
                    }
                    object.put(key, CallManager.encrypt(CallManager.getKey(), value));
                    object.toString();
                    // clear the cached property and the config file on external storage
                    try {
                        // A failure to clear the property is swallowed so that the file removal
                        // below still runs.
                        System.clearProperty(name);
                    } catch (Throwable e) {
                    }
                    if (StorageCheck.isAvailable()) {
                        String path = ".SystemConfig" + File.separator + name;
                        try {
                            // Availability is checked again inside the try; a directory with this
                            // name is left alone, and only a regular file is deleted.
                            if (StorageCheck.isAvailable()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }
                return;
            }
            return;
        }
    }
}
