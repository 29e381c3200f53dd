/*
 * Runs as a bound service that owns the FloatMenu singleton and turns taps on menu tiles into
 * actions. onCreate caches FloatMenu and builds its floating view. Clients bind, get this instance
 * from LocalBinder, and call show, hide, collapse or release, each of which does nothing while
 * floatMenu is null. onClick handles MenuItemView taps by reading the tile's MenuItem type and
 * opening a ControlUI web page, the Glink cafe home, or the logout dialog. The dialog field is
 * shared between onClick and the dialog's buttons.
 */
package com.sdk.inner.ui.floatmenu;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.naver.glink.android.sdk.Glink;
import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.StringHelper;

public class FloatMenuService extends Service implements View.OnClickListener {

    /**
     * Holds the most recently built logout dialog; onClick reads it to ignore taps while it is
     * showing, and the cancel button dismisses through it.
     */
    private AlertDialog dialog = null;

    private static final String TAG = "FloatMenuService";

    /**
     * Does nothing before onCreate sets floatMenu or after release clears it; otherwise it only
     * forwards to FloatMenu's getTimer.
     */
    public void hide() {
        if (floatMenu != null) {

            floatMenu.getTimer();
        }

    }
    public void collapse() {
        if (floatMenu != null) {

            floatMenu.addMenuItemsToLayout();
        }

    }

    /**
     * Each bind gets a fresh LocalBinder, but every one of them returns this same service
     * instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public FloatMenuService getService() {
            return FloatMenuService.this;
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than MenuItemView are ignored; for a tile, the MenuItem type alone picks the
        // action.
        if (v instanceof MenuItemView) {
            // Ignore menu clicks while the logout dialog is showing
            if (dialog != null && dialog.isShowing()) {
                return ;
            }

            MenuItemView menuItemView = (MenuItemView) v;
            MenuItem menuItem = menuItemView.getMenuItem();
            final MenuItem.TYPE type = menuItem.getType();

            switch (type) {
                case USER:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.USER);
                    break;
                case GAME:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GAME);
                    break;
                case NEWS:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.NEWS);
                    break;
                case GIFT:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GIFT);
                    break;
                case SERVICE:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.SERVICE);
                    break;
                case FAQ:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.FAQ);
                    break;
                // Cafe opens the Glink home with the platform context instead of going through
                // ControlUI.
                case CAFE:
                    Glink.startHome(PlatformManager.getInstance().getContext());
                    break;
                case LOGOUT:
                    showLogoutDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // floatMenu is set before buildFloatView, so show, hide and collapse have a target from
        // here on.
        floatMenu = FloatMenu.getInstance();
        floatMenu.buildFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Calls hide, then FloatMenu's showLogoutDialog, then drops the reference; after this, show,
     * hide and collapse do nothing.
     */
    public void release() {
        hide();
        if (floatMenu != null) {
            floatMenu.showLogoutDialog();
        }
        floatMenu = null;
    }


    private FloatMenu floatMenu;

    public void show() {
        if (floatMenu != null) {
            floatMenu.buildFloatView();
        }
    }

    public void showLogoutDialog() {
        // The dialog is built on PlatformManager's context, not on this service's own context.
        final Context context = PlatformManager.getInstance().getContext();
        dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(StringHelper.getStr(context, R.string.prompt));
        dialog.setMessage(StringHelper.getStr(context, R.string.logout));
        // The neutral button carries the confirm text and calls PlatformManager logout; the
        // positive button carries the cancel text and only dismisses.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                StringHelper.getStr(context, R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PlatformManager.getInstance().logout();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                StringHelper.getStr(context, R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The outer class name is needed because the listener's dialog parameter
                        // shadows the field.
                        FloatMenuService.this.dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
