/*
 * Builds the registration screen. The account and password fields are prefilled with saved or
 * generated credentials, and below them sit a tappable agreement row, a register button and a link
 * back to login. createContentView builds the views and the agreement row; onCreate then wires the
 * listeners and fills the inputs. A register tap passes three checks in order: agreement, then
 * validateInput, then a screenshot of the dialog. The screenshot's file path goes into
 * ScreenshotHolder, and finally ControlUI.register runs. Entered credentials pass through the
 * shared SdkState, and DialogUtils.showing is cleared whenever the dialog closes.
 */
package com.sdk.inner.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.R;
import com.sdk.SdkConstants;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.DialogUtils;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.ScreenshotHolder;
import com.sdk.inner.utils.StringHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 注册窗口
 */
public class RegisterDialog extends BaseLoginDialog implements View.OnClickListener {

    // 账号输入框
    private EditText accountInput;
    // 密码输入框
    private EditText passwordInput;

    // 注册按钮
    private Button registerButton;
    // 返回登录窗口按钮
    private TextView loginLink;

    /**
     * Shared SDK state. Its registerAccount and registerPassword seed the inputs in
     * fillSavedAccount, and onClick writes the typed account back into it.
     */
    SdkState accountInfo = PlatformManager.getInstance().getSdkState();
    /**
     * Hold the values put into the inputs by fillSavedAccount; onClick reads the inputs themselves
     * rather than these fields.
     */
    String account = "";
    String password = "";
    /**
     * Agreement checkbox state. It starts as agreed, is flipped by taps on the agreement row, and
     * is checked by onClick before registering.
     */
    final boolean[] agreed = {true};

    public RegisterDialog(Context context) {
        super(context);
    }

    /**
     * Renders the dialog's decor view through the drawing cache. It writes the result as a PNG,
     * named by the current time in milliseconds, into Pictures/demoPlay on external storage, then
     * broadcasts a media scan for the file. If the cache yields null, nothing is written and
     * ScreenshotHolder keeps its earlier path.
     */
    private void captureScreen() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片目录路径
                String dirPath = sdCardPath + "/Pictures/demoPlay";

                // 图片文件路径
                String filePath = dirPath + File.separator + System.currentTimeMillis() + ".png";
                // Published before the write, which is why the catch below has to reset it when
                // the write fails.
                ScreenshotHolder.screenshotPath = filePath;

                File dirs = new File(dirPath);
                if (!dirs.exists()) {
                    // The mkdirs result is not checked; if the directory is still missing,
                    // FileOutputStream throws and the catch handles it.
                    dirs.mkdirs();
                }
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();

                // Asks the media scanner to index the new file so it shows in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                // No screenshot was written, so no path names one.
                ScreenshotHolder.screenshotPath = "";
                Logger.error("captureScreen:" + e.getMessage());
            }
        }
    }

    /**
     * Builds a horizontal row: a 12 dp treaty icon, then the agree text, the agreement link, "&"
     * and the privacy link. The two links are clickable and open their web pages. A tap elsewhere
     * on the row, including on the plain text views, reaches the row's listener, which toggles
     * agreed[0] and swaps the icon between red (agreed) and gray.
     */
    private LinearLayout createAgreementView( Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        /**
         * 协议文本
         */
        // 左侧图标
        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setWeightSum(10);
        final ImageView treatyIcon = new ImageView(context);
        treatyIcon.setImageBitmap(uiUtils.loadBitmap("fun_game_treaty_red"));
        leftLayout.addView(treatyIcon, iconScale(12f));
        //拼接协议
        TextView agreeText = new TextView(context);
        agreeText.setText(StringHelper.getStr(context, R.string.agree_fun) + "青石");
        agreeText.setTextColor(0xff777777);
        agreeText.setTextSize(scaleValue(textSizeTiny));
        agreeText.setSingleLine(true);

        // 跳转协议
        TextView agreementLink = new TextView(context);
        agreementLink.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        agreementLink.setTextColor(SdkConstants.PRIMARY_COLOR);
        agreementLink.setText(StringHelper.getStr(this.context, R.string.agreement));
        agreementLink.setClickable(true);
        agreementLink.setTextSize(scaleValue(textSizeTiny));
        agreementLink.setSingleLine(true);

        TextView andText = new TextView(context);
        andText.setText("&");
        andText.setTextColor(0xff777777);
        andText.setTextSize(scaleValue(textSizeTiny));
        andText.setSingleLine(true);

        TextView privacyLink = new TextView(context);
        privacyLink.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        privacyLink.setTextColor(SdkConstants.PRIMARY_COLOR);
        privacyLink.setText(StringHelper.getStr(this.context, R.string.privacy_policy));
        privacyLink.setClickable(true);
        privacyLink.setTextSize(scaleValue(textSizeTiny));
        privacyLink.setSingleLine(true);
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.USER_AGREEMENT);
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.USER_PRIVACY);

            }
        });

        // Only the icon column is weighted, with 1.3 of the 15 units; the four text views are
        // added with default wrap-content params.
        layout.setWeightSum(15);
        layout.addView(leftLayout, columnParams(1.3f));
        layout.addView(agreeText);
        layout.addView(agreementLink);
        layout.addView(andText);
        layout.addView(privacyLink);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Red means agreed. Each tap inverts both the flag and the icon, so they stay in
                // step.
                if (agreed[0]) {
                    treatyIcon.setImageBitmap(uiUtils.loadBitmap("fun_game_treaty_gray"));
                    agreed[0] = false;
                } else {
                    treatyIcon.setImageBitmap(uiUtils.loadBitmap("fun_game_treaty_red"));
                    agreed[0] = true;
                }
            }
        });
        return layout;
    }

    /**
     * A square icon of the given size in dp.
     */
    private LinearLayout.LayoutParams iconScale(float size) {
        // The size is cast to int before dp2px, so a value such as 12.7 would become 12 dp.
        return new LinearLayout.LayoutParams(uiUtils.dp2px((int) size), uiUtils.dp2px((int) size));
    }

    /**
     * Saved credentials are used only when both are non-empty. If either is empty or null, both
     * are replaced by generated ones. For example, a saved account with no saved password still
     * gets a new account as well as a new password, so the pair stays consistent.
     */
    private void fillSavedAccount() {
        account = accountInfo.registerAccount;
        password = accountInfo.registerPassword;
        /**
         * 保存的账号密码为空，则使用随机账号密码
         */
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            account = DeviceUtils.generateAccount();
            password = DeviceUtils.generatePassword();
        }
        accountInput.setText(account);
        passwordInput.setText(password);
    }

    /**
     * Returns the localized message of the first failing rule, or null when all pass. The rules
     * are checked in order: empty, account under 4 characters, password under 6, both equal,
     * Chinese in the account, then spaces in either. For example, "abc"/"123456" yields
     * account_below. An exception thrown by the StringHelper checks yields input_error.
     */
    private String validateInput(String account, String password) {
        // 账号密码是否为空
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return StringHelper.getStr(context, R.string.account_empty);
        }

        // 账号长度小于最小值
        if (account.length() < 4) {
            return StringHelper.getStr(context, R.string.account_below);
        }

        // 密码小于6位
        if (password.length() < 6) {
            return StringHelper.getStr(context, R.string.password_below);
        }

        //密码和账号不能一样
        if (password.equals(account)) {
            return StringHelper.getStr(context, R.string.account_password_same);
        }

        //账号不能存在中文
        try {
            if (StringHelper.hasChinese(account)) {
                return StringHelper.getStr(context, R.string.has_chinese);
            }
            //账号密码不能存在空格
            if (StringHelper.hasSpace(account) || StringHelper.hasSpace(password)) {
                return StringHelper.getStr(context, R.string.contains_spaces);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return StringHelper.getStr(context, R.string.input_error);
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Saved on every tap before the branch. A failed validation therefore still keeps the
        // typed account for the next time this dialog opens.
        accountInfo.registerAccount = account;
        if (registerButton == v) {
            if (!agreed[0]) {
                Toast.makeText(context, StringHelper.getStr(context, R.string.agree_agreement), Toast.LENGTH_SHORT).show();
                return;
            }
            String errorMessage = validateInput(account, password);
            if (errorMessage != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                // The screenshot is taken while the dialog still shows the entered credentials,
                // just before the register request.
                captureScreen();
                ControlUI.getInstance().register(context, account, password);
            }
        } else if (v == loginLink) {
            // Clearing both values makes the next RegisterDialog generate fresh credentials in
            // fillSavedAccount.
            accountInfo.registerAccount = "";
            accountInfo.registerPassword = "";
            ControlUI.getInstance().openLogin(this.context, ControlUI.LOGIN_TYPE.OTHER_LOGIN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);

        registerButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        // The inputs exist only after super.onCreate has run createContentView, so this call has
        // to come after it.
        fillSavedAccount();
        setCancelable(false);

        // Runs on every way the dialog closes, keeping the shared showing flag accurate.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.showing = false;
            }
        });
    }


    @Override
    protected LinearLayout createContentView(Context context) {
        //全部布局比例
        float[] proportion = {2.2f, 0.3f, 0.6f, 0.3f, 1f, 0.3f, 0.65f, 1.2f, 0.3f};
        //主界面布局
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        /**
         * 中间账号密码布局
         */
        LinearLayout inputLayout = uiUtils.createLayout(uiUtils.LAYOUT.INPUT, context);
        inputLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout accountLayout = new LinearLayout(context);
        LinearLayout passwordLayout = new LinearLayout(context);
        accountLayout.setOrientation(LinearLayout.HORIZONTAL);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout accountImage = createImageLayout("fun_game_user", 2, context);
        LinearLayout passwordImage = createImageLayout("fun_game_lock", 2, context);

        // 账号密码输入框
        accountInput = uiUtils.createInput(uiUtils.INPUT.ACCOUT, context);
        passwordInput = uiUtils.createInput(uiUtils.INPUT.ACCOUT, context);
        accountInput.setTextSize(scaleValue(textSizeSmall));
        passwordInput.setTextSize(scaleValue(textSizeSmall));
        passwordInput.setHint(StringHelper.getStr(this.context, R.string.password));
        accountLayout.addView(accountImage, columnParams(1));
        accountLayout.addView(accountInput, columnParams(9));
        passwordLayout.addView(passwordImage, columnParams(1));
        passwordLayout.addView(passwordInput, columnParams(9));

        inputLayout.addView(accountLayout, rowLayoutParams(1));
        inputLayout.addView(uiUtils.createLayout(uiUtils.LAYOUT.INPUT_LINE, context));
        inputLayout.addView(passwordLayout, rowLayoutParams(1));
        //协议布局
        LinearLayout agreementView = createAgreementView( context);
        /**
         * 注册按钮
         */
        registerButton = uiUtils.createButton(uiUtils.BTN.LOGIN, context);
        registerButton.setText(StringHelper.getStr(this.context, R.string.one_click_registration));
        registerButton.setTextSize(scaleValue(textSizeMedium));
        registerButton.setTextColor(Color.parseColor(SdkConstants.HEX_COLOR_BACKGROUND));

        // 跳转登录窗口
        loginLink = new TextView(context);
        loginLink.setText(StringHelper.getStr(this.context, R.string.has_account));
        loginLink.setTextColor(Color.parseColor(SdkConstants.HEX_COLOR_PRIMARY));
        loginLink.setTextSize(scaleValue(textSizeSmaller));
        loginLink.setGravity(Gravity.CENTER_HORIZONTAL);


        //最下方基本信息显示
        LinearLayout globalLayout = new LinearLayout(context);
        globalLayout.setOrientation(LinearLayout.HORIZONTAL);
        //左侧
        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        TextView language = new TextView(context);
        language.setText(accountInfo.language + ":");
        language.setTextSize(scaleValue(textSizeTiny));
        language.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView country = new TextView(context);
        country.setText(accountInfo.country);
        country.setTextSize(scaleValue(textSizeTiny));
        country.setGravity(Gravity.CENTER_HORIZONTAL);

        leftColumn.addView(language);
        leftColumn.addView(country);
        //右侧
        LinearLayout rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        TextView timezone = new TextView(context);
        timezone.setText(accountInfo.timezone + ":");
        timezone.setTextSize(scaleValue(textSizeTiny));
        timezone.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView channelTag = new TextView(context);
        channelTag.setText(accountInfo.channelTag);
        channelTag.setTextSize(scaleValue(textSizeTiny));
        channelTag.setGravity(Gravity.CENTER_HORIZONTAL);

        rightColumn.addView(timezone);
        rightColumn.addView(channelTag);

        globalLayout.addView(leftColumn, columnParams(1));
        globalLayout.addView(new LinearLayout(context), columnParams(0.5f));
        globalLayout.addView(rightColumn, columnParams(1));


        // The blank LinearLayouts between rows serve only as weighted spacers.
        contentLayout.addView(inputLayout, rowLayoutParams(proportion[0]));
        contentLayout.addView(new LinearLayout(context), rowLayoutParams(proportion[1]));
        contentLayout.addView(agreementView, rowLayoutParams(proportion[2]));
        contentLayout.addView(new LinearLayout(context), rowLayoutParams(proportion[3]));
        contentLayout.addView(registerButton, rowLayoutParams(proportion[4]));
        contentLayout.addView(new LinearLayout(context), rowLayoutParams(proportion[5]));
        contentLayout.addView(loginLink, rowLayoutParams(proportion[6]));
        contentLayout.addView(new LinearLayout(context), rowLayoutParams(proportion[8]));
        return contentLayout;
    }


}
