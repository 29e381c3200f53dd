/**
 * Stand-in for the account sign-in entry point. The sign-in activity's result Intent carries the
 * signed-in account id as the String extra EXTRA_ACCOUNT_ID; without it the sign-in counts as
 * cancelled (status code 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static final String EXTRA_ACCOUNT_ID = "account_id";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountId = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (accountId == null) {
            return new Task<>(null, new ApiException("12501: sign in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(accountId), null);
    }
}
