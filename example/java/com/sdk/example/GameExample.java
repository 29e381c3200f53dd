/*
 * Drives GameActivity under Robolectric with native graphics against a local SdkServer started
 * with the activity's key. It waits for the SDK's login dialog, then renders that dialog's window
 * to a PNG. The wait loop polls the latest dialog because the login screen only appears after init
 * completes and onInit calls wdLogin.
 */
package com.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs GameActivity under Robolectric against the server stand-in, then prints which SDK dialog
 * shows and saves a picture of it to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameExample {
    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(GameActivity.APP_KEY);
        Robolectric.buildActivity(GameActivity.class).setup();
        Dialog dialog = null;
        // At most 500 rounds of 10 ms, so about five seconds; if no LoginDialog turns up, the
        // latest other dialog, if any, is still printed and saved as login.png.
        for (int i = 0; i < 500 && (dialog == null || !dialog.getClass().getSimpleName().equals("LoginDialog")); i++) {
            // Runs the work posted to the main looper, which is where the SDK delivers its
            // listener callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            dialog = ShadowDialog.getLatestDialog();
        }
        System.out.println("showing: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "no dialog"));
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            // createBitmap needs a width and height above zero, so the decor must have been laid
            // out by the time the dialog is found.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "login.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        server.stop();
    }
}
