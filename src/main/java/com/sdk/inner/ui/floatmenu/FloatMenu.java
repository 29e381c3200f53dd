/*
 * Shows a draggable floating button with a horizontal strip of menu items in its own window over
 * an activity, docking it to the left or right edge and tucking it half off-screen after idle
 * time. attachToActivity reads the screen size, builds a fresh view tree and adds it to the
 * window; onTouch drags the window and docks it on release. A java.util.Timer and a Handler share
 * the work: timer tasks only post messages, and handleMessage does the view changes on the
 * handler's thread. Menu clicks go through a wrapper that first hides the strip, then into
 * onClick, which dispatches on the item type.
 */
package com.sdk.inner.ui.floatmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.glink.android.sdk.Glink;
import com.sdk.R;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance serves as touch listener, menu-item click listener and handler callback, so
 * every piece of view state below belongs to the most recent attachToActivity call.
 */
public class FloatMenu implements View.OnTouchListener, View.OnClickListener, Handler.Callback {
	private static final String NO_PERMISSION_TAG = "FloatMenuWithoutPermission";
	/**
	 * Posted by the timer task from scheduleHide; handleMessage turns it into hideToEdge.
	 */
	private final int MSG_HIDE_MENU = 100; // 滑向边界
	/**
	 * Posted 2000 ms after the logo rotation starts; handleMessage stops and removes the rotating
	 * logo.
	 */
	private final int MSG_HIDE_LOGO_ANIM = 101; // 隐藏 Logo 动画
	private Handler handler;
	private FrameLayout rootLayout;           // 总容器 (最外层)
	private LinearLayout menuContainer;        // 菜单项容器
	private FrameLayout floatButton;        // 悬浮按钮 (包含 logo 和动画)
	private ImageView logoView;            // 静态 logo
	private ImageView logoAnimView;        // 动画 logo (覆盖在 logoView 上)
	/**
	 * Set only on ACTION_UP, so before the first drag it is false and the button docks left.
	 */
	private boolean isDockedRight; // 是否靠右边停靠
	WindowManager wm;
	WindowManager.LayoutParams layoutParams;
	int screenWidth;
	int screenHeight;
	private float touchDownX; // 按下时的 X 坐标
	private float touchDownY; // 按下时的 Y 坐标
	private float dragOffsetX, dragOffsetY; // 拖动时的偏移量
	/**
	 * Created lazily by getInstance without locking, so it is meant to be reached from a single
	 * thread.
	 */
	static FloatMenu instance;
	private Timer timer;
	private TimerTask hideTask;
	/**
	 * Set by scheduleHide and cleared by hideToEdge, so each scheduled hide collapses the button
	 * at most once.
	 */
	private boolean hideScheduled = false;
	Activity activity; // 当前所在的 Activity (用于获取 Context 和 WindowManager)
	private ArrayList<MenuItem> menuItems; // 存放菜单项的数组
	private ArrayList<MenuItemView> menuItemViews; // 存放菜单项视图
	private AlertDialog logoutDialog = null; // 注销对话框实例

	public FloatMenu() {
		menuItems = new ArrayList<>();
		menuItems.add(new MenuItem(MenuItem.TYPE.USER, this)); // 用户信息
		// Items are fixed when the single instance is built, so later login flag changes have no
		// effect; USER comes first, and FAQ and LOGOUT are always last.
		if (PlatformManager.getInstance().getSdkState().loginResult != null) {
			// When loginResult is null, only USER, FAQ and LOGOUT are shown; otherwise any of GAME
			// and NEWS, CAFE, GIFT and SERVICE are inserted between them in that order.
			if (PlatformManager.getInstance().getSdkState().loginResult.isShowAllFloat()) {
				menuItems.add(new MenuItem(MenuItem.TYPE.GAME, this)); // 游戏
				menuItems.add(new MenuItem(MenuItem.TYPE.NEWS, this)); // 资讯
			}
			if (PlatformManager.getInstance().getSdkState().loginResult.isShowCafe()) {
				menuItems.add(new MenuItem(MenuItem.TYPE.CAFE, this)); // 社区
			}
			if (PlatformManager.getInstance().getSdkState().loginResult.isShowGifts()) {
				menuItems.add(new MenuItem(MenuItem.TYPE.GIFT, this)); // 礼包
			}
			if (PlatformManager.getInstance().getSdkState().loginResult.isShowKf()) {
				menuItems.add(new MenuItem(MenuItem.TYPE.SERVICE, this)); // 客服
			}
		}
		menuItems.add(new MenuItem(MenuItem.TYPE.FAQ, this)); // 常见问题
		menuItems.add(new MenuItem(MenuItem.TYPE.LOGOUT, this)); // 注销
	}

	/**
	 * 取消隐藏任务并清空任务
	 */
	private void cancelHideTask() {
		// Cancelling a TimerTask only stops a run that has not started; a message the task already
		// posted stays queued for handleMessage.
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}

	/**
	 * 缩到侧边（隐藏一半）
	 */
	private void hideToEdge() {
		// Returns early unless scheduleHide ran since the last collapse, so a duplicate message
		// does nothing.
		if (!hideScheduled) {
			return;
		}
		hideScheduled = false;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatButton.getLayoutParams();
		// A negative margin of half the width pushes half the button past the edge; for a 150 px
		// button, half is 75 and the margin becomes -75.
		int half = params.width / 2;
		if (isDockedRight) {
			// The margin checks skip the shift when the button is already pushed out on that side,
			// so it never moves further.
			if (params.rightMargin <= 0) {
				floatButton.setPadding(7, 7, 0, 7);
				params.setMargins(0, 0, -half, 0);
				floatButton.setLayoutParams(params);
			}
		} else if (params.leftMargin >= 0) {
			params.setMargins(-half, 0, 0, 0);
			floatButton.setLayoutParams(params);
			floatButton.setPadding(0, 7, 7, 7);
		}
		// Dims the whole window, not just the button; ACTION_DOWN sets alpha back to 1.
		this.layoutParams.alpha = 0.6f;
		wm.updateViewLayout(rootLayout, layoutParams);
		// Re-applies side gravity and item margins after the margin change, then collapses the
		// strip so only the half-visible button remains.
		updateLayoutForSide(isDockedRight);
		hideMenu();
	}

	/**
	 * 显示菜单
	 */
	private void showMenu() {
		if (menuContainer.getVisibility() == View.GONE) {
			menuContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏菜单
	 */
	private void hideMenu() {
		if (menuContainer.getVisibility() == View.VISIBLE) {
			menuContainer.setVisibility(View.GONE);
		}
	}

	// 初始化Timer和Handler
	private void initTimerAndHandler() {
		// The last attach's timer ends here, so only one timer thread runs.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		handler = new Handler(this);
	}

	/**
	 * 更新布局buttons
	 */
	private void updateFloatButtonLayout() {
		// Called on ACTION_DOWN to show the full 50dp button with zero padding again after
		// hideToEdge shifted it; gravity here has no vertical part until updateLayoutForSide runs
		// on ACTION_UP.
		FrameLayout.LayoutParams params = MenuUtils.createParams(
				MenuUtils.dpToPx(50, activity),
				MenuUtils.dpToPx(50, activity)
		);
		if (isDockedRight) {
			params.gravity = Gravity.RIGHT;
		} else {
			params.gravity = Gravity.LEFT;
		}
		floatButton.setLayoutParams(params);
		floatButton.setPadding(0, 0, 0, 0);
	}

	/**
	 * 当缩到边缘后，若未再有交互可以调度隐藏
	 */
	private void scheduleHide() {
		// Must be set before the task runs, since hideToEdge ignores the message when this flag is
		// false.
		hideScheduled = true;
		try {
			// The task runs on the Timer's own thread, so it only posts a message; the view work
			// happens in handleMessage on the handler's thread.
			hideTask = new TimerTask() {
				@Override
				public void run() {
					Message m = handler.obtainMessage();
					m.what = MSG_HIDE_MENU;
					handler.sendMessage(m);
				}
			};
			if (hideScheduled) {
				if (null != timer) {
					// Fires once after 4000 ms; a touch down in that window cancels it through
					// cancelHideTask.
					timer.schedule(hideTask, 4000);
				}
			}
		} catch (Throwable e) {
			Logger.error("timerForHide:" + e.getMessage());
		}
	}

	// 创建浮标参数
	private void createLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		// An application-level window type, added through the activity's WindowManager in
		// attachToActivity.
		layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// FLAG_NOT_FOCUSABLE leaves key and input focus with the activity; FLAG_LAYOUT_IN_SCREEN
		// lets coordinates refer to the full screen.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;

		// Starts on the left edge at 3/7 of the screen height; for a 2400 px screen, 7200 / 7
		// gives y = 1028 after integer division.
		layoutParams.y = screenHeight * 3 / 7;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Cancels the hide task before collapsing, so a later scheduleHide starts from a cleared
		// task reference.
		if (msg.what == MSG_HIDE_MENU) {
			cancelHideTask();
			hideToEdge();
		} else if (msg.what == MSG_HIDE_LOGO_ANIM) {
			// 隐藏动画，还原原本的静态资源
			logoAnimView.clearAnimation();
			logoAnimView.setVisibility(View.GONE);
		}
		// Every message is reported as handled, including codes this method does not know.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only menu item views are handled; rootLayout has its own toggle listener.
		if (v instanceof MenuItemView) {
			// 注销对话框显示时忽略所有点击事件
			if (logoutDialog != null && logoutDialog.isShowing()) {
				// Ignores item clicks while the logout dialog is on screen, so a second dialog
				// cannot be opened over the first.
				return;
			}
			MenuItem.TYPE type = ((MenuItemView) v).getMenuItem().getType();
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
				case CAFE:
					// CAFE opens a Glink screen from the attached activity instead of a web page
					// through ControlUI.
					Glink.startHome(activity);
					break;
				case LOGOUT:
					showLogoutDialog();
					break;
			}
		}
	}

	@SuppressLint({"ClickableViewAccessibility"})
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 当前触摸点相对屏幕的坐标
		int currentX = (int) event.getRawX();
		int currentY = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				cancelHideTask();
				// 记录触摸事件
				touchDownX = event.getX();
				touchDownY = event.getY();
				// Restores the full button as soon as a finger lands, even if no drag follows.
				updateFloatButtonLayout();
				// 按下时恢复不透明
				layoutParams.alpha = 1f;
				wm.updateViewLayout(view, layoutParams);
				break;
			}

			case MotionEvent.ACTION_MOVE: { // 拖动中
				float moveX = event.getX();
				float moveY = event.getY();
				// 防抖动
				if (Math.abs(touchDownX - moveX) > 3f || Math.abs(touchDownY - moveY) > 3f) { // 拖动距离超过阈值时移动浮标
					// While the menu strip is open the window cannot be dragged; returning false
					// leaves the event to the view's own handling.
					if (menuContainer.getVisibility() == View.VISIBLE) {
						return false;
					}
					// 更新浮标位置
					layoutParams.x = currentX - (int) touchDownX;
					// Subtracting the in-view touch offset keeps the grabbed point under the
					// finger; a touch 20 px into the view at raw x 500 puts the window at x 480.
					layoutParams.y = currentY - (int) touchDownY;
					hideMenu();
					wm.updateViewLayout(view, layoutParams);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// 根据浮标位置判断停靠在屏幕的哪一侧
				if (layoutParams.x >= screenWidth / 2) {    // 靠近右边
					// Docking uses the window's left x against half the screen width; with width
					// 1080, x 540 docks right and x 539 docks left.
					layoutParams.x = screenWidth;
					isDockedRight = true;
				} else if (layoutParams.x < screenWidth / 2) {// 靠近左边
					isDockedRight = false;
					layoutParams.x = 0;
				}

				// 更新浮标布局，调整logo位置
				updateLayoutForSide(isDockedRight);

				// 调度图标缩到侧边
				scheduleHide();
				// The hide is scheduled before the window update, but its effect only comes 4000
				// ms later through the handler.
				wm.updateViewLayout(view, layoutParams);

				// 重置拖动偏移量
				dragOffsetX = 0;
				dragOffsetY = 0;
				break;
			}
		}
		// Returning false on every action lets rootLayout's own touch handling run, which is what
		// delivers its click listener that toggles the menu strip.
		return false;
	}

	private ArrayList<MenuItemView> createMenuViews() {
		ArrayList<MenuItemView> views = new ArrayList<>(menuItems.size());
		for (MenuItem item : menuItems) {
			views.add(createMenuItemView(item));
		}
		return views;
	}

	/**
	 * The menu items are fixed when this first call builds the instance; later calls return the
	 * same object.
	 */
	public static FloatMenu getInstance() {
		if (instance == null) {
			instance = new FloatMenu();
		}
		return instance;
	}

	/**
	 * 创建居中的 FrameLayout 参数
	 *
	 * @return 居中的 FrameLayout 参数
	 */
	private FrameLayout.LayoutParams createCenteredParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);
		params.gravity = Gravity.CENTER; // 确保图标居中
		return params;
	}

	void addMenuItemsToLayout() {
		// Views are added in menuItems order, which is also the order updateLayoutForSide uses to
		// pick the first and last item.
		for (MenuItemView menuItemView : menuItemViews) {
			menuItemView.setVisibility(View.VISIBLE);
			menuContainer.addView(menuItemView);
		}
	}

	/**
	 * Builds a new view tree on each call and overwrites the view fields, so any earlier tree must
	 * already be removed from its window before this is used.
	 */
	View buildFloatView() {
		/* 创建最外层容器 rootLayout */
		rootLayout = new FrameLayout(activity);
		// 宽度撑满父容器，高度设为指定高度（例如 50dp）
		FrameLayout.LayoutParams rootParams = MenuUtils.createParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				MenuUtils.dpToPx(50, activity)
		);
		// The menu strip is added before floatButton, so the button is drawn on top of the strip
		// where they overlap.
		rootParams.gravity = Gravity.CENTER;
		rootLayout.setLayoutParams(rootParams);

		/* 创建 menuContainer（菜单项容器） */
		menuContainer = new LinearLayout(activity);
		// 宽度为内容适应，高度固定（例如 45dp）
		LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				MenuUtils.dpToPx(45, activity)
		);
		// rootLayout is a FrameLayout, and addView converts these LinearLayout params into
		// FrameLayout params, which is why updateLayoutForSide can cast them to
		// FrameLayout.LayoutParams.
		menuContainer.setLayoutParams(menuParams);
		menuContainer.setOrientation(LinearLayout.HORIZONTAL);
		menuContainer.setBackground(new BitmapDrawable(uiUtils.loadBitmap(
				"fun_game_menu_line_bg"
		)));

		// The views wrap the item listeners via bindItemClick, so each item click hides the strip
		// before dispatching.
		menuItemViews = createMenuViews();
		addMenuItemsToLayout();

		rootLayout.addView(menuContainer);

        /* 创建悬浮按钮 (floatButton)，它包含 logoView 和 logoAnimView */
		floatButton = new FrameLayout(activity);
		// 设置悬浮按钮大小，宽度和高度均为指定大小（例如 50dp）
		FrameLayout.LayoutParams btnParams = MenuUtils.createParams(
				MenuUtils.dpToPx(50, activity),
				MenuUtils.dpToPx(50, activity)
		);
		// The gravity is set on the same params object after it has been assigned to floatButton.
		floatButton.setLayoutParams(btnParams);
		btnParams.gravity = Gravity.CENTER;

		// 静态 logo（居中）
		logoView = new ImageView(activity);
		FrameLayout.LayoutParams logoParams = createCenteredParams();
		logoView.setLayoutParams(logoParams);
		logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logoView.setImageBitmap(uiUtils.loadBitmap("fun_game_float_logo"));

		// 动画 logo（覆盖在静态 logo 上，居中）
		FrameLayout.LayoutParams animParams = createCenteredParams();

		logoAnimView = new ImageView(activity);
		logoAnimView.setLayoutParams(animParams);
		logoAnimView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logoAnimView.setImageBitmap(uiUtils.loadBitmap("fun_game_menu_logo_anim"));
		// Stays hidden until the entry animation ends, then shows the rotating logo for about 2000
		// ms.
		logoAnimView.setVisibility(View.INVISIBLE);

		// 渐变 + 缩放动画
		AnimationSet transitionSet = new AnimationSet(true);

		// 缩放动画：从 0.5 到 1 倍
		ScaleAnimation scaleAnim = new ScaleAnimation(
				0.5f, 1f, // x轴 scale
				0.5f, 1f, // y轴 scale
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f
		);
		// The pivot is the view's left edge and bottom, so the button grows out of its bottom-left
		// corner.
		transitionSet.addAnimation(scaleAnim);

		// 渐变动画：从 0.5 到 1 透明度
		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1f);
		transitionSet.addAnimation(alphaAnim);

		// Runs for 300 ms with both parts sharing the accelerate interpolator, since the set was
		// built with shared interpolation.
		transitionSet.setDuration(300); // 变换动画时长
		transitionSet.setInterpolator(new AccelerateInterpolator());
		transitionSet.setFillAfter(false);

		// The end of the entry animation starts two timers: the logo rotation stops after 2000 ms
		// and the button collapses to the edge after 4000 ms.
		transitionSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 变换结束后显示动画View，并设置旋转动画
				logoAnimView.setVisibility(View.VISIBLE);

				// Pivots at the centre of the parent floatButton and turns once every 800 ms until
				// cleared in handleMessage.
				RotateAnimation rotateAnimation = new RotateAnimation(
						0, 360,
						Animation.RELATIVE_TO_PARENT, 0.5f,
						Animation.RELATIVE_TO_PARENT, 0.5f);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				rotateAnimation.setRepeatCount(Animation.INFINITE); // 设置无限重复
				rotateAnimation.setDuration(800);

				// 每次重复从头开始
				rotateAnimation.setRepeatMode(Animation.RESTART);
				// 启动旋转动画
				logoAnimView.startAnimation(rotateAnimation);
				// Uses the timer from initTimerAndHandler, so this listener relies on
				// attachToActivity having run first.
				scheduleLogoAnimationHide();
				// 尝试隐藏悬浮窗
				scheduleHide();
			}
		});
		// 启动变形动画
		floatButton.startAnimation(transitionSet);


		// 防止裁剪
		floatButton.setClipChildren(false);
		// Disabling clipping lets the rotating logo and the shifted button draw past their
		// parents' bounds without being cut.
		floatButton.setClipToPadding(false);
		rootLayout.setClipChildren(false);
		rootLayout.setClipToPadding(false);
		menuContainer.setClipChildren(false);
		menuContainer.setClipToPadding(false);

		// 将 logoView & logoAnimView 都加到 floatButton
		floatButton.addView(logoView);
		floatButton.addView(logoAnimView);

		// 再把 floatButton 加到 rootLayout
		rootLayout.addView(floatButton);

		// 同时给 rootLayout 绑定拖动监听
		rootLayout.setOnTouchListener(this);
		// 设置点击监听来切换菜单显示/隐藏
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换 menuContainer 的显示与隐藏
				if (menuContainer.getVisibility() == View.GONE) {
					showMenu();
				} else {
					hideMenu();
				}
			}
		});

		// Measures the tree with no size limits before it is added to the window, so measured
		// sizes exist early.
		rootLayout.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		);

		return rootLayout;
	}

	public Timer getTimer() {
		return timer;
	}

	public void showLogoutDialog() {
		Context context = PlatformManager.getInstance().getContext();
		// Uses the context from PlatformManager, not the attached activity, and replaces the last
		// dialog reference on each call.
		logoutDialog = new AlertDialog.Builder(context).create();
		logoutDialog.setTitle(StringHelper.getStr(context, R.string.prompt));
		logoutDialog.setMessage(StringHelper.getStr(context, R.string.logout));
		// The neutral button is the confirm action; it cancels any pending hide before logging
		// out.
		logoutDialog.setButton(AlertDialog.BUTTON_NEUTRAL, StringHelper.getStr(context, R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without this cancel, a pending hide task could still post a collapse during
				// logout.
				cancelHideTask();
				PlatformManager.getInstance().logout();
			}
		});
		// The positive button is labelled cancel and only dismisses the dialog.
		logoutDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringHelper.getStr(context, R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logoutDialog.dismiss();
			}
		});
		logoutDialog.show();
	}

	/**
	 * 将浮动按钮附着到当前的 Activity 上
	 */
	public void attachToActivity(Activity activity) {
		// Order matters: screen size first, then timer and handler, then layout params that depend
		// on screenHeight, then the views, then adding the window.
		this.activity = activity;

		// This WindowManager is used only to read the display size before wm is replaced below.
		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;

		// Creates the handler on the calling thread, so attachToActivity must run on a thread with
		// a Looper, normally the main thread.
		initTimerAndHandler();
		// The activity's own WindowManager is the one that adds and later removes rootLayout.
		this.wm = this.activity.getWindowManager();

		createLayoutParams();

		buildFloatView();
		// updateLayoutForSide runs after this add, so the item margins and gravity are applied to
		// views that are already in the window.
		wm.addView(rootLayout, layoutParams);

		// Reuses isDockedRight from the last drag, so a new activity shows the button on the side
		// where it was last docked.
		updateLayoutForSide(isDockedRight);
		hideMenu();

	}

	/**
	 * 从当前 Activity 中移除浮动按钮
	 */
	public void removeFloatView(Activity activity) {
		// An entry animation still running ends here, so the hide that its end schedules is
		// cancelled below rather than firing at a removed view.
		if (floatButton != null) {
			floatButton.clearAnimation();
		}
		// 取消任何必要的任务
		cancelHideTask();

		// 清除 handler 中的消息
		if (handler != null && handler.hasMessages(MSG_HIDE_MENU)) {
			// Only hide messages are removed; a queued logo message can still arrive and clear the
			// logo view.
			handler.removeMessages(MSG_HIDE_MENU);
		}

		// 如果窗口管理器和根布局存在则移除
		if (wm != null && rootLayout != null) {
			// rootLayout is left set after removal, so a later call here without a new attach
			// would pass the same view to removeView again.
			wm.removeView(rootLayout);
		}
	}

	private MenuItemView createMenuItemView(final MenuItem item) {
		MenuItemView menuItemView = new MenuItemView(activity, item);

		// 绑定点击事件
		View.OnClickListener listener = item.getListener();

		// The item's own listener is wrapped, not set directly, so the strip is hidden before the
		// action runs.
		bindItemClick(menuItemView, listener);
		return menuItemView;
	}

	// 绑定点击事件并隐藏菜单后执行其他操作
	private void bindItemClick(final MenuItemView menuItemView, final View.OnClickListener listener) {
		// The wrapper passes the item view itself to the listener, which lets onClick find its
		// MenuItem through getMenuItem.
		menuItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首先隐藏菜单
				if (menuContainer.getVisibility() == View.VISIBLE) {
					hideMenu();
				}

				// 然后执行事件监听器中的其他点击操作
				listener.onClick(menuItemView);
			}
		});
	}

	// 动画停靠+Logo位置，传入 isRightEnd: true=靠在右侧, false=靠在左侧
	private void updateLayoutForSide(boolean isRightEnd) {
		// The 4dp margin spaces items evenly; the 58dp margin leaves room for the 50dp button plus
		// a gap at the docked end.
		int margin4 = MenuUtils.dpToPx(4, activity);
		// Both margins are recomputed in pixels for the current activity on every call.
		int margin58 = MenuUtils.dpToPx(58, activity);
		int menuItemSize = menuItemViews.size();

		// The strip is centred vertically on both sides; only the button, logos and item margins
		// change with the side.
		FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
		menuParams.gravity = Gravity.CENTER_VERTICAL;
		menuContainer.setLayoutParams(menuParams);

		if (isRightEnd) {
			// ——右停靠——
			FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
			logoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			logoView.setLayoutParams(logoParams);

			FrameLayout.LayoutParams logoAnimParams = (FrameLayout.LayoutParams) logoAnimView.getLayoutParams();
			logoAnimParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			logoAnimView.setLayoutParams(logoAnimParams);

			FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) floatButton.getLayoutParams();
			floatParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			floatButton.setLayoutParams(floatParams);
			for (int i = 0; i < menuItemSize; i++) {
				// 遍历修改菜单项的 margin
				MenuItemView menuItemView = menuItemViews.get(i);
				// Docked right, the button sits at the right end, so the last item gets the wide
				// right margin to clear it.
				if (i == menuItemSize - 1) {
					LinearLayout.LayoutParams menuItemParams = (LinearLayout.LayoutParams) menuItemView.getLayoutParams();
					menuItemParams.rightMargin = margin58;
					menuItemParams.leftMargin = margin4;
					menuItemView.setLayoutParams(menuItemParams);
				} else {
					LinearLayout.LayoutParams menuItemParams = (LinearLayout.LayoutParams) menuItemView.getLayoutParams();
					menuItemParams.rightMargin = margin4;
					menuItemParams.leftMargin = margin4;
					menuItemView.setLayoutParams(menuItemParams);
				}
			}
		} else {
			// ——左停靠——
			FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
			logoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			logoView.setLayoutParams(logoParams);

			FrameLayout.LayoutParams logoAnimParams = (FrameLayout.LayoutParams) logoAnimView.getLayoutParams();
			logoAnimParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			logoAnimView.setLayoutParams(logoAnimParams);

			FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) floatButton.getLayoutParams();
			floatParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			floatButton.setLayoutParams(floatParams);
			for (int i = 0; i < menuItemSize; i++) {
				// 遍历修改菜单项的 margin
				MenuItemView menuItemView = menuItemViews.get(i);
				// Docked left, the button sits at the left end, so the first item gets the wide
				// left margin instead.
				if (i == 0) {
					LinearLayout.LayoutParams menuItemParams = (LinearLayout.LayoutParams) menuItemView.getLayoutParams();
					menuItemParams.rightMargin = margin4;
					menuItemParams.leftMargin = margin58;
					menuItemView.setLayoutParams(menuItemParams);
				} else {
					LinearLayout.LayoutParams menuItemParams = (LinearLayout.LayoutParams) menuItemView.getLayoutParams();
					menuItemParams.rightMargin = margin4;
					menuItemParams.leftMargin = margin4;
					menuItemView.setLayoutParams(menuItemParams);
				}
			}
		}
	}

	// 用来在动画结束后调度隐藏动画 View
	public void scheduleLogoAnimationHide() {
		// The 2000 ms delay is counted from the start of the rotation, giving about two and a half
		// turns at 800 ms each.
		final long duration = 2000;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_HIDE_LOGO_ANIM);
			}
		}, duration);
	}
}
