/** Stand-in for the account sign-in client: hands out the sign-in Intent; sign-out only logs. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public void signOut() {
        Log.d("Stub", "signOut");
    }
}
