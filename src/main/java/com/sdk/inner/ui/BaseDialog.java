/*
 * A base Dialog that sizes its window from the dialog type, the screen size and the orientation
 * held in DialogUtils, and builds text, button, edit and image views for subclasses. onCreate
 * computes the sizes and a scale unit, and show then writes the width, height and offsets into the
 * window attributes. Text sizes and scaled weights depend on that unit, so views built with them
 * must be made after onCreate has run. Each focus gain re-applies fullscreen.
 */
package com.sdk.inner.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    /**
     * Stored as float, but every branch of layoutSizes assigns an int-cast or int constant, so
     * these hold whole pixels.
     */
    protected float dialogWidth;
    protected float dialogHeight;
    /**
     * Zero until layoutSizes runs in onCreate; scaleValue and the scaled params multiply by it, so
     * anything built earlier gets size 0.
     */
    protected float scaleUnit;
    protected Context context;
    protected TYPE dialogType;
    // ===== 尺寸比例常量 =====
    // 登录/菜单 等
    protected final float ratioHalf = 0.5f;     // 通用 1/2
    protected final float ratioNearFull = 0.95f;     // 接近全屏 95%
    protected final float ratioLoginHeight = 0.65f;    // 登录对话框高宽比 (例如 0.65)
    protected final float ratioMenuHeight = 0.5f;         // 浮动菜单等 1/2
    protected final float ratioMenuWidth = 0.85f;    // 浮动菜单宽度比例（部分尺寸）
    protected final float ratioHalfC = 0.5f;         // 通用 1/2
    // 网页浮窗比例 0.9
    protected final float ratioWebWidth = 0.9f;
    protected final float ratioWebHeight = 0.9f;
    protected final float ratioWebFloat = 0.9f;
    protected final float ratioWebFloatY = 0.9f;
    // 类型比例 0.4 / 0.8 / 0.95
    protected final float ratioTipWidth = 0.4f;
    protected final float ratioTipWidthLarge = 0.8f;
    protected final float ratioTipHeight = 0.95f;    // 提示框高宽比

    // Loading 对话框固定尺寸 (单位: px)
    public final int loadingWidth = 370;
    public final int loadingHeight = 140;
    /**
     * 加载对话框的纵向偏移
     */
    public final int loadingTopOffset = 50;
    // 实名认证尺寸策略 比例
    public final float verifyWidthRatio = 0.48f;        // 方向为 0 时宽度比例
    public final float verifyWidthRatioLarge = 0.858f;   // 其他方向宽度比例
    public final float verifyHeightRatio = 1.05f;       // 高度=宽度*1.05
    // 公告尺寸策略 比例
    public final float noticeWidthRatio = 0.73f;        // 方向为 0 时宽度比例
    public final float noticeWidthRatioLarge = 0.816f; // 其他方向宽度比例
    public final float noticeHeightRatio = 1.40f;      // 其他方向 高度=宽度*1.40
    public final float noticeHeightRatioSmall = 0.622f; // 方向为 0 时 高度=宽度*0.622

    // 字号常量集中
    protected final float textSizeSmall = 12f;
    protected final float textSizeLarge = 14f;
    protected final float textSizeMedium = 13f;
    protected final float textSizeTiny = 8f;
    protected final float textSizeSmaller = 10f;
    protected final float textSizeMini = 7.5f;
    // 运行期变量
    protected int offsetX = 0;
    protected int offsetY = 0;
    // 复用点击事件
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public BaseDialog(TYPE type, Context context) {
        super(context);
        this.context = context;
        this.dialogType = type;
    }

    /**
     * Returns a width ratio only for the four types listed; the others give 0. For FLOAT_MENU,
     * orientation 0 gives 0.5 and any other value gives 0.85.
     */
    private float getRatio(TYPE type, int screenOrientation) {
        float ratio = 0;
        if (screenOrientation == 0) {
            switch (type) {
                case LOGIN_DIALOG:
                    ratio = ratioHalf;
                    break;
                case FLOAT_WEB:
                    ratio = ratioWebFloat;
                    break;
                case FLOAT_MENU:
                    ratio = ratioHalf;
                    break;
                case BINDING_TIP:
                    ratio = ratioTipWidth;
                    break;
            }
        } else {
            switch (type) {
                case LOGIN_DIALOG:
                    ratio = ratioNearFull;
                    break;
                case FLOAT_WEB:
                    ratio = ratioWebFloat;
                    break;
                case FLOAT_MENU:
                    ratio = ratioMenuWidth;
                    break;
                case BINDING_TIP:
                    ratio = ratioTipWidthLarge;
                    break;
            }
        }
        return ratio;
    }

    /**
     * Orientation 0 picks the first ratio and any other value picks the second. For LOGIN_DIALOG
     * at orientation 1 with screen width 1080, the width is 1080*0.95 = 1026 and the height is
     * 1026*0.65 = 666.9, cut to 666 by the int cast. scaleUnit is half the diagonal divided by
     * density (DialogUtils.density, in dpi): for 1026x666 at 480 dpi, sqrt(1496232) ≈ 1223.2,
     * then /480/2 ≈ 1.27. Density must be nonzero.
     */
    private void layoutSizes() {
        // All seven TYPE constants have a case, so every type sets both sizes; a null dialogType
        // throws here.
        switch (dialogType) {
            case LOGIN_DIALOG:
                if (DialogUtils.orientation == 0) {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioHalf);
                } else {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioNearFull);
                }
                dialogHeight = (int) (dialogWidth * ratioLoginHeight);
                break;
            case FLOAT_WEB:
                // Both branches are the same, so FLOAT_WEB takes 90% of each screen side whatever
                // the orientation: 1080x1920 gives 972x1728.
                if (DialogUtils.orientation == 0) {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioWebFloat);
                    dialogHeight = (int) (DialogUtils.screenHeight * ratioWebFloatY);
                } else {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioWebFloat);
                    dialogHeight = (int) (DialogUtils.screenHeight * ratioWebFloatY);
                }
                break;
            case FLOAT_MENU:
                if (DialogUtils.orientation == 0) {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioHalf);
                } else {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioMenuWidth);
                }
                dialogHeight = (int) (dialogWidth * ratioMenuHeight);
                break;
            // Fixed pixel sizes that ignore the screen; offsetY works with the top gravity set in
            // onCreate to place the box 50 px below the top.
            case LOADING_DIALOG:
                dialogWidth = loadingWidth;
                dialogHeight = loadingHeight;
                offsetY = loadingTopOffset;
                break;
            case BINDING_TIP:
                if (DialogUtils.orientation == 0) {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioTipWidth);
                } else {
                    dialogWidth = (int) (DialogUtils.screenWidth * ratioTipWidthLarge);
                }
                dialogHeight = (int) (dialogWidth * ratioTipHeight);
                break;
            // At orientation 0 with width 1920, the width is 1920*0.48 = 921.6, cut to 921, and
            // the height is 921*1.05 = 967.05, cut to 967.
            case ID_VERIFICATION:
                if (DialogUtils.orientation == 0) {
                    dialogWidth = (int) (DialogUtils.screenWidth * verifyWidthRatio);
                } else {
                    dialogWidth = (int) (DialogUtils.screenWidth * verifyWidthRatioLarge);
                }
                dialogHeight = (int) (dialogWidth * verifyHeightRatio);
                break;
            // The height ratio also changes with orientation here: at orientation 1 with width
            // 1080, the width is 881.28, cut to 881, and the height is 881*1.4 = 1233.4, cut to
            // 1233.
            case NOTICE:
                if (DialogUtils.orientation == 0) {
                    dialogWidth = (int) (DialogUtils.screenWidth * noticeWidthRatio);
                    dialogHeight = (int) (dialogWidth * noticeHeightRatioSmall);
                } else {
                    dialogWidth = (int) (DialogUtils.screenWidth * noticeWidthRatioLarge);
                    dialogHeight = (int) (dialogWidth * noticeHeightRatio);
                }
                break;
        }
        // 统一计算缩放比例
        scaleUnit = (float) Math.sqrt(dialogWidth * dialogWidth + dialogHeight * dialogHeight) / DialogUtils.density / 2f;
    }

    /**
     * A zero height with a weight makes the child take its share of a vertical LinearLayout's
     * height.
     */
    protected LinearLayout.LayoutParams rowLayoutParams(float weight) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
    }

    /**
     * The weight, not a pixel size, is multiplied by scaleUnit, so siblings keep their proportions
     * only if they are all scaled or all unscaled.
     */
    protected LinearLayout.LayoutParams scaledColumnParams(float value) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, value * scaleUnit);
    }

    protected LinearLayout.LayoutParams scaledRowParams(float value) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, value * scaleUnit);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before any content is set, so subclasses should set their views
        // only after calling super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim amount of 0 leaves whatever is behind the dialog undarkened.
        getWindow().setDimAmount(0.0F);
        if (dialogType == TYPE.LOADING_DIALOG) {
            getWindow().setGravity(Gravity.TOP);
        }
        // Runs on each onCreate, giving show and the view builders their sizes and scaleUnit.
        layoutSizes();
    }

    /**
     * 获得焦点且系统支持时进入沉浸式全屏，否则设置全屏标志
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With focus on KitKat or later, it hides the status and navigation bars in sticky
        // immersive mode; on focus loss or an older API it sets only FLAG_FULLSCREEN.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏并隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected TextView createTextView(String text, float textSizeDp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // setTextSize(float) reads the value as sp, so the result is the given size times
        // scaleUnit in sp.
        textView.setTextSize(scaleValue(textSizeDp));
        return textView;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show so the computed size replaces the window's default layout; the
        // float sizes are cut to int here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) dialogWidth;
        lp.height = (int) dialogHeight;
        // A zero offset leaves the window's existing x or y unchanged.
        lp.x = offsetX == 0 ? lp.x : offsetX;
        lp.y = offsetY == 0 ? lp.y : offsetY;
        getWindow().setAttributes(lp);
    }

    protected LinearLayout.LayoutParams columnParams(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
    }

    /**
     * Returns an EditText as a TextView, so callers must cast it to use EditText methods.
     */
    protected TextView createEditText(float textSize) {
        EditText editText = new EditText(context);
        editText.setTextSize(scaleValue(textSize));
        return editText;
    }

    protected LinearLayout createImageLayout(String imagePath, float weight, Context context) {
        LinearLayout imageLayout = new LinearLayout(context);
        imageLayout.setOrientation(LinearLayout.VERTICAL);
        imageLayout.setGravity(Gravity.CENTER);
        // 总权重 = 2.0（上间距 + 下间距） + 中间元素权重
        imageLayout.setWeightSum(2f + weight);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(uiUtils.loadBitmap(imagePath));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageLayout.addView(imageView, rowLayoutParams(weight));
        return imageLayout;
    }

    protected LinearLayout createWeightedImageLayout(String imagePath, float[] weights, Context context) {
        LinearLayout imageLayout = new LinearLayout(context);
        imageLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(uiUtils.loadBitmap(imagePath));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With two weights, {1, 3} gives a sum of 4 and the image fills the bottom 3/4. With three
        // weights, the image gets the middle weight and centring splits the rest evenly, even when
        // the outer weights differ. Any other length adds no image and returns an empty layout.
        if (weights.length == 2) {
            imageLayout.setGravity(Gravity.BOTTOM);
            imageLayout.setWeightSum(weights[0] + weights[1]);
            imageLayout.addView(imageView, rowLayoutParams(weights[1]));
        } else if (weights.length == 3) {
            imageLayout.setGravity(Gravity.CENTER);
            imageLayout.setWeightSum(weights[0] + weights[1] + weights[2]);
            imageLayout.addView(imageView, rowLayoutParams(weights[1]));
        }
        return imageLayout;
    }

    protected TextView createButton(String text, float textSizeDp) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(scaleValue(textSizeDp));
        button.setOnClickListener(buttonClickListener);
        return button;
    }

    /**
     * Used for every text size in this class, so it gives 0 until onCreate has set scaleUnit.
     */
    protected float scaleValue(float value) {
        return value * scaleUnit;
    }

    /**
     * Each constant selects one sizing branch in layoutSizes; LOADING_DIALOG also gets top gravity
     * in onCreate.
     */
    public enum TYPE {
        LOGIN_DIALOG, FLOAT_WEB, FLOAT_MENU, LOADING_DIALOG, BINDING_TIP, ID_VERIFICATION, NOTICE
    }
}
