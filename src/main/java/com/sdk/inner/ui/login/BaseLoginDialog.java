/*
 * Builds the shared frame of the login dialogs: a header row with a back button, a logo and a
 * close button, above a centred body that each subclass supplies through createContentView.
 * onCreate builds the whole tree and sets it as the content view. The body is created, and
 * backButton and closeButton are assigned, only during super.onCreate, so subclasses can use them
 * once that call returns.
 */
package com.sdk.inner.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sdk.inner.ui.BaseDialog;
import com.sdk.inner.ui.uiUtils;

import java.util.Arrays;

public abstract class BaseLoginDialog extends BaseDialog{
	
	protected final float baseTextSize=10;
	
	protected LinearLayout backButton;
	protected LinearLayout closeButton;
	
	public BaseLoginDialog(Context context){
		super(BaseDialog.TYPE.LOGIN_DIALOG, context);
	}
	/**
	 * Stacks the header over the body in a 1.5 : 3.5 height split, so the header takes 30% of the
	 * height. The body is built first but added second; the order of addView, not of creation,
	 * decides top-to-bottom placement.
	 */
	private LinearLayout createLoginLayout(Context context){
		float[] allWeights={1.5f,3.5f};
		LinearLayout loginLayout=uiUtils.createLayout(uiUtils.LAYOUT.LOGIN_BASE, context);
		loginLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout thirdRow=new LinearLayout(context);
		thirdRow.setOrientation(LinearLayout.HORIZONTAL);
		thirdRow.setGravity(Gravity.CENTER);
		thirdRow.setWeightSum(9);

		LinearLayout secondRow=createContentView(context);
		// With a weight sum of 9 and the body given 7, the body takes 7/9 of the width, and CENTER
		// gravity leaves equal empty margins on both sides.
		thirdRow.addView(secondRow, columnParams(7));
		LinearLayout firstRow=createHeaderLayout(context);

		loginLayout.addView(firstRow, rowLayoutParams(allWeights[0]));
		loginLayout.addView(thirdRow, rowLayoutParams(allWeights[1]));

		return loginLayout;
	}

	/**
	 * Three columns weighted 1.5 : 7.0 : 1.0 across the width. In the side columns only the
	 * leading weights go to the button: back gets 1.0+1.3 = 2.3 of 4.8 and close gets 0.3+0.8 =
	 * 1.1 of 2.1. Each button therefore sits in the upper part of its column and the rest of the
	 * column stays empty.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LinearLayout createHeaderLayout(Context context){
		float firstRowWeights[]={1.5f,7.0f,1.0f};
		float firstColWeights[]={1.0f,1.3f,2.5f};
		float thirdColWeights[]={0.3f,0.8f,1.0f};
		
		LinearLayout head=new LinearLayout(context);
		head.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout firstColumn=new LinearLayout(context);
		firstColumn.setOrientation(LinearLayout.VERTICAL);
		firstColumn.setWeightSum(sumWeights(firstColWeights));
		backButton=createWeightedImageLayout("fun_game_btn_back", Arrays.copyOfRange(firstColWeights, 0, 2), context);
		firstColumn.addView(backButton, rowLayoutParams(sumWeights(firstColWeights,2)));
		
		LinearLayout secondColumn= createWeightedImageLayout("fun_game_logo_land", new float[]{1.0f,4.0f,1.0f}, context);
		
		LinearLayout thirdColumn=new LinearLayout(context);
		thirdColumn.setOrientation(LinearLayout.VERTICAL);
		thirdColumn.setWeightSum(sumWeights(thirdColWeights));
		closeButton=createWeightedImageLayout("fun_game_close_big", Arrays.copyOfRange(thirdColWeights, 0, 2), context);
		thirdColumn.addView(closeButton, rowLayoutParams(sumWeights(thirdColWeights,2)));
		head.addView(firstColumn, columnParams(firstRowWeights[0]));
		head.addView(secondColumn, columnParams(firstRowWeights[1]));
		head.addView(thirdColumn, columnParams(firstRowWeights[2]));
		
		return head;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LinearLayout loginLayout=createLoginLayout(context);
		setContentView(loginLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	protected abstract LinearLayout createContentView(Context context);

	/**
	 * Totals every weight for use as a column's weight sum; an empty array gives 0.
	 */
	protected float sumWeights(float[] weights){
		float sum = 0;

		for(float w:weights)
			sum+=w;
		return sum;
	}
	// sums the leading weights; the first one is always included
	protected float sumWeights(float[] weights,int count){
		float sum = 0;

		for(float w:weights){
			sum+=w;
			if(--count<=0){
				break;
			}
		}
		return sum;
	}
}
