/*
 * Builds the on-screen tile for one MenuItem: a vertical, centred LinearLayout over a shared
 * background bitmap, with the item's icon above its label. The view keeps its MenuItem so that
 * FloatMenuService.onClick can recover the item type from the tapped view.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.SdkConstants;
import com.sdk.inner.ui.uiUtils;

public class MenuItemView extends LinearLayout {

    /**
     * Tile width and height in dp, shared by every tile; for example, 40dp at density 2.0 gives an
     * 80 by 80 pixel tile.
     */
    private static int itemSize = 40;
    private MenuItem menuItem;

    public MenuItemView(final Context context, final MenuItem menuItem) {
        super(context);
        this.menuItem = menuItem;
        init(context);
    }

    private void init(final Context context) {

        LayoutParams layoutParams = new LayoutParams(
                MenuUtils.dpToPx(itemSize, context), MenuUtils.dpToPx(itemSize, context)
        );
        layoutParams.gravity = Gravity.CENTER;

        setVisibility(View.VISIBLE);
        setLayoutParams(layoutParams);

        ImageView iconView = new ImageView(context);
        iconView.setImageBitmap(uiUtils.loadBitmap(menuItem.getKey()));
        // The icon is 20dp square, half the tile's side, leaving room for the label below.
        iconView.setLayoutParams(new LayoutParams(MenuUtils.dpToPx(20, context), MenuUtils.dpToPx(20, context)));

        TextView labelView = new TextView(context);
        labelView.setText(menuItem.getLabel());
        // The size is set in pixels converted from 4dp, so it scales with screen density like the
        // tile and ignores the user's font scale.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MenuUtils.dpToPx(4, context));
        labelView.setTextColor(Color.parseColor(SdkConstants.HEX_COLOR_PRIMARY));
        labelView.setGravity(Gravity.CENTER);

        setOrientation(VERTICAL);

        setBackground(new BitmapDrawable(uiUtils.loadBitmap("fun_menu_item_bg")));

        setGravity(Gravity.CENTER);

        addView(iconView);
        addView(labelView);

    }

    public MenuItem getMenuItem() {
        return menuItem;
    }
}
