/*
 * Describes one floating-menu entry: its TYPE, its click listener, and two values the constructor
 * derives from the type, an icon key and a display label. MenuItemView loads the icon bitmap by
 * the key and shows the label beneath it. Most labels come from string resources through
 * PlatformManager's context, so that context must be available whenever an item is built; FAQ and
 * Cafe use fixed text instead.
 */
package com.sdk.inner.ui.floatmenu;

import android.view.View;

import com.sdk.R;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.StringHelper;

public class MenuItem {

    public MenuItem(final TYPE type, final View.OnClickListener listener) {
        this.type = type;
        this.listener = listener;

        // Every TYPE constant has its own case setting both key and label; a constant with no case
        // here would leave both null.
        switch (type) {
            case NEWS:
                key = "fun_game_menu_news";
                label = StringHelper.getStr(PlatformManager.getInstance().getContext(), R.string.announcement);
                break;
            case SERVICE:
                key = "fun_game_menu_service";
                label = StringHelper.getStr(PlatformManager.getInstance().getContext(), R.string.service);
                break;
            case GIFT:
                key = "fun_game_menu_gift";
                label = StringHelper.getStr(PlatformManager.getInstance().getContext(), R.string.gifts);
                break;
            case GAME:
                key = "fun_game_menu_game";
                label = StringHelper.getStr(PlatformManager.getInstance().getContext(), R.string.games);
                break;
            case USER:
                key = "fun_game_menu_user";
                label = StringHelper.getStr(PlatformManager.getInstance().getContext(), R.string.user);
                break;
            case FAQ:
                key = "fun_game_menu_faq";
                label = "FAQ";
                break;
            case CAFE:
                key = "fun_game_menu_cafe";
                label = "Cafe";
                break;
            case LOGOUT:
                key = "fun_game_menu_logout";
                label = StringHelper.getStr(PlatformManager.getInstance().getContext(), R.string.user_logout);
                break;
            default:
                break;
        }
    }

    /**
     * FloatMenuService.onClick reads this to choose the action for a tapped tile.
     */
    private TYPE type;
    private View.OnClickListener listener;
    private int size = 50;
    private String label;
    /**
     * Bitmap name that MenuItemView passes to uiUtils.loadBitmap for the tile icon.
     */
    private String key;

    public String getLabel() {
        return label;
    }

    public TYPE getType() {
        return type;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }

    /**
     * Replaces only the listener given to the constructor; key and label stay as derived from the
     * type.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public enum TYPE {
        NEWS,
        SERVICE,
        GIFT,
        GAME,
        USER,
        FAQ,
        CAFE,
        LOGOUT
    }
}
