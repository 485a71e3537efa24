/*
 * Stores each value with Java serialization in its own file inside a cache folder under the app's
 * files directory, which dir creates on demand. put and get catch every exception and only log it,
 * and clear empties the folder.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in files, one file a key.
 */
public class CacheUtils {

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "cache");
        // mkdirs returns false when the folder already exists. The result is ignored because the
        // folder only needs to be there.
        dir.mkdirs();
        return dir;
    }

    public static void put(Context context, String key, Object value) {
        // The key is the file name, so writing an existing key replaces its file. A key the file
        // system refuses makes the write fail and only log.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir(context), key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.debug("cache put " + key + ": " + e);
        }
    }

    public static Object get(Context context, String key) {
        File file = new File(dir(context), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller must cast the result. A file that no longer deserializes, for example
            // after its class changed, returns null like a missing one.
            return in.readObject();
        } catch (Exception e) {
            LogUtils.debug("cache get " + key + ": " + e);
            return null;
        }
    }

    public static void clear(Context context) {
        File[] files = dir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Failed deletes are ignored, and subfolders are not emptied.
                file.delete();
            }
        }
    }
}
