/*
 * Drives a logged-in game through the SDK's extra features and checks what the game and the device
 * see. It covers the floating menu's items, toggling, links and removal; the agreement and
 * ID-verification pages; share results and the ad callback; the menu across pause, resume and
 * destroy; binding and unbinding the menu service; and installing a finished update download. Each
 * test starts from the fresh singletons, listener and server that SdkTestBase sets up. Results are
 * read from the recorded callback strings, from the intents the activity started, and from the
 * menu views reached by reflection through floatMenuRoot().
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.ui.DialogUtils;
import com.sdk.inner.ui.floatmenu.FloatMenu;
import com.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.sdk.inner.ui.floatmenu.FloatMenuService;
import com.sdk.inner.ui.floatmenu.MenuItemView;
import com.sdk.inner.ui.floatmenu.MenuUtils;
import com.sdk.inner.ui.social.ShareHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FeatureTest extends SdkTestBase {

    /**
     * Inits the SDK and hands in a Google sign-in for account g1, then waits for the login
     * recorded under google_g1, so loginResult is set before a caller reads its uuid.
     */
    private void login() throws Exception {
        init();
        handGoogleSignIn("g1");
        waitForCallback("onLoginResult google_g1");
    }

    private List<String> menuLabels() throws Exception {
        List<String> labels = new ArrayList<>();
        // Takes, in depth-first layout order, the text of the first TextView inside each
        // MenuItemView, so the list order follows the menu's order on screen.
        for (MenuItemView item : findAll(floatMenuRoot(), MenuItemView.class, new ArrayList<MenuItemView>())) {
            labels.add(find(item, TextView.class, null).getText().toString());
        }
        return labels;
    }

    private MenuItemView menuItem(String label) throws Exception {
        // Finds the first TextView whose text starts with label and takes its parent as the item;
        // a label that is a prefix of an earlier item's text would match that earlier item.
        return (MenuItemView) find(floatMenuRoot(), TextView.class, label).getParent();
    }

    private String openedUrl() {
        // Consumes the activity's next started intent, so each click that opens a page must be
        // read exactly once before the next click.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void floatMenuFollowsTheAccountsFlagsAndTheGamesCodes() throws Exception {
        // With showCafe set, the account flags add a Cafe entry, which the menu shows between the
        // announcement and FAQ.
        server.showCafe = true;
        login();
        sdk.wdSetFloatMenu(1);
        idle();
        View button = floatMenuRoot();
        assertTrue(button.isAttachedToWindow());
        List<String> firstLoginItems = java.util.Arrays.asList(str(R.string.user), str(R.string.games),
                str(R.string.announcement), "Cafe", "FAQ", str(R.string.user_logout));
        assertEquals(firstLoginItems, menuLabels());

        // The item's parent is the bar holding all the items; it starts hidden and each click on
        // the float button toggles it.
        View bar = (View) menuItem("FAQ").getParent();
        assertEquals(View.GONE, bar.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        button.performClick();
        assertEquals(View.GONE, bar.getVisibility());

        menuItem(str(R.string.user)).performClick();
        // The user page carries the login's uuid as uid, so it depends on loginResult being set
        // before the menu is used.
        assertEquals(SdkConstants.SERVER_URL + "/user?uid=" + loginResult.getUuid(), openedUrl());
        menuItem("Cafe").performClick();
        assertEquals("https://cafe.example/home", openedUrl());

        // The test expects code 2 to take the button off the window, 1 to show a menu again and 7
        // to leave a shown menu attached; floatMenuRoot() is read again after each show because it
        // returns the view put on the window last.
        sdk.wdSetFloatMenu(2);
        idle();
        assertFalse(button.isAttachedToWindow());
        sdk.wdSetFloatMenu(1);
        idle();
        assertTrue(floatMenuRoot().isAttachedToWindow());
        sdk.wdSetFloatMenu(7);
        assertTrue(floatMenuRoot().isAttachedToWindow());

        sdk.wdSetFloatMenu(3);
        idle();
        assertFalse(floatMenuRoot().isAttachedToWindow());
        // The second login returns different flags (no Cafe, kf shown, not all float), yet the
        // menu is then expected to show the same six labels as after the first login.
        server.showCafe = false;
        server.showKf = true;
        server.showAllFloat = false;
        handGoogleSignIn("g1");
        // A repeat login records a second identical string, so the wait compares the last index
        // with the first; waitForCallback would return at once.
        waitFor(() -> callbacks.lastIndexOf("onLoginResult google_g1") > callbacks.indexOf("onLoginResult google_g1"));
        sdk.wdSetFloatMenu(1);
        idle();
        assertTrue(floatMenuRoot().isAttachedToWindow());
        assertEquals(firstLoginItems, menuLabels());

        menuItem(str(R.string.user_logout)).performClick();
        // Logout first asks for confirmation; the neutral button confirms it, after which onLogout
        // fires and the menu leaves the window.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForCallback("onLogout");
        idle();
        assertFalse(floatMenuRoot().isAttachedToWindow());
    }

    @Test
    public void webPagesAndIdVerificationOpenTheServersPages() throws Exception {
        init();
        sdk.wdLogin();
        // latestDialog() idles first, so the dialog opened by the previous step is laid out before
        // its views are searched.
        find(root(latestDialog()), TextView.class, str(R.string.account_login)).performClick();
        find(root(latestDialog()), TextView.class, str(R.string.agreement)).performClick();
        // The agreement page is opened from the login dialog before any login and carries no uid,
        // unlike the ID-verification page opened after login.
        assertEquals(SdkConstants.SERVER_URL + "/user_agreement", openedUrl());

        handGoogleSignIn("g1");
        waitForCallback("onLoginResult google_g1");
        sdk.wdIDVerification();
        assertEquals(SdkConstants.SERVER_URL + "/id_verification?uid=" + loginResult.getUuid(), openedUrl());
    }

    @Test
    public void shareReportsSuccessCancelAndErrorAndAdReportsNoAd() throws Exception {
        init();
        SDKShareParams params = new SDKShareParams();
        params.setUrl("https://game.example/share");
        sdk.share(params);
        // share starts an activity for a result and passes the page as the extra url.
        Intent shared = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://game.example/share", shared.getStringExtra("url"));
        // Three results for the share request code map in order to -9 success for OK, -11 cancel
        // for a cancel with no data, and -10 failure for a cancel carrying an error extra.
        sdk.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        sdk.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        sdk.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no network"));
        // A ShareHelper built directly reports through the same listener, giving the second -9
        // success.
        ShareHelper helper = new ShareHelper(activity, params);
        helper.share();
        helper.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        sdk.wdADShow();
        waitForCallback("onADTResult 200 adt Fail");
        // Comparing the whole list also proves that no other callback was recorded and that the
        // results came in this order.
        assertEquals(java.util.Arrays.asList("onInit", "onResult -9 " + str(R.string.success_share),
                "onResult -11 " + str(R.string.cancel_share), "onResult -10 " + str(R.string.fail_share),
                "onResult -9 " + str(R.string.success_share), "onADTResult 200 adt Fail"), callbacks);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pauseAndResumeTakeTheFloatButtonOffAndBackAndDestroyRemovesIt() throws Exception {
        login();
        sdk.onActivityPause();
        sdk.onActivityResume();
        // Pause and resume before any menu was shown must not create a menu.
        assertNull(floatMenuRoot());

        sdk.wdSetFloatMenu(1);
        idle();
        View button = floatMenuRoot();
        assertEquals(MenuUtils.dpToPx(4, activity), find(button, TextView.class, "FAQ").getTextSize(), 0);
        // Pause takes the same view off the window; resume puts a menu back, read again through
        // floatMenuRoot(); destroy removes it.
        sdk.onActivityPause();
        idle();
        assertFalse(button.isAttachedToWindow());
        sdk.onActivityResume();
        idle();
        assertTrue(floatMenuRoot().isAttachedToWindow());
        sdk.onActivityDestroy();
        idle();
        assertFalse(floatMenuRoot().isAttachedToWindow());
    }

    @Test
    public void floatMenuServiceHideKeepsTheMenuAndUnbindEndsADisconnectedBinding() throws Exception {
        login();
        sdk.wdSetFloatMenu(1);
        sdk.wdSetFloatMenu(3);
        idle();
        ComponentName name = new ComponentName(activity, FloatMenuService.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Registers the service's binder for this component, so a bindService call made by
        // FloatMenuManager.start connects to it.
        app.setComponentNameAndServiceForBindService(name, Robolectric.setupService(FloatMenuService.class).onBind(null));
        FloatMenuManager.getInstance().start(activity);
        idle();
        View shown = floatMenuRoot();
        FloatMenuManager.getInstance().hideMenu();
        // hideMenu keeps the same view as the menu's root instead of replacing it.
        assertSame(shown, floatMenuRoot());

        // Even after the connection reports a disconnect, release must still unbind, counted as
        // one unbound connection.
        app.getBoundServiceConnections().get(0).onServiceDisconnected(name);
        FloatMenuManager.getInstance().release();
        assertEquals(1, app.getUnboundServiceConnections().size());
        // The service built a menu that is on no window, so its docking must not fire in a later test.
        FloatMenu.getInstance().getTimer().cancel();
    }

    @Test
    public void finishedUpdateDownloadIsInstalledOnce() {
        // Download id 5 is mapped to game.apk; a completion broadcast for the unmapped id 6 must
        // start nothing.
        DialogUtils.downloadFiles.put(5L, "game.apk");
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 6L));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The matching broadcast starts an install intent for the file under /download with the
        // package-archive type, and drops id 5 from downloadFiles so a repeat broadcast cannot
        // install it again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L));
        idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(install.getDataString().endsWith("/download/game.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(DialogUtils.downloadFiles.containsKey(5L));
    }
}
