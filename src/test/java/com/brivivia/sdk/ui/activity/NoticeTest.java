/*
 * Tests the push notices and the update prompt that appear when GameActivity starts and reads
 * pushes from the fake server. Each test adds a push, rebuilds GameActivity so that a
 * MessageActivity or UpdateActivity opens, and then acts on that screen. A second start checks
 * whether the screen declines to show again by finishing at once. The update test also drives the
 * shadow DownloadManager to completion and checks the installer intent.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import androidx.core.content.FileProvider;

import com.brivivia.sdk.GameHarness;

import example.GameActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * Push notices and the update prompt, as SDKApi.init brings them when the game starts.
 */
public class NoticeTest extends GameHarness {

    /** The game starts again (the harness's start came before the push was set): the notice it brings. */
    private MessageActivity startGameForNotice() {
        Robolectric.buildActivity(GameActivity.class).setup();
        return opened(MessageActivity.class);
    }

    private JSONObject pushUpdate() throws Exception {
        // A type 3 push with the fields an update needs: package name, version code, size, hash
        // and download url.
        return server.addPush(GameActivity.APP_ID, 3, 0, "新版本", "<p>修复了若干问题</p>")
                .put("name", "game").put("versioncode", 2).put("filesize", 2048).put("filehash", "h1")
                .put("downloadurl", "http://127.0.0.1:1/game.apk");
    }

    @Test
    public void aNoticeIsShownOncePerMessageId() {
        server.addPush(GameActivity.APP_ID, 2, 0, "公告", "<p>今晚22点停服维护</p>");
        MessageActivity notice = startGameForNotice();
        assertTrue(notice.contentText.getText().toString().contains("今晚22点停服维护"));
        notice.primaryButton.performClick();
        assertTrue(notice.isFinishing());

        // The second start opens the notice for the same message id, but it finishes at once
        // because that id was already shown.
        assertTrue(startGameForNotice().isFinishing());
    }

    @Test
    public void aMessageOfAnotherTypeIsShownOncePerMessageIdToo() {
        server.addPush(GameActivity.APP_ID, 4, 0, "活动", "<p>周末双倍</p>");
        startGameForNotice().primaryButton.performClick();
        assertTrue(startGameForNotice().isFinishing());
    }

    @Test
    public void aForcedNoticeOffersOnlyToLeaveTheGame() {
        // The third argument 1 makes the notice forced: its only button leaves the game, the
        // secondary button is hidden, and the click kills the process.
        server.addPush(GameActivity.APP_ID, 2, 1, "停服", "<p>服务器已关闭</p>");
        MessageActivity notice = startGameForNotice();
        assertEquals("退出游戏", notice.primaryButton.getText().toString());
        assertEquals(View.GONE, notice.secondaryButton.getVisibility());
        assertTrue(back(notice));
        notice.primaryButton.performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anUpdateAsksFirstOnMobileDataThenDownloadsAndInstalls() throws Exception {
        // Downloads lies in the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        pushUpdate();
        startGameForNotice();
        UpdateActivity update = opened(UpdateActivity.class);
        // The mobile-data question appears as a dialog, and its continue button starts the
        // download.
        update.updateButton.performClick();
        // Robolectric's network is mobile data
        Dialog ask = ShadowDialog.getLatestDialog();
        withText(ask.getWindow().getDecorView(), "继续下载").performClick();
        idle();

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is found by the downloadId the screen kept; marking it successful with all
        // 2048 bytes leads to the installer being started.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(update.downloadId));
        assertEquals("http://127.0.0.1:1/game.apk", request.getUri().toString());
        request.setTotalSize(2048);
        request.setBytesSoFar(2048);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent install = started("the installer", i -> "application/vnd.android.package-archive".equals(i.getType()));
        // the apk is handed to the installer as a content Uri (a file Uri throws from Android 7)
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.brivivia.sdk.fileprovider",
                new File(update.apkPath)), install.getData());
        // The read-grant flag lets the installer open the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anIgnoredUpdateIsNotOfferedAgain() throws Exception {
        pushUpdate();
        startGameForNotice();
        UpdateActivity update = opened(UpdateActivity.class);
        // This button ignores the update, so on the next start the update screen finishes at once.
        assertEquals("下次再说", update.exitButton.getText().toString());
        update.exitButton.performClick();

        startGameForNotice();
        assertTrue(opened(UpdateActivity.class).isFinishing());
    }
}
