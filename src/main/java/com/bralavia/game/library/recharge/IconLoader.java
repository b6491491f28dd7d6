/*
 * Fetches recharge icons to local storage and decodes them. loadIcon starts an IconDownloadTask
 * thread, which reuses a cached file or calls downloadFile and then loadIcon again; results reach
 * the IconListener through the activity's handler. loadBitmap decodes a stored file.
 */
package com.bralavia.game.library.recharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;

import com.bralavia.game.library.BaseActivity;
import com.bralavia.game.library.util.DeviceUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class IconLoader {

    /**
     * Closes the stream in finally whether decoding returns or throws; close ignores a null
     * stream.
     */
    public static Bitmap loadBitmap(Context context, String iconPath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(iconPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        TypedValue value = new TypedValue();

        try {
            return BitmapFactory.decodeResourceStream(context.getResources(), value, fis, null, null);
        } finally {
            close(fis);
        }
    }

    /**
     * Ignores null and logs close failures, so cleanup paths can call it on streams that were
     * never opened.
     */
    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a hidden .bralavia/payIcon folder on external storage when it is mounted, otherwise the
     * app's internal files directory.
     */
    private static String getIconDirectory(Context context) {
        String dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bralavia/payIcon/";
        } else {
            dir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        return dir;
    }

    /**
     * An empty or null URL does nothing, and the listener is not called.
     */
    public static void loadIcon(String url, String modeName, BaseActivity activity, IconListener listener) {
        if (!TextUtils.isEmpty(url)) {
            String dir = getIconDirectory(activity);
            Handler handler = activity.getHandler();
            new Thread(new IconDownloadTask(dir, url, handler, modeName, activity, listener)).start();
        }
    }

    /**
     * Returns true only when the whole stream was copied in 1 KB chunks and the rename to path
     * succeeded; any exception is logged, both streams closed, and false returned.
     */
    public static boolean downloadFile(String url, String path) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL u = new URL(url);
            URLConnection urlConnection = u.openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();

            if (inputStream != null) {
                // written under a temporary name, so a download that breaks off is never taken for the icon
                outputStream = new FileOutputStream(path + ".part");

                byte[] data = new byte[1024];
                while (true) {
                    int len = inputStream.read(data);
                    if (len != -1) {
                        outputStream.write(data, 0, len);
                    } else {
                        inputStream.close();
                        outputStream.close();
                        return new File(path + ".part").renameTo(new File(path));
                    }
                }
            } else {
                // Thrown so the catch block handles a null stream the same as other failures.
                throw new RuntimeException("stream is null");
            }
        } catch (Exception e) {
            DeviceUtil.log("error--" + e);
            close(inputStream);
            close(outputStream);
        }
        return false;
    }

}
