/*
 * Shows the first sign-in screen, offering a Google row, a Facebook row and a text link to account
 * login, all built in code as weighted LinearLayouts. The base dialog's onCreate must build the
 * views through createContentView before this onCreate sets listeners on them; otherwise the
 * listener calls would hit null fields. onClick routes each tap by view identity. Third-party taps
 * go to a ThirdPlatformManager created in onCreate. The account link opens registration or the
 * other-login screen, depending on the saved login info in the shared SdkState.
 */
package com.sdk.inner.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.R;
import com.sdk.SdkConstants;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;

public class LoginDialog extends BaseLoginDialog implements View.OnClickListener  {
    private static final String TAG = "LoginDialog";
    // Google按钮
    private LinearLayout googleButton;
    // Facebook按钮
    private LinearLayout facebookButton;

    // 帐号登录跳转按钮
    private TextView accountLoginLink;

    //  弹窗显示内容
    private TextView titleView;
    private LinearLayout contentLayout;

    private ThirdPlatformManager thirdPlatform;

    private PopupWindow popupWindow;
    private boolean popupShowing = false;
    /**
     * Shared SDK state, fetched once when the dialog is constructed; hasSavedUser reads its saved
     * login info on each tap of the account link.
     */
    SdkState accountInfo = PlatformManager.getInstance().getSdkState();
    private boolean restored = false;
    public LoginDialog(Context context ) {
        super(context);
    }

    /**
     * Returns false when there is no saved login info or its getU() is the empty string; a null
     * getU() counts as a saved user, because "".equals(null) is false.
     */
    private boolean hasSavedUser() {
        if (accountInfo.savedLoginInfo == null) {
            return false;
        }
        return !"".equals(accountInfo.savedLoginInfo.getU());
    }

    /**
     * Acts only when both the flag and the window say a popup is shown, and clears both, so a
     * second call does nothing.
     */
    private void dismissPopup() {
        if (popupShowing && popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popupShowing = false;
        }
    }

    @Override
    public void dismiss() {
        // Closes any popup first, then the dialog itself.
        dismissPopup();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the instances that createContentView stored in
        // the fields.
        if (v == googleButton) {
            thirdPlatform.signInGoogle();
        } else if (v == facebookButton) {
            thirdPlatform.signInFacebook(context);
        } else if (v == accountLoginLink) {
            // Without a saved user the link leads to registration; with one it leads to the
            // other-login screen.
            if (!hasSavedUser()) {
                ControlUI.getInstance().openLogin(this.context, ControlUI.LOGIN_TYPE.REG);
            } else {
                ControlUI.getInstance().openLogin(this.context, ControlUI.LOGIN_TYPE.OTHER_LOGIN);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏返回按钮
        backButton.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE, so both buttons keep their space in the base layout.
        closeButton.setVisibility(View.INVISIBLE);

        // thirdPlatform is assigned only here, so the Google and Facebook branches of onClick
        // depend on onCreate having run.
        thirdPlatform = new ThirdPlatformManager(context);
        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        accountLoginLink.setOnClickListener(this);
        // The back key and outside taps do not close the dialog; the user has to pick one of the
        // three options.
        setCancelable(false);

    }




    @Override
    protected LinearLayout createContentView(Context context) {
        // The rows below use indexes 1, 2, 3 and 8. For example, each button row gets 1 of
        // 0.3+1+0.3+1+0.4+1+0.3 = 4.3 weight units, about 23% of the height.
        float[] proportion = {4.5f, 0.3f, 1f, 0.4f, 0.6f, 0.1f, 1f, 1.5f, 0.3f};
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Google按钮
        googleButton = new LinearLayout(context);
        googleButton.setBackground(new BitmapDrawable( uiUtils.loadBitmap("fun_google_buttom_bg")));
        googleButton.setOrientation(LinearLayout.HORIZONTAL);
        googleButton.setGravity(Gravity.CENTER_VERTICAL);
        // The sum of 10 matches the children's weights: 0.5 spacer + 1 icon + 1 spacer + 7.5
        // label.
        googleButton.setWeightSum(10);
        ImageView googleIcon =new ImageView(context);
        googleIcon.setImageBitmap(uiUtils.loadBitmap("fun_google_icon"));
        TextView googleBtn = new TextView(context);
        googleBtn.setText("Sign in with Google");
        googleBtn.setTextSize(scaleValue(textSizeSmaller));
        googleBtn.setTextColor(0xffffffff);
        googleBtn.setGravity(Gravity.CENTER_VERTICAL);
        googleButton.addView(new View(context),columnParams(0.5f));
        googleButton.addView(googleIcon,columnParams(1));
        googleButton.addView(new View(context),columnParams(1));
        googleButton.addView(googleBtn,columnParams(7.5f));

        // facebook按钮
        facebookButton = new LinearLayout(context);
        facebookButton.setBackground(new BitmapDrawable(uiUtils.loadBitmap("fun_facebook_buttom_bg")));
        facebookButton.setOrientation(LinearLayout.HORIZONTAL);
        facebookButton.setGravity(Gravity.CENTER_VERTICAL);
        // Same 10-unit split as the Google row, so the icons and labels line up vertically.
        facebookButton.setWeightSum(10);
        ImageView facebookIcon =new ImageView(context);
        facebookIcon.setImageBitmap(uiUtils.loadBitmap("fun_facebook_icon"));
        TextView facebookBtn = new TextView(context);
        facebookBtn.setText("Sign in with Facebook");
        facebookBtn.setTextSize(scaleValue(textSizeSmaller));
        facebookBtn.setTextColor(0xffffffff);
        facebookBtn.setGravity(Gravity.CENTER_VERTICAL);
        facebookButton.addView(new View(context),columnParams(0.5f));
        facebookButton.addView(facebookIcon,columnParams(1));
        facebookButton.addView(new View(context),columnParams(1));
        facebookButton.addView(facebookBtn,columnParams(7.5f));

        //帐号登录按钮
        accountLoginLink = new TextView(context);
        accountLoginLink.setText(StringHelper.getStr(this.context, R.string.account_login));
        // parseColor throws IllegalArgumentException if the hex constant is malformed.
        accountLoginLink.setTextColor(Color.parseColor(SdkConstants.HEX_COLOR_PRIMARY));
        accountLoginLink.setTextSize(scaleValue(textSizeSmall));
        accountLoginLink.setGravity(Gravity.CENTER);

        contentLayout.addView(new View(context), rowLayoutParams(proportion[1]));
        contentLayout.addView(googleButton, rowLayoutParams(proportion[2]));
        contentLayout.addView(new View(context), rowLayoutParams(proportion[8]));
        contentLayout.addView(facebookButton, rowLayoutParams(proportion[2]));
        contentLayout.addView(new View(context), rowLayoutParams(proportion[3]));
        contentLayout.addView(accountLoginLink,rowLayoutParams(proportion[2]));
        contentLayout.addView(new View(context), rowLayoutParams(proportion[8]));
        return contentLayout;
    }


}
