/*
 * One test shows that ImageLoader.display ends on its error drawable when the download fails. The
 * URL points at port 1 of the loopback address, where the connection is refused. External storage
 * is first set to mounted with registered space, so the loader meets storage that is present while
 * it loads.
 */
package com.brivivia.sdk.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ImageView;

import app.device.ImageLoader;
import app.device.ResourceIds.DrawableIds;

import com.brivivia.sdk.GameHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The image loader that the SDK's screens show icons and avatars with.
 */
public class ImageLoaderTest extends GameHarness {

    @Test
    public void anImageThatCannotBeDownloadedShowsTheErrorImage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three counts are the total, free and available blocks that StatFs will report for
        // the storage directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ImageView view = new ImageView(game);
        new ImageLoader().display(view, DrawableIds.defaultAvatar, DrawableIds.ic_default_avatar, "http://127.0.0.1:1/a.png");
        // getCreatedFromResId names the resource the shown drawable was built from, so the wait
        // ends only once the error image replaced whatever was shown before.
        waitFor("the error image", () -> shadowOf(view.getDrawable()).getCreatedFromResId() == DrawableIds.ic_default_avatar);
    }
}
