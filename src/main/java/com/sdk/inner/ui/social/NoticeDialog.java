/*
 * Shows a notice as a non-cancellable dialog. It holds a header image, the HTML of the first
 * notice from NoticeManager in a WebView inside a scroll view, a confirm button and a clickable
 * check image below the button. onCreate first derives every size from dialogWidth and
 * dialogHeight through ratio constants, using one set when DialogUtils.orientation is 0 and
 * another otherwise, and only then builds the views that read those sizes. The check image toggles
 * checked. The confirm button stores that choice in NoticeManager as "0" or "1", closes the
 * manager opened while building the view and asks ControlUI to close the notice.
 */
package com.sdk.inner.ui.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.IdRes;

import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.DialogUtils;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.billing.NoticeManager;

/**
 * 公告dialog
 */
public class NoticeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Fractions of dialogWidth or dialogHeight, each named after its value. ratio0761 is the
     * image's height-to-width ratio and ratio866 the check image's width-to-height ratio, and both
     * are applied to an already scaled size.
     */
    private final float ratio0265 = 0.265f;
    private final float ratio04 = 0.4f;
    private final float ratio0759 = 0.759f;
    private final float ratio0741 = 0.741f;
    private final float ratio0761 = 0.761f;
    private final float ratio0199 = 0.199f;
    private final float ratio0179 = 0.179f;
    private final float ratio003 = 0.03f;
    private final float ratio005 = 0.05f;
    private final float ratio0055 = 0.055f;
    private final float ratio0049 = 0.049f;
    private final float ratio0027 = 0.027f;
    private final float ratio0030 = 0.03f;
    private final float ratio0487 = 0.487f;
    private final float ratio01 = 0.1f;
    private final float ratio0337 = 0.337f;
    private final float ratio0137 = 0.137f;
    private final float ratio0038 = 0.038f;
    private final float ratio0033 = 0.033f;
    private final float ratio0028 = 0.028f;
    private final float ratio0039 = 0.039f;
    private final float ratio866 = 8.66f;

    /**
     * Pixel sizes that onCreate fills in before createContentView and createConfirmButton read
     * them.
     */
    private int checkboxHeight;
    private int imageHeight;
    private int imageWidth;
    private int buttonWidth;
    private int buttonHeight;
    private int checkboxWidth;
    private int horizontalMargin;
    private int scrollHeight;
    private int checkBoxBottomMargin;
    private int topMargin;
    private int bottomMargin;

    private ImageView checkBox;
    private Bitmap uncheckedBitmap;
    private Bitmap checkedBitmap;
    private NoticeManager noticeManager;
    /**
     * Starts true to match the checked bitmap shown first, and flips on each click of checkBox.
     */
    public boolean checked = true;

    /**
     * Fixed ids let the ABOVE rule in createConfirmButton point at the check image and let onClick
     * tell the two views apart. They only need to differ from each other among this dialog's
     * views.
     */
    @IdRes
    int buttonId = 1;

    @IdRes
    int checkBoxId = 2;

    public NoticeDialog(Context context) {
        this(TYPE.NOTICE, context);
    }

    /**
     * The type argument does not reach BaseDialog, because both constructors pass TYPE.NOTICE.
     */
    public NoticeDialog(BaseDialog.TYPE type, Context context) {
        super(TYPE.NOTICE, context);
    }

    /**
     * Centered horizontally above the check image by its id, with margins computed in onCreate.
     * The background is an orange rectangle with a 1 dp grey border and a corner radius of 10,
     * given in pixels.
     */
    private Button createConfirmButton() {
        Button button = new Button(context);
        button.setText(StringHelper.getStr(context, R.string.i_know));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        button.setId(buttonId);
        params.addRule(RelativeLayout.ABOVE, checkBoxId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xfffea501);
        drawable.setStroke(uiUtils.dp2px(1), 0xffc9c9c9);
        drawable.setCornerRadius(10);
        button.setBackground(drawable);
        params.setMargins(horizontalMargin, topMargin, horizontalMargin, bottomMargin);
        button.setLayoutParams(params);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * The root is a white rounded RelativeLayout. Children are added in this order: the check
     * image pinned to the bottom, the confirm button above it, then a scroll view at the top whose
     * column holds the header and the WebView. Position rules resolve by id among these siblings,
     * so the check image carries checkBoxId before layout.
     */
    private View createContentView(Context context) {
        RelativeLayout contentView = new RelativeLayout(this.context);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Being clickable, the root consumes touches on its empty areas instead of passing them to
        // views behind it.
        contentView.setClickable(true);
        GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setColor(Color.WHITE);
        backgroundShape.setCornerRadius(12);
        contentView.setBackground(backgroundShape);
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFocusableInTouchMode(true);
        LinearLayout contentLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(linearParams);
        RelativeLayout imageContainer = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (dialogHeight * ratio0265));
        ImageView noticeImage = new ImageView(this.context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        noticeImage.setImageBitmap(DialogUtils.getBitmaps().get("game_notice"));
        noticeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        WebView noticeWebView = new WebView(this.context);
        noticeWebView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        noticeManager = NoticeManager.getInstance(this.context);
        noticeManager.open();

        // Expects getNotices to hold an entry at index 0. open() is called just before this read,
        // and close() is called when the confirm button is pressed.
        noticeWebView.loadDataWithBaseURL(null, noticeManager.getNotices().get(0).getContent(), "text/html", "utf-8", null);
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        Button confirmButton = createConfirmButton();
        checkBox = new ImageView(this.context);
        checkBox.setId(checkBoxId);
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(checkboxWidth, checkboxHeight);
        checkBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        checkBoxParams.setMargins(0, 0, 0, checkBoxBottomMargin);
        checkBox.setLayoutParams(checkBoxParams);
        checkBox.setScaleType(ImageView.ScaleType.FIT_CENTER);
        checkedBitmap = DialogUtils.getBitmaps().get("fun_game_cb_checked");
        uncheckedBitmap = DialogUtils.getBitmaps().get("fun_game_cb_unchecked");
        checkBox.setImageBitmap(checkedBitmap);
        checkBox.setClickable(true);
        imageContainer.addView(noticeImage, imageParams);
        contentLayout.addView(imageContainer, containerParams);
        contentLayout.addView(noticeWebView, webViewParams);
        contentView.addView(checkBox, checkBoxParams);
        contentView.addView(confirmButton);
        scrollView.addView(contentLayout);
        // Added last, so the scroll view draws above the check image and the button wherever their
        // areas overlap.
        contentView.addView(scrollView);
        checkBox.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Flipping the flag and the bitmap together keeps the image in step with checked.
        if (v.getId() == checkBoxId) {
            if (isChecked()) {
                checked = false;
                checkBox.setImageBitmap(uncheckedBitmap);
            } else {
                checked = true;
                checkBox.setImageBitmap(checkedBitmap);
            }
        }

        // Checked passes "0" and unchecked passes "1", with 1L as the first argument. It then
        // closes the manager opened in createContentView and the dialog through ControlUI.
        if (v.getId() == buttonId) {
            if (isChecked()) {
                noticeManager.update(1L, "0");
            } else {
                noticeManager.update(1L, "1");
            }
            noticeManager.close();
            ControlUI.getInstance().closeNotice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 uses the first ratio set and any other value uses the second. For example,
        // with 0, dialogWidth 1000 and dialogHeight 600, the image is 179 x 136, the button 337 x
        // 82, the top margin 29, the check image 199 x 23 and the scroll height 444.
        if (DialogUtils.orientation == 0) {
            imageWidth = (int) (dialogWidth * ratio0179);
            imageHeight = (int) (imageWidth * ratio0761);
            horizontalMargin = (int) (dialogWidth * ratio005);
            topMargin = (int) (dialogHeight * ratio0049);
            buttonWidth = (int) (dialogWidth * ratio0337);
            buttonHeight = (int) (dialogHeight * ratio0137);
            bottomMargin = (int) (dialogHeight * ratio003);
            checkBoxBottomMargin = (int) (dialogHeight * ratio0033);
            checkboxHeight = (int) (dialogHeight * ratio0039);
            checkboxWidth = (int) (checkboxHeight * ratio866);
            scrollHeight = (int) (dialogHeight * ratio0741);
        } else {
            imageWidth = (int) (dialogWidth * ratio0199);
            imageHeight = (int) (imageWidth * ratio0761);
            horizontalMargin = (int) (dialogWidth * ratio003);
            topMargin = (int) (dialogHeight * ratio0055);
            buttonWidth = (int) (dialogWidth * ratio0487);
            buttonHeight = (int) (dialogHeight * ratio01);
            bottomMargin = (int) (dialogHeight * ratio0027);
            checkBoxBottomMargin = (int) (dialogHeight * ratio0038);
            checkboxHeight = (int) (dialogHeight * ratio0028);
            checkboxWidth = (int) (checkboxHeight * ratio866);
            scrollHeight = (int) (dialogHeight * ratio0759);
        }
        // Runs after the sizes above are set, since createContentView copies them into layout
        // params.
        setContentView(createContentView(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back presses and outside touches don't close it. The confirm button's call to
        // ControlUI.closeNotice is the way this class closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public boolean isChecked() {
        return checked;
    }
}
