/*
 * Posted on the activity's handler once the icon file exists, delivering its path to the listener
 * on that thread.
 */
package com.bralavia.game.library.recharge;

import java.io.File;

class IconReadyRunnable implements Runnable {

    final IconDownloadTask owner;
    private final IconListener listener;
    private final File iconFile;

    IconReadyRunnable(IconDownloadTask iconDownloadTask, IconListener listener, File iconFile) {
        owner = iconDownloadTask;
        this.listener = listener;
        this.iconFile = iconFile;
    }

    @Override
    public void run() {
        listener.onIconReady(iconFile.getPath());
    }
}
