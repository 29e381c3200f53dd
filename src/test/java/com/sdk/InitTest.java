/*
 * Checks what starting the SDK does: the application begins tracking with the manifest key, and
 * wdInital shows a loading dialog, then fills the shared SdkState and calls onInit. Empty input or
 * an APK with no channel reports -1 instead, with the dialog dismissed and no onInit.
 * wdRunOnMainThread is checked to move a game thread's runnable onto the main looper. State is
 * read from PlatformManager's SdkState, which SdkTestBase resets before each test.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.DialogUtils;
import com.sdk.inner.ui.login2.ChannelInitDialog;
import com.sdk.inner.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class InitTest extends SdkTestBase {

    @Test
    public void appStartsTrackingWithTheManifestKey() {
        // Robolectric creates the application from the manifest, so the SDK's application instance
        // must be that same object.
        assertSame(RuntimeEnvironment.getApplication(), FunSDKApplication.getInstance());
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps started true once any log line matches the tracking message exactly.
            started |= item.msg.equals("startTracking af-dev-key");
        }
        assertTrue(started);
    }

    @Test
    public void initShowsLoadingThenFillsStateAndCallsOnInit() throws Exception {
        SdkState state = PlatformManager.getInstance().getSdkState();
        // Saves two logins, the second on top of the history loaded back, so init should find a
        // history of two with newest as the saved login.
        DeviceUtils.saveLoginInfo(activity, new java.util.ArrayList<LoginInfo>(), new LoginInfo("older", "pw1111"));
        DeviceUtils.saveLoginInfo(activity, DeviceUtils.loadLoginHistory(activity), new LoginInfo("newest", "pw2222"));
        DialogUtils.getBitmaps().clear();

        sdk.wdInital(activity, APP_ID, APP_KEY);
        // Not idled: the worker may already have posted the dismiss.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ChannelInitDialog);
        assertTrue(loading.isShowing());
        assertNotNull(find(root(loading), TextView.class, str(R.string.initializing) + "..."));
        List<ImageView> images = findAll(root(loading), ImageView.class, new ArrayList<ImageView>());
        // The loading dialog is expected to hold exactly two images, each backed by a loaded
        // bitmap.
        assertEquals(2, images.size());
        for (ImageView image : images) {
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }

        waitForCallback("onInit");
        assertFalse(loading.isShowing());
        assertEquals(APP_ID, state.appId);
        assertEquals(APP_KEY, state.appKey);
        // Init reads the channel from the app's APK, as the failure test shows by removing it;
        // here it is 1001.
        assertEquals("1001", state.channelId);
        assertFalse(state.serverId.isEmpty());
        assertEquals(2, state.loginHistory.size());
        assertEquals("newest", state.savedLoginInfo.getU());
        assertTrue(DialogUtils.screenWidth > 0);
    }

    @Test
    public void initFailuresReportMinusOne() throws Exception {
        // An empty appId is refused with -1 and params_empty, and the loading dialog is dismissed.
        sdk.wdInital(activity, "", APP_KEY);
        waitForCallback("onResult -1 " + str(R.string.params_empty));
        assertFalse(latestDialog().isShowing());

        // An APK holding only an empty manifest entry gives init no channel, so pointing sourceDir
        // at it makes init report get_channel_fail.
        File apk = new File(activity.getCacheDir(), "no-channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        sdk.wdInital(activity, APP_ID, APP_KEY);
        waitForCallback("onResult -1 " + str(R.string.get_channel_fail));
        assertFalse(latestDialog().isShowing());
        assertFalse(callbacks.contains("onInit"));
    }

    @Test
    public void runOnMainThreadRunsTheGamesRunnableThere() throws Exception {
        final AtomicBoolean onMain = new AtomicBoolean();
        // The runnable records whether it ran on the main looper; the game thread is joined first,
        // then waitFor idles the main looper until the posted runnable has run and set true.
        Thread game = new Thread(() -> sdk.wdRunOnMainThread(() -> onMain.set(Looper.myLooper() == Looper.getMainLooper())));
        game.start();
        game.join();
        waitFor(onMain::get);
    }
}
