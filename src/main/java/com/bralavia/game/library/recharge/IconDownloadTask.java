/*
 * Worker-thread half of icon loading: finds the icon in the cache directory, or downloads it and
 * asks IconLoader to load again, and reports to the listener through the activity's handler.
 */
package com.bralavia.game.library.recharge;

import android.os.Handler;

import com.bralavia.game.library.BaseActivity;

import java.io.File;

class IconDownloadTask implements Runnable {

    private final String dir;
    private final String url;
    private final Handler handler;
    private final String modeName;
    private final BaseActivity activity;
    private final IconListener listener;

    IconDownloadTask(String dir, String url, Handler handler, String modeName, BaseActivity activity,
            IconListener listener) {
        this.dir = dir;
        this.url = url;
        this.handler = handler;
        this.modeName = modeName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The cache name is the last URL path segment, e.g. a/b/pay.png gives pay.png; split drops
        // trailing empty parts, so a/b/ gives b.
        String[] split = url.split("/");
        String name = split[split.length - 1];

        File iconFile = new File(dir, name);
        if (iconFile.exists()) {
            handler.post(new IconReadyRunnable(this, listener, iconFile));
        } else {
            // Downloads on this thread; success starts a second task that then finds the file and
            // posts it as ready.
            boolean downloaded = IconLoader.downloadFile(url, iconFile.getPath());
            if (downloaded) {
                // 下载完成后重新加载，此时文件已存在
                IconLoader.loadIcon(url, modeName, activity, listener);
            } else {
                handler.post(new DownloadFailedRunnable(this, listener));
            }
        }
    }
}
