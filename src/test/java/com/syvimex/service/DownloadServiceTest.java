/*
 * Tests the update flow. The installed version code is lowered and a newer release is published to
 * the stub server. Platform init then offers the update in a dialog, and accepting it finishes the
 * game and starts DownloadService. The service, run from that same intent, writes the published
 * file into the external cache and starts an install activity pointing at it.
 */
package com.syvimex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.syvimex.engine.SyvimexPlatform;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @After
    public void release() {
        SyvimexPlatform.release();
    }

    /** The player runs build 0; release 1 (the shipped build) is published, so the check offers it. */
    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting versionCode to 0 makes the installed build older than the published version_code
        // 1.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionCode = 0;
        // Posts a form-encoded body to the publish endpoint. Its file field becomes the content
        // checked in the downloaded APK at the end.
        HttpURLConnection publish = (HttpURLConnection) new URL("http://platform.syvimex.example/version/publish").openConnection();
        publish.setDoOutput(true);
        publish.getOutputStream().write(("package=" + game.getPackageName()
                + "&version_code=1&version_name=1.0&description=fixes&file=APK-1.0").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, publish.getResponseCode());

        SyvimexPlatform.init(game, code -> { });
        AlertDialog dialog = null;
        // Makes up to 300 tries, idling the looper and sleeping 50 ms each time, until a dialog
        // appears.
        for (int i = 0; i < 300 && dialog == null; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("检查到新版本,现在进行更新吗?", shadowOf(dialog).getMessage().toString());
        // Accepting the update finishes the game activity and starts the download service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());

        // Picks the started service intent that carries download_url. get() throws if no such
        // service was started.
        Intent download = shadowOf(game).getAllStartedServices().stream()
                .filter(started -> started.hasExtra("download_url")).findFirst().get();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and started here from
        // the same intent.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++, Thread.sleep(50)) {
            install = shadowOf(service).getNextStartedActivity();
        }
        // The data path of the install intent points at the file that was written.
        File apk = new File(install.getData().getPath());
        assertEquals(service.getExternalCacheDir(), apk.getParentFile());
        assertEquals("APK-1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
