/*
 * Stores a login ticket as encrypted JSON in a file inside a hidden .sys_prefer folder of the
 * app's files directory, and reads a channel value from a folder with the same name on external
 * storage. Ticket reads, writes and removals run only below Android Q or while legacy external
 * storage is in effect. Otherwise saveTicket returns false, getTicket returns null and
 * removeTicket does nothing. A read goes from bytes through CryptoUtils.decrypt and UTF-8 decoding
 * to a JSONObject, and a write reverses those steps. Failures are printed and end in null, false
 * or an early return instead of an exception.
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.selrovan.usersdk.utils.CryptoUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCacheStore {

    private static final String ACCOUNT_FILE = "illidan.sr";
    private static final String KEY_TICKET = "ticket";

    private static final String CHANNEL_FILE = "hjxtyo.sr";
    private static final String KEY_CHANNEL = "channel";

    private static final String ENCODING = "utf-8";

    /**
     * Reads, decrypts and parses the whole object, drops only the ticket key, then encrypts and
     * writes the object back, so any other keys are kept. Returns quietly when the file is missing
     * or empty or any step fails.
     */
    static void removeTicket(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {
            byte[] bytes = null;
            try {
                bytes = readCacheFile(context.getFilesDir(), ACCOUNT_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // bytes is null when the read threw, the file is absent or external storage is not
            // mounted.
            if (bytes == null || bytes.length <= 0) {
                return;
            }
            bytes = CryptoUtils.decrypt(bytes);
            String json = null;
            try {
                json = new String(bytes, ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            jsonObject.remove(KEY_TICKET);
            try {
                bytes = jsonObject.toString().getBytes(ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            bytes = CryptoUtils.encrypt(bytes);
            try {
                // writeCacheFile opens the file without append, so the rewritten object replaces
                // the old contents.
                writeCacheFile(context, ACCOUNT_FILE, bytes);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    // The ticket file lives in a hidden folder in the app's own files, where no other app reads it
    private static void writeCacheFile(Context context, String name, byte[] dst) throws IOException {
        // Writes only while external storage reports MEDIA_MOUNTED; otherwise it throws
        // IOException and nothing is written. It creates the folder and the file when they are
        // missing, and it overwrites any existing contents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(context.getFilesDir().getPath() + "/.sys_prefer");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(context.getFilesDir().getPath() + "/.sys_prefer/" + name);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(dst);
            } finally {
                out.close();
            }
        } else {
            throw new IOException("external storage not mounted");
        }
    }

    /**
     * Returns null when external storage is not mounted or the file does not exist. Otherwise it
     * sizes the buffer from available() and reads the whole file; readFully throws EOFException if
     * fewer bytes arrive.
     */
    private static byte[] readCacheFile(File dir, String name) throws IOException {
        byte buffer[] = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(dir.getPath() + "/.sys_prefer/" + name);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    buffer = new byte[in.available()];
                    new DataInputStream(in).readFully(buffer);
                } finally {
                    in.close();
                }
            }
        }
        return buffer;
    }

    public static String getChannel(Context context) {
        String channel = null;
        try {
            // The channel file is still read from the hidden folder on external storage
            byte[] bytes = readCacheFile(Environment.getExternalStorageDirectory(), CHANNEL_FILE);

            // optString returns an empty string when the channel key is absent, so a parsed file
            // can yield "" instead of null. Any read, decrypt or parse exception leaves channel
            // null.
            if (bytes != null && bytes.length > 0) {
                bytes = CryptoUtils.decrypt(bytes);
                String json = new String(bytes, ENCODING);
                JSONObject jsonObject = new JSONObject(json);
                channel = jsonObject.optString(KEY_CHANNEL);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Returns false for a null or empty ticket. It writes a new object that holds only the ticket
     * key, which replaces every other key in the file, and it returns true only after the write
     * succeeds.
     */
    static boolean saveTicket(Context context, String ticket) {
        if (TextUtils.isEmpty(ticket)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            return false;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_TICKET, ticket);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            byte[] bytes = null;
            try {
                bytes = jsonObject.toString().getBytes(ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
            // The bytes are encrypted before writing, and getTicket and removeTicket decrypt them
            // the same way.
            bytes = CryptoUtils.encrypt(bytes);
            try {
                writeCacheFile(context, ACCOUNT_FILE, bytes);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Returns null when the version check fails, the file is missing or unreadable, or its
     * contents do not decode and parse. Returns "" when the object has no ticket key.
     */
    static String getTicket(Context context) {

        String ticket = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {
            byte[] bytes = null;
            try {
                bytes = readCacheFile(context.getFilesDir(), ACCOUNT_FILE);
            } catch (IOException e) {
                // A failed read leaves bytes null, so the method falls through and returns null.
                e.printStackTrace();
            }
            if (bytes != null && bytes.length > 0) {
                bytes = CryptoUtils.decrypt(bytes);
                String json = null;
                try {
                    json = new String(bytes, ENCODING);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return ticket;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return ticket;
                }
                ticket = jsonObject.optString(KEY_TICKET);
            }
        }
        return ticket;
    }
}
