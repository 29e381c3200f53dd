/*
 * Holds one static spinner progress dialog for payments. create builds a new indeterminate dialog
 * with the localized pay-running message and replaces any earlier one. getInstance returns null
 * until create is called.
 */
package com.sdk.inner.ui.login2;

import android.app.ProgressDialog;
import android.content.Context;

import com.sdk.R;
import com.sdk.inner.utils.StringHelper;

public class PayProgressDialog extends ProgressDialog {

    private static PayProgressDialog instance;

    private PayProgressDialog(Context ctx) {
        super(ctx);
    }

    public static void create(Context context) {
        instance = new PayProgressDialog(context);
        instance.setMessage(StringHelper.getStr(context, R.string.pay_running));
        instance.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        instance.setIndeterminate(true);
    }

    public static PayProgressDialog getInstance() {
        return instance;
    }
}
