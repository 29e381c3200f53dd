package com.sdk.inner.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sdk.SdkConstants;
import com.sdk.inner.base.LoginInfo;
import com.sdk.qanmdlybN.log.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtils {
    private static final String HISTORY_FILE = "login_history";
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom random = new SecureRandom();

    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.HARDWARE).getBytes()).toString();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * Empty when the app may not read it (READ_PHONE_STATE, or Android 10 and later).
     */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * An id made on first use and kept for this install.
     */
    public static String getServerId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        String id = prefs.getString("server_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("server_id", id).apply();
        }
        return id;
    }

    /**
     * MD5 hex of service, appId, the data as sent and appKey; the server checks it with the same key.
     */
    public static String sign(String service, String appId, String appKey, JSONObject data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((service + appId + data.toString() + appKey).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The channel id of the app's APK entry META-INF/<prefix><id>, or "-10000" when there is none.
     */
    public static String getChannelValue(Context context, String prefix) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("META-INF/" + prefix)) {
                    return name.substring(("META-INF/" + prefix).length());
                }
            }
        } catch (Exception e) {
            Logger.error("getChannelValue:" + e.getMessage());
        }
        return "-10000";
    }

    /**
     * The saved accounts, newest last; empty when none are saved.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<LoginInfo> loadLoginHistory(Context context) {
        File file = new File(context.getFilesDir(), HISTORY_FILE);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (ArrayList<LoginInfo>) in.readObject();
            } catch (Exception e) {
                Logger.error("loadLoginHistory:" + e.getMessage());
            }
        }
        return new ArrayList<>();
    }

    private static void saveLoginHistory(Context context, ArrayList<LoginInfo> history) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), HISTORY_FILE)))) {
            out.writeObject(history);
        } catch (Exception e) {
            Logger.error("saveLoginHistory:" + e.getMessage());
        }
    }

    /**
     * Moves the account to the end of the history (newest last) and saves it.
     */
    public static void saveLoginInfo(Context context, ArrayList<LoginInfo> history, LoginInfo info) {
        removeAccount(history, info.getU());
        history.add(info);
        saveLoginHistory(context, history);
    }

    public static void removeLoginInfo(Context context, ArrayList<LoginInfo> history, String account) {
        removeAccount(history, account);
        saveLoginHistory(context, history);
    }

    private static void removeAccount(ArrayList<LoginInfo> history, String account) {
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i) != null && history.get(i).getU().equals(account)) {
                history.remove(i);
            }
        }
    }

    /**
     * The short code and six digits, e.g. mj482913.
     */
    public static String generateAccount() {
        return SdkConstants.SHORT_CODE + (100000 + random.nextInt(900000));
    }

    public static String generatePassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return password.toString();
    }

    public static void installApk(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
