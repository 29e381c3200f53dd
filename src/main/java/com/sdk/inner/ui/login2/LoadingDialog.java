/*
 * Shows a non-cancellable dialog with an image on the left and, on the right, a title above a row
 * holding an animated spinner image and a message. startTime is set in onCreate and read by
 * ensureMinimumDisplayTime. A subclass such as RegisterDialog calls that method from its worker
 * thread, so the dialog stays up for at least 800 ms.
 */
package com.sdk.inner.ui.login2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.inner.base.LoadingAnimation;
import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.uiUtils;

public class LoadingDialog extends BaseDialog {

    /**
     * Wall-clock milliseconds taken in onCreate. While this is still 0 the elapsed time comes out
     * huge, so ensureMinimumDisplayTime never sleeps.
     */
    protected long startTime;
    protected String title;
    protected String message;
    protected ImageView spinner;

    public LoadingDialog(Context context, String title, String message) {
        super(TYPE.LOADING_DIALOG, context);
        this.title = title;
        this.message = message;
    }

    /**
     * The numbers given to columnParams and rowLayoutParams set the shares: image 1 to text 2
     * across, title 3 to progress row 2 down, and spinner 1 to message 7 within that row.
     */
    private LinearLayout createContentView(Context context) {
        LinearLayout mainLayout = uiUtils.createLayout(uiUtils.LAYOUT.LOADING_BG, context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout imageArea = createImageLayout("fun_game_loading_user", 9.0F, context);

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(16.0f);
        titleText.setTextColor(Color.BLACK);
        titleLayout.addView(titleText);

        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout spinnerLayout = new LinearLayout(context);
        spinnerLayout.setOrientation(LinearLayout.VERTICAL);
        spinnerLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Against this sum of 12 the spinner is given 6, so it takes half of the row's height.
        spinnerLayout.setWeightSum(12);

        spinner = new ImageView(context);
        spinner.setImageBitmap(uiUtils.loadBitmap("fun_game_loading_spinner"));

        spinnerLayout.addView(spinner, rowLayoutParams(6.0F));

        LinearLayout loadingTitleLayout = new LinearLayout(context);
        loadingTitleLayout.setOrientation(LinearLayout.VERTICAL);
        loadingTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView loadingTitleText = new TextView(context);
        loadingTitleText.setText(message);
        loadingTitleText.setTextSize(textSizeLarge);
        // This is black at alpha 0x80, so the message is drawn about half transparent.
        loadingTitleText.setTextColor(0x80000000);
        loadingTitleLayout.addView(loadingTitleText);

        progressLayout.addView(spinnerLayout, columnParams(1.0F));
        progressLayout.addView(loadingTitleLayout, columnParams(7.0F));

        leftLayout.addView(titleLayout, rowLayoutParams(3.0F));
        leftLayout.addView(progressLayout, rowLayoutParams(2.0F));

        mainLayout.addView(imageArea, columnParams(1.0F));
        mainLayout.addView(leftLayout, columnParams(2.0F));
        return mainLayout;
    }

    /**
     * Sleeps the calling thread, so call it off the UI thread. For example, after 300 ms on screen
     * it sleeps 500 ms, and after more than 800 ms it returns at once.
     */
    protected void ensureMinimumDisplayTime() {
        long showTime = System.currentTimeMillis() - startTime;
        long extraTime = 800L - showTime;
        if (extraTime > 0)
            SystemClock.sleep(extraTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(createContentView(context));
        // Must come after setContentView, because createContentView is what assigns spinner.
        LoadingAnimation.start(spinner);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

}
