package com.sdk.inner.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.R;
import com.sdk.SdkConstants;
import com.sdk.inner.utils.StringHelper;

/**
 * Builds the SDK dialogs' common pieces in the SDK colours.
 */
public class uiUtils {
    public enum LAYOUT {
        LOGIN_BASE, INPUT, INPUT_LINE, LOADING_BG, NOTICE
    }

    public enum INPUT {
        ACCOUT, PASSWORD
    }

    public enum BTN {
        LOGIN
    }

    public static Bitmap loadBitmap(String name) {
        return DialogUtils.getBitmaps().get(name);
    }

    public static LinearLayout createLayout(LAYOUT type, Context context) {
        LinearLayout layout = new LinearLayout(context);
        switch (type) {
            case LOGIN_BASE:
                layout.setBackground(shape(Color.parseColor(SdkConstants.HEX_COLOR_BACKGROUND), SdkConstants.SECONDARY_COLOR, 12));
                break;
            case INPUT:
                layout.setBackground(shape(Color.WHITE, SdkConstants.BORDER_COLOR, 8));
                break;
            case INPUT_LINE:
                layout.setMinimumHeight(1);
                layout.setBackgroundColor(SdkConstants.BORDER_COLOR);
                break;
            case LOADING_BG:
            case NOTICE:
                layout.setBackground(shape(Color.WHITE, SdkConstants.BORDER_COLOR, 12));
                break;
        }
        return layout;
    }

    public static EditText createInput(INPUT type, Context context) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setBackground(null);
        input.setTextColor(Color.BLACK);
        if (type == INPUT.PASSWORD) {
            input.setHint(StringHelper.getStr(context, R.string.password));
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return input;
    }

    public static Button createButton(BTN type, Context context) {
        Button button = new Button(context);
        button.setBackground(shape(SdkConstants.SECONDARY_COLOR, SdkConstants.TERTIARY_COLOR, 8));
        return button;
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static GradientDrawable shape(int color, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(dp2px(1), strokeColor);
        drawable.setCornerRadius(dp2px(radius));
        return drawable;
    }
}
