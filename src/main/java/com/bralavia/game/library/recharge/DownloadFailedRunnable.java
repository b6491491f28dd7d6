/*
 * Posted on the activity's handler when an icon download fails, so the listener gets a fixed error
 * message on that thread.
 */
package com.bralavia.game.library.recharge;

class DownloadFailedRunnable implements Runnable {

    final IconDownloadTask owner;
    private final IconListener listener;

    DownloadFailedRunnable(IconDownloadTask iconDownloadTask, IconListener listener) {
        owner = iconDownloadTask;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onIconError("下载失败");
    }
}
