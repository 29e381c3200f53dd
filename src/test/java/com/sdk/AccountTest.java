package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.service.AccountService;
import com.sdk.inner.ui.login.LoginDialog;
import com.sdk.inner.ui.login.LoginDialog2;
import com.sdk.inner.ui.login.RegisterDialog;
import com.sdk.inner.ui.login.ThirdPlatformManager;
import com.sdk.inner.ui.social.NoticeDialog;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.ScreenshotHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountTest extends SdkTestBase {

    private SdkState state() {
        return PlatformManager.getInstance().getSdkState();
    }

    private Dialog openLogin() throws Exception {
        init();
        sdk.wdLogin();
        return latestDialog();
    }

    private Dialog clickAccountLink(Dialog login) {
        find(root(login), TextView.class, str(R.string.account_login)).performClick();
        return latestDialog();
    }

    private List<EditText> inputs(Dialog dialog) {
        return findAll(root(dialog), EditText.class, new ArrayList<EditText>());
    }

    private void fill(Dialog dialog, String account, String password) {
        inputs(dialog).get(0).setText(account);
        inputs(dialog).get(1).setText(password);
    }

    private void register(String account, String password) {
        assertEquals(1, new AccountService().register(account, password).state.optInt("code"));
    }

    @Test
    public void loginScreenShowsTheSignInButtonsWithTheirImages() throws Exception {
        Dialog login = openLogin();
        assertTrue(login instanceof LoginDialog);
        assertTrue(login.isShowing());
        assertNotNull(find(root(login), TextView.class, "Sign in with Google"));
        assertNotNull(find(root(login), TextView.class, "Sign in with Facebook"));
        assertNotNull(find(root(login), TextView.class, str(R.string.account_login)));
        View googleButton = (View) find(root(login), TextView.class, "Sign in with Google").getParent();
        assertNotNull(((BitmapDrawable) googleButton.getBackground()).getBitmap());
        for (ImageView image : findAll(root(login), ImageView.class, new ArrayList<ImageView>())) {
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
    }

    @Test
    public void accountLinkOpensRegisterFormUntilAnAccountIsSaved() throws Exception {
        Dialog login = openLogin();
        Dialog register = clickAccountLink(login);
        assertTrue(register instanceof RegisterDialog);
        assertFalse(login.isShowing());
        String account = inputs(register).get(0).getText().toString();
        assertTrue(account.startsWith(SdkConstants.SHORT_CODE));
        assertTrue(inputs(register).get(1).getText().length() >= 6);

        find(root(register), TextView.class, str(R.string.has_account)).performClick();
        assertTrue(latestDialog() instanceof LoginDialog2);
        DeviceUtils.saveLoginInfo(activity, state().loginHistory, new LoginInfo("saved1", "secret1"));
        state().savedLoginInfo = state().loginHistory.get(0);
        sdk.wdLogin();
        assertTrue(clickAccountLink(latestDialog()) instanceof LoginDialog2);
    }

    @Test
    public void registerFormRefusesBadInputWithToasts() throws Exception {
        Dialog form = clickAccountLink(openLogin());
        Button button = find(root(form), Button.class, str(R.string.one_click_registration));
        String[][] cases = {
                {"", "secret1", str(R.string.account_empty)},
                {"abc", "secret1", str(R.string.account_below)},
                {"abcd", "12345", str(R.string.password_below)},
                {"abcdef", "abcdef", str(R.string.account_password_same)},
                {"abc中文", "secret1", str(R.string.has_chinese)},
                {"ab cd", "secret1", str(R.string.contains_spaces)},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1]);
            button.performClick();
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        fill(form, "abcdef", "secret1");
        ((View) find(root(form), TextView.class, str(R.string.agree_fun)).getParent()).performClick();
        button.performClick();
        assertEquals(str(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
    }

    @Test
    public void registrationRegistersThenLogsInAndSavesTheAccount() throws Exception {
        Dialog form = clickAccountLink(openLogin());
        fill(form, "newuser1", "secret1");
        find(root(form), Button.class, str(R.string.one_click_registration)).performClick();
        assertTrue(latestDialog() instanceof com.sdk.inner.ui.login2.RegisterDialog);
        waitForCallback("onLoginResult newuser1");
        assertEquals("10000", loginResult.getUuid());
        assertFalse(latestDialog().isShowing());
        assertEquals("newuser1", DeviceUtils.loadLoginHistory(activity).get(0).getU());
    }

    @Test
    public void takenNameReopensTheFormWithItsValuesAndDropsTheScreenshot() throws Exception {
        Dialog form = clickAccountLink(openLogin());
        register("taken1", "secret1");
        fill(form, "taken1", "other22");
        find(root(form), Button.class, str(R.string.one_click_registration)).performClick();
        String screenshot = ScreenshotHolder.screenshotPath;
        waitForCallback("onResult -2 账号已存在");
        Dialog reopened = latestDialog();
        assertTrue(reopened instanceof RegisterDialog);
        assertTrue(reopened.isShowing());
        assertEquals("taken1", inputs(reopened).get(0).getText().toString());
        assertEquals("other22", inputs(reopened).get(1).getText().toString());
        assertFalse(screenshot.isEmpty());
        assertFalse(new File(screenshot).exists());
    }

    @Test
    public void accountLoginChecksFieldsRefusesWrongPasswordAndKeepsHistory() throws Exception {
        init();
        register("player1", "secret1");
        DeviceUtils.saveLoginInfo(activity, state().loginHistory, new LoginInfo("player1", "old"));
        state().savedLoginInfo = state().loginHistory.get(0);
        sdk.wdLogin();
        Dialog login2 = clickAccountLink(latestDialog());
        assertEquals("player1", inputs(login2).get(0).getText().toString());
        Button button = find(root(login2), Button.class, str(R.string.login));

        fill(login2, "abc", "secret1");
        button.performClick();
        assertEquals(str(R.string.account_request), ShadowToast.getTextOfLatestToast());
        fill(login2, "player1", "abc");
        button.performClick();
        assertEquals(str(R.string.password_request), ShadowToast.getTextOfLatestToast());

        fill(login2, "player1", "wrong11");
        button.performClick();
        waitForCallback("onResult -2 密码错误");
        assertTrue(login2.isShowing());
        server.stop();
        button.performClick();
        waitForCallback("onResult -2 " + str(R.string.login_fail));
        server = com.sdk.server.SdkServer.start(APP_KEY);
        register("player1", "secret1");

        fill(login2, "player1", "secret1");
        button.performClick();
        waitForCallback("onLoginResult player1");
        assertFalse(login2.isShowing());
        assertFalse(loginResult.getSessionId().isEmpty());
        assertEquals(1, DeviceUtils.loadLoginHistory(activity).size());
        assertEquals("secret1", DeviceUtils.loadLoginHistory(activity).get(0).getP());
    }

    @Test
    public void savedAccountsDropDownNewestFirstPicksAndDeletes() throws Exception {
        init();
        DeviceUtils.saveLoginInfo(activity, state().loginHistory, new LoginInfo("first1", "pass11"));
        DeviceUtils.saveLoginInfo(activity, state().loginHistory, new LoginInfo("second2", "pass22"));
        state().savedLoginInfo = state().loginHistory.get(1);
        sdk.wdLogin();
        Dialog login2 = clickAccountLink(latestDialog());
        waitFor(() -> inputs(login2).get(0).getWidth() > 0);
        ((ViewGroup) inputs(login2).get(0).getParent()).getChildAt(2).performClick();
        java.lang.reflect.Field popupField = LoginDialog2.class.getDeclaredField("accountPopup");
        popupField.setAccessible(true);
        ViewGroup list = (ViewGroup) ((PopupWindow) popupField.get(login2)).getContentView();
        ListAdapter adapter = ((android.widget.ListView) list).getAdapter();
        assertEquals(2, adapter.getCount());
        View newest = adapter.getView(0, null, list);
        TextView account = find(newest, TextView.class, null);
        assertEquals("second2", account.getText().toString());

        View oldest = adapter.getView(1, null, list);
        find(oldest, TextView.class, null).performClick();
        assertEquals("first1", inputs(login2).get(0).getText().toString());
        assertEquals("pass11", inputs(login2).get(1).getText().toString());

        ((LinearLayout) oldest).getChildAt(2).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, DeviceUtils.loadLoginHistory(activity).size());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, DeviceUtils.loadLoginHistory(activity).size());
        assertEquals("second2", DeviceUtils.loadLoginHistory(activity).get(0).getU());
        state().loginHistory.add(0, null);
        assertNotNull(adapter.getView(1, null, list));
    }

    @Test
    public void googleAndFacebookSignInLogInTheirIdsAndReportCancels() throws Exception {
        Dialog login = openLogin();
        ((View) find(root(login), TextView.class, "Sign in with Google").getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.getAction());
        sdk.onActivityResult(ThirdPlatformManager.REQUEST_CODE_GOOGLE_SIGN_IN, Activity.RESULT_CANCELED, null);
        waitFor(() -> callbacks.size() > 1 && callbacks.get(1).startsWith("onResult -2"));
        handGoogleSignIn("g1");
        waitForCallback("onLoginResult google_g1");

        sdk.wdLogin();
        ((View) find(root(latestDialog()), TextView.class, "Sign in with Facebook").getParent()).performClick();
        assertEquals(LoginManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        sdk.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        waitForCallback("onResult -2 " + str(R.string.login_cancel));
        sdk.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "f1"));
        waitForCallback("onLoginResult facebook_f1");
        assertEquals("10001", loginResult.getUuid());
    }

    @Test
    public void logoutAndSwitchLogin() throws Exception {
        init();
        sdk.wdLogin();
        handGoogleSignIn("g1");
        waitForCallback("onLoginResult google_g1");
        sdk.wdSetFloatMenu(1);
        idle();
        View floatButton = floatMenuRoot();
        assertTrue(floatButton.isAttachedToWindow());
        sdk.wdLogout();
        waitForCallback("onLogout");
        assertFalse(state().loggedIn);
        assertFalse(floatButton.isAttachedToWindow());

        sdk.wdSwitchLogin();
        waitFor(() -> callbacks.lastIndexOf("onLogout") > callbacks.indexOf("onLogout"));
        assertTrue(latestDialog() instanceof LoginDialog);
        assertTrue(latestDialog().isShowing());
    }

    private NoticeDialog loginWithNotice(String id) throws Exception {
        server.notice = new JSONObject().put("id", id).put("content", "<p>notice " + id + "</p>");
        int logins = callbacks.size();
        handGoogleSignIn("g1");
        waitFor(() -> callbacks.size() > logins);
        Dialog latest = latestDialog();
        return latest instanceof NoticeDialog && latest.isShowing() ? (NoticeDialog) latest : null;
    }

    @Test
    public void noticeShowsUntilTickedAndAgainForANewId() throws Exception {
        init();
        NoticeDialog notice = loginWithNotice("n1");
        assertNotNull(notice);
        find(root(notice), ImageView.class, null).performClick();
        find(root(notice), Button.class, str(R.string.i_know)).performClick();
        assertFalse(notice.isShowing());
        notice = loginWithNotice("n1");
        assertNotNull(notice);

        find(root(notice), Button.class, str(R.string.i_know)).performClick();
        assertNull(loginWithNotice("n1"));
        assertNotNull(loginWithNotice("n2"));
    }
}
