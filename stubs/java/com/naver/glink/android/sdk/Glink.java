/** Stand-in for the community page SDK: opens a fixed community URL in a view activity. */
package com.naver.glink.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Glink {

    public static void startHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafe.example/home"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
