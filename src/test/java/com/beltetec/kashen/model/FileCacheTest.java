package com.beltetec.kashen.model;

import android.app.Application;
import android.widget.ImageView;

import com.beltetec.kashen.R;

import com.beltetec.kashen.model.cache.IHttpProcessNotify;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.kashen.utils.LoadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file cache of images and downloads (the launcher's ad image, the upgrade file): the server is asked once, later asks are answered from the file kept. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void aDownloadIsFetchedOnceThenServedFromTheCacheAndAFailedOneKeepsNothing() throws Exception {
        String url = System.getProperty("kashen.server") + "/page/article/1"; // a page that does not change with the clock
        List<Object> results = new ArrayList<>();
        IHttpProcessNotify listener = new IHttpProcessNotify() {
            public void onSuccess(String loadUrl, File file) {
                results.add(file);
            }

            public void onProcessChange(String loadUrl, long total, long current) {
            }

            public void onFailed(String loadUrl, Exception e, String exMsg) {
                results.add(exMsg);
            }
        };
        assertNull(LoadUtils.getImageCacheFilePath(url)); // a miss
        LoadUtils.loadImageFile(url, listener);
        assertTrue(results.isEmpty()); // asked from the server in the background
        await(() -> !results.isEmpty());
        File file = (File) results.get(0);
        String served = get("/page/article/1");
        assertEquals(served, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(SecurityUtils.checkFileMd5(file, SecurityUtils.getStringMd5(served)));
        assertFalse(SecurityUtils.checkFileMd5(file, SecurityUtils.getStringMd5(served + " ")));

        assertEquals(file.getPath(), LoadUtils.getImageCacheFilePath(url)); // a hit
        LoadUtils.loadImageFile(url, listener);
        assertEquals(file, results.get(1)); // answered at once, from the file kept

        String missing = System.getProperty("kashen.server") + "/no/such/file";
        LoadUtils.loadImageFile(missing, listener);
        await(() -> results.size() > 2);
        assertEquals("网络异常:404", results.get(2));
        assertFalse(LoadUtils.isExistCache(missing));
    }

    @Test
    public void anImageTheServerDoesNotHaveShowsItsLoadingThenItsFailurePicture() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        LoadUtils.displayImage(view.getContext(), view, System.getProperty("kashen.server") + "/no/such/image.png", R.drawable.bbs_bg_hui_tie, R.drawable.bbs_long_click_guaid);
        assertEquals(R.drawable.bbs_bg_hui_tie, shadowOf(view.getDrawable()).getCreatedFromResId());
        await(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.bbs_long_click_guaid);
        assertEquals(R.drawable.bbs_long_click_guaid, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(application = Application.class)
    public void aLongSignatureIsEncodedInSpacedGroupsThatDecodeBack() {
        String signed = "SIGN_SEED_PLACEHOLDER-kashen-13800138000-110100-1.0.0-android";
        String encoded = SecurityUtils.base64EncodeToString(signed);
        assertEquals(' ', encoded.charAt(60)); // a space after each 15 groups of four
        assertEquals(signed, SecurityUtils.base64DecodeToString(encoded));
        assertEquals("", SecurityUtils.base64EncodeToString(""));
    }
}
