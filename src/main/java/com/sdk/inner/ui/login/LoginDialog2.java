/*
 * Login screen that collects an account and password, checks them locally and passes them to
 * ControlUI, with links to registration, password recovery and the login entry screen.
 * createContentView runs inside super.onCreate and assigns the input, button and row fields;
 * onCreate then prefills the inputs from the saved login and wires the listeners. The arrow beside
 * the account field opens a drop-down of sdkState.loginHistory, newest first, through
 * AccountAdapter. Picking an entry fills both inputs, and deleting one asks for confirmation and
 * then removes it. popupShowing and accountPopup hold the drop-down state that these paths share.
 */
package com.sdk.inner.ui.login;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.R;
import com.sdk.SdkConstants;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.StringHelper;

import java.util.ArrayList;

public class LoginDialog2 extends BaseLoginDialog implements View.OnClickListener{
	private static final String TAG = "LoginDialog";

	private LinearLayout clearButton;
	private LinearLayout arrowLayout;
	private TextView registerButton;
	private Button loginButton;
	private EditText accountInput;
	private EditText passwordInput;
	private TextView accountItemText;
	private LinearLayout accountRow;

	private PopupWindow accountPopup;
	AccountAdapter accountAdapter;
	private ListView accountList;
	/**
	 * Tells toggleAccountPopup whether to hide the existing window or show it again.
	 */
	private boolean popupShowing = false;
	private ImageView forgetButton;
	SdkState sdkState = PlatformManager.getInstance().getSdkState();//sdk相关数据传递对象
	/**
	 * Whether the password shows as plain text; only the eye icon in createPasswordRow flips it.
	 */
	private boolean passwordVisible = false;

	public LoginDialog2(Context context) {
		super(context);
	}
	@Override
	public void dismiss(){
		dismissPopup();
		super.dismiss();
	}

	@Override
	public void onClick(View view){
		if(view == loginButton){
			attemptLogin();
		}else if(view == registerButton){
			ControlUI.getInstance().openLogin(context, ControlUI.LOGIN_TYPE.REG);
		}else if(view == forgetButton){
			try{
				ControlUI.getInstance().openLogin(context, ControlUI.LOGIN_TYPE.FORGET);
			}catch (Exception e){}
		}else if(view == arrowLayout){
			toggleAccountPopup();
		}else if(view == backButton){
			ControlUI.getInstance().openLogin(context, ControlUI.LOGIN_TYPE.LOGIN);
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: the superclass builds the layout, and only after that are backButton,
		// accountInput, arrowLayout and the other fields non-null.
		super.onCreate(savedInstanceState);

		backButton.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the close column's space, so the header keeps its width
		// split.
		closeButton.setVisibility(View.INVISIBLE);

		// With no saved login, both inputs receive null and stay empty.
		String account=null;
		String password=null;
		if(sdkState.savedLoginInfo!=null){
			account=sdkState.savedLoginInfo.getU();
			password=sdkState.savedLoginInfo.getP();
		}
		accountInput.setText(account);
		passwordInput.setText(password);

		arrowLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Not cancelable, so the back key does not close the dialog; the user leaves through
		// backButton or the other screens.
		this.setCancelable(false);
	}

	/**
	 * Acts only while popupShowing is set. It also drops the PopupWindow, so the next
	 * toggleAccountPopup builds a fresh list and reads accountRow's width again;
	 * toggleAccountPopup's own hide branch keeps the window instead.
	 */
	final void dismissPopup(){
		if(popupShowing){
			if(accountPopup!=null){
				accountPopup.dismiss();
				accountPopup =null;
				popupShowing = false;
			}
		}
	}
	private void attemptLogin() {
		// Both values are trimmed before checking, so "  ab  " counts as two characters and fails.
		String account=accountInput.getText().toString().trim();
		String password=passwordInput.getText().toString().trim();
		if(validateInput(account, password)){
			ControlUI.getInstance().login(account, password);
		}
	}

	/**
	 * Three states: with no window yet, it builds and shows one; a shown window is hidden but
	 * kept; a kept, hidden window is shown again. A null or empty history makes the arrow do
	 * nothing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void toggleAccountPopup() {
		ArrayList<LoginInfo> loginInfoList = sdkState.loginHistory;
		if(loginInfoList==null||loginInfoList.size()<1)return ;
		if(accountPopup == null){
			if(accountAdapter == null){
				accountAdapter = new AccountAdapter();
			}
			accountList=new ListView(context);
			GradientDrawable listBackground=new GradientDrawable();
			listBackground.setColor(0xfaffffff);
			// Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only
			// the bottom corners are rounded and the list hangs flush under the account row.
			listBackground.setCornerRadii(new float[]{0,0,0,0,15,15,15,15});
			listBackground.setStroke(1,0xffd2d2d2);
			accountList.setBackground(listBackground);
			accountList.setDivider(new ColorDrawable(0xffc0c3c4));
			accountList.setDividerHeight(1);

			// The width is read from accountRow when the window is created; it is 0 if the row has
			// not been laid out yet.
			accountPopup=new PopupWindow(accountList, accountRow.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			accountList.setAdapter(accountAdapter);
			// An empty background drawable lets setOutsideTouchable close the window when the user
			// taps outside it.
			accountPopup.setBackgroundDrawable(new ColorDrawable());
			accountPopup.setOutsideTouchable(true);
			// An offset of 1 px down places the list just below the account row.
			accountPopup.showAsDropDown(accountRow, 0, 1);
			popupShowing = true;
		} else if (popupShowing) {
			accountPopup.dismiss();
			popupShowing = false;
		} else if (!popupShowing) {
			accountPopup.showAsDropDown(accountRow, 0, 1);
			popupShowing = true;
		}
	}

	/**
	 * Lock icon, input and eye icon are weighted 1 : 9 : 1. The eye switches the input between
	 * masked and plain text and swaps its own bitmap to match, keeping passwordVisible in step.
	 */
	private LinearLayout createPasswordRow(final Context mContext){
		LinearLayout row=new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout lockIcon=createImageLayout("fun_game_lock", 2, mContext);
		passwordInput=uiUtils.createInput(uiUtils.INPUT.PASSWORD, mContext);
		passwordInput.setTextSize(scaleValue(baseTextSize+2));
		final ImageView toggleIcon=new ImageView(mContext);
		toggleIcon.setImageBitmap(uiUtils.loadBitmap("fun_game_hide_password"));
		row.addView(lockIcon, columnParams(1.0f));
		row.addView(passwordInput, columnParams(9.0f));
		row.addView(toggleIcon, scaledColumnParams(1.0f));
		toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View view){
				if (passwordVisible) {
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					toggleIcon.setImageBitmap(uiUtils.loadBitmap("fun_game_hide_password"));
					passwordVisible = false;
				} else {
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					toggleIcon.setImageBitmap(uiUtils.loadBitmap("fun_game_check_password"));
					passwordVisible = true;
				}
			}
		});
		return row;
	}

	/**
	 * Checks the account before the password, so at most one toast appears, and each value needs
	 * at least 4 characters. For example, "abc" with any password fails on the account, while
	 * "abcd" with "123" fails on the password.
	 */
	public boolean validateInput(String account, String password) {
		if (account==null||account.length()<4) {
			Toast.makeText(context, StringHelper.getStr(context, R.string.account_request), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (password==null||password.length()<4) {
			Toast.makeText(context, StringHelper.getStr(context, R.string.password_request), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Builds one drop-down row with spacer, account text and delete button weighted 1 : 8 : 2. It
	 * also stores the new views in accountItemText and clearButton, which getView reads straight
	 * after the call, so those two steps must stay in that order.
	 */
	private LinearLayout createAccountItem(final Context context){
		LinearLayout itemLayout=new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout thirdRow=new LinearLayout(context);
		thirdRow.setOrientation(LinearLayout.VERTICAL);
		thirdRow.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		accountItemText=new TextView(context);
		accountItemText.setTextColor(0xc0000000);
		accountItemText.setTextSize(scaleValue(baseTextSize+0.5f));
		thirdRow.addView(accountItemText);
		clearButton=createImageLayout("fun_game_close_little", 2, context);

		itemLayout.addView(new View(context), columnParams(1));
		itemLayout.addView(thirdRow, columnParams(8));
		// The height is 85% of the account row's current height; for example, a 100 px row gives
		// an 85 px button.
		itemLayout.addView(clearButton, new LinearLayout.LayoutParams(
				0,
				(int)(accountRow.getHeight()*0.85)
				, 2));
		return itemLayout;
	}

	class AccountAdapter extends BaseAdapter {

		public AccountAdapter() {
		}

		@Override
		public int getCount() {
			return null ==sdkState.loginHistory ? 0 :sdkState.loginHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder=new ViewHolder();
				view=createAccountItem(context);
				holder.deleteButton=clearButton;
				holder.accountText=accountItemText;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if (holder!=null){
				// the history list is shown newest first
				int index=sdkState.loginHistory.size()-1-position;
				if(sdkState.loginHistory.get(index)==null){
					// A null entry shows as an empty row that does nothing.
					holder.accountText.setText(null);
					// Listeners are cleared because a reused row would otherwise keep the previous
					// account's handlers.
					holder.accountText.setOnClickListener(null);
					holder.deleteButton.setOnClickListener(null);
					return view;
				}
				final String account=sdkState.loginHistory.get(index).getU();
				final String password=sdkState.loginHistory.get(index).getP();

				// The row, its text and its delete button all carry the position as their id.
				view.setId(position);
				holder.bindPosition(position);

				holder.accountText.setText(account);
				// Choosing an account copies both saved values into the inputs and closes the
				// list; the final locals keep this row's values even after the row view is reused.
				holder.accountText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						accountInput.setText(account);
						passwordInput.setText(password);
						dismissPopup();
					}
				});
				// A new listener captures this row's account, so a delete after reuse targets the
				// account currently shown.
				holder.deleteButton.setOnClickListener(new DeleteClickListener(account));
			}
			return view;
		}

		class ViewHolder {
			public TextView accountText;
			public LinearLayout deleteButton;

			void bindPosition(int position) {
				deleteButton.setId(position);
				accountText.setId(position);
			}
		}

		class DeleteClickListener implements View.OnClickListener{
			final String account;
			DeleteClickListener(String account){
				this.account=account;
			}

			@Override
			public void onClick(View v) {
				// Asks for confirmation first; Cancel passes a null listener, which only closes
				// the alert.
				new AlertDialog.Builder(context).setMessage(StringHelper.getStr(context, R.string.delete_account)).setCancelable(false).
						setPositiveButton(StringHelper.getStr(context, R.string.confirm),new DeleteConfirmListener()).
						setNegativeButton(StringHelper.getStr(context, R.string.cancel),null).create().show();
			}
			class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener{
				@Override
				public void onClick(DialogInterface dialog, int which){
					// DeviceUtils removes the entry from the shared history list. Afterwards, an
					// empty list closes the drop-down; otherwise the adapter redraws the remaining
					// rows.
					DeviceUtils.removeLoginInfo(context,sdkState.loginHistory,account);

					if(sdkState.loginHistory.isEmpty()){
						dismissPopup();
					}else{
						accountAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected LinearLayout createContentView(Context context) {
		// Weights indexed into the vertical stack: spacer 0.3, inputs 3.5, spacer 0.3, login
		// button 1.5, spacer 0.4, register link 1.0, spacer 0.3.
		float allWeights[]={3.5f,0.3f,1.5f,0.4f,0.6f,0.1f,1.0f,1.5f,0.3f};
		LinearLayout mainLayout=new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout firstRow=uiUtils.createLayout(uiUtils.LAYOUT.INPUT,context);
		firstRow.setOrientation(LinearLayout.VERTICAL);

		// accountRow is also the anchor and width source for the history drop-down and the height
		// source for its delete buttons.
		accountRow=new LinearLayout(context);
		accountRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout firstCol=createImageLayout("fun_game_user",2,context);
		arrowLayout=createImageLayout("fun_game_arrow_down",0.7f,context);
		accountInput=uiUtils.createInput(uiUtils.INPUT.ACCOUT, context);
		accountInput.setTextSize(scaleValue(baseTextSize+2));
		accountRow.addView(firstCol, columnParams(1));
		accountRow.addView(accountInput, columnParams(8));
		accountRow.addView(arrowLayout, columnParams(1));

		LinearLayout secondRow=createPasswordRow(context);
		firstRow.addView(accountRow, rowLayoutParams(1));
		firstRow.addView(uiUtils.createLayout(uiUtils.LAYOUT.INPUT_LINE, context));
		// Within the inputs block, the account and password rows split the height 1 : 1, with a
		// divider line between them.
		firstRow.addView(secondRow, rowLayoutParams(1));

		loginButton=uiUtils.createButton(uiUtils.BTN.LOGIN, context);
		loginButton.setText(StringHelper.getStr(this.context, R.string.login));
		loginButton.setTextSize(scaleValue(baseTextSize+4));
		loginButton.setTextColor(Color.parseColor(SdkConstants.HEX_COLOR_BACKGROUND));

		registerButton=new TextView(context);
		registerButton.setText(StringHelper.getStr(this.context, R.string.new_user_reg));
		registerButton.setTextColor(Color.parseColor(SdkConstants.HEX_COLOR_PRIMARY));
		registerButton.setTextSize(scaleValue(baseTextSize));
		registerButton.setGravity(Gravity.CENTER);

		// Assigned here because onCreate attaches a listener to it.
		forgetButton=new ImageView(context);
		forgetButton.setImageBitmap(uiUtils.loadBitmap("fun_game_btn_forget"));

		// Language and country sit in one column and timezone and channel tag in another, with an
		// empty half-weight column between them.
		LinearLayout sixthRow=new LinearLayout(context);
		sixthRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout first=new LinearLayout(context);
		first.setOrientation(LinearLayout.VERTICAL);
		TextView language=new TextView(context);
		language.setText(sdkState.language+":");
		language.setTextSize(scaleValue(baseTextSize-2));
		language.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView country=new TextView(context);
		country.setText(sdkState.country);
		country.setTextSize(scaleValue(baseTextSize-2));
		country.setGravity(Gravity.CENTER_HORIZONTAL);
		first.addView(language);
		first.addView(country);

		LinearLayout second=new LinearLayout(context);
		second.setOrientation(LinearLayout.VERTICAL);
		TextView timezone=new TextView(context);
		timezone.setText(sdkState.timezone+":");
		timezone.setTextSize(scaleValue(baseTextSize-2));
		timezone.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView channelTag=new TextView(context);
		channelTag.setText(sdkState.channelTag);
		channelTag.setTextSize(scaleValue(baseTextSize-2));
		channelTag.setGravity(Gravity.CENTER_HORIZONTAL);
		second.addView(timezone);
		second.addView(channelTag);

		LinearLayout third=new LinearLayout(context);
		sixthRow.addView(first, columnParams(1));
		sixthRow.addView(third, columnParams(0.5f));
		sixthRow.addView(second, columnParams(1));

		mainLayout.addView(new View(context), rowLayoutParams(allWeights[8]));
		mainLayout.addView(firstRow, rowLayoutParams(allWeights[0]));
		mainLayout.addView(new View(context), rowLayoutParams(allWeights[1]));
		mainLayout.addView(loginButton, rowLayoutParams(allWeights[2]));
		mainLayout.addView(new View(context), rowLayoutParams(allWeights[3]));
		mainLayout.addView(registerButton, rowLayoutParams(allWeights[6]));
		mainLayout.addView(new View(context), rowLayoutParams(allWeights[8]));
		return mainLayout;
	}
}
