/*
 * A started, unbindable service that reads a URL and version name from its Intent, posts an
 * ongoing custom notification, and downloads on a new thread into the external cache directory
 * while updating the notification's progress bar. On success it removes the notification and opens
 * the package installer on the file. On any exception it leaves a dismissable notification with a
 * failure text. In both cases the service then stops itself.
 */
package com.syvimex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.syvimex.R;
import com.syvimex.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载新版本的服务.
 * Downloads the apk at the extra "download_url", shows the progress in the status bar and opens
 * the installer when done.
 */
public class DownloadService extends Service
{
    private static final int NOTIFICATION_ID = 0x5e7;
    private static final String CHANNEL_ID = "syvimex_download";

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        final String url = intent.getStringExtra("download_url");
        final String versionName = intent.getStringExtra("version_name");
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels and this Notification.Builder constructor need API level 26; the
        // channel id doubles as its shown name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        final RemoteViews views = new RemoteViews(getPackageName(), R.layout.syvimex_download_statusbar);
        views.setTextViewText(R.id.syvimex_download_text, versionName);
        // The worker thread reuses the builder and views: it changes the views and rebuilds the
        // notification under the same id to update it.
        final Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.syvimex_icon_download).setCustomContentView(views).setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        new Thread()
        {
            @Override
            public void run()
            {
                // The file name includes the version name, so each version gets its own file.
                File apk = new File(getExternalCacheDir(), "syvimex_" + versionName + ".apk");
                try
                {
                    URLConnection connection = new URL(url).openConnection();
                    // This is -1 when the server sends no length, and the percent then stays at 0.
                    long size = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    for (int n; (n = in.read(buffer)) > 0; )
                    {
                        out.write(buffer, 0, n);
                        done += n;
                        // done is a long, so done*100 does not overflow; for example, 1,000,000 of
                        // 2,000,000 bytes gives 50.
                        int percent = size > 0 ? (int) (done * 100 / size) : 0;
                        // Notifies only when the whole percent changes, not after every 8 KB
                        // buffer.
                        if (percent != lastPercent)
                        {
                            lastPercent = percent;
                            views.setProgressBar(R.id.syvimex_download_progress, 100, percent, false);
                            views.setTextViewText(R.id.syvimex_download_progress_text, percent + "%");
                            manager.notify(NOTIFICATION_ID, builder.build());
                        }
                    }
                    out.close();
                    in.close();
                    manager.cancel(NOTIFICATION_ID);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // NEW_TASK is required to start an Activity from a Service context.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                catch (Exception e)
                {
                    Logger.logException(e);
                    views.setTextViewText(R.id.syvimex_download_progress_text, "下载失败");
                    // Clearing ongoing lets the user swipe the failure notification away.
                    manager.notify(NOTIFICATION_ID, builder.setOngoing(false).build());
                }
                stopSelf();
            }
        }.start();
        // The system does not restart the service with this command if it is killed.
        return START_NOT_STICKY;
    }
}
