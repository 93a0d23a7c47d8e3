/*
 * Shows a confirmation dialog whose frame, title row, button row, icon and two buttons are sized
 * from a 1920 by 1080 design to the current screen, with text scaled by textScale. A click on the
 * ok button goes to GoFileManagerListener and a click on the no button goes to
 * CloseDialogListener. Both buttons report focus changes to a ButtonFocusListener built with this
 * activity, whose package-private hoverView and hoverX fields are reachable from those listeners.
 */
package com.example.testgridview;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.testgridview.util.AliliveApplication;

import kantv.yingyong.R;

public class MyDialogActivity extends Activity {
	ImageView hoverView;
	private ImageView iconView;
	private TextView titleView;
	private Button okButton;
	private Button noButton;
	float hoverX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		FrameLayout dialogMain = (FrameLayout) this
				.findViewById(R.id.lay_dialog_main);
		ViewGroup.LayoutParams layParamsMain = dialogMain.getLayoutParams();
		// On a 1280 by 720 screen the dialog is 720/1080*430 = 286 pixels high and 1280/1920*789 =
		// 526 wide after truncation.
		layParamsMain.height = (int) (AliliveApplication.screenHeight / 1080f * 430);
		layParamsMain.width = (int) (AliliveApplication.screenWidth / 1920f * 789);
		dialogMain.setLayoutParams(layParamsMain);

		LinearLayout layTitle = (LinearLayout) this
				.findViewById(R.id.lay_dialog_titile);
		FrameLayout.LayoutParams layTitleParams = (FrameLayout.LayoutParams) layTitle
				.getLayoutParams();
		layTitleParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 90);
		layTitle.setLayoutParams(layTitleParams);

		LinearLayout layBt = (LinearLayout) this
				.findViewById(R.id.lay_dialog_bt);
		FrameLayout.LayoutParams layBtParams = (FrameLayout.LayoutParams) layBt
				.getLayoutParams();
		layBtParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 209);
		layBt.setLayoutParams(layBtParams);

		hoverView = (ImageView) this.findViewById(R.id.iv_dialog_hover);
		FrameLayout.LayoutParams layParamsHoverView = (FrameLayout.LayoutParams) hoverView
				.getLayoutParams();
		layParamsHoverView.width = (int) (AliliveApplication.screenWidth / 1920f * 310);
		layParamsHoverView.height = (int) (AliliveApplication.screenHeight / 1080f * 115);
		// The hover image gets the button size of 310 by 115 and the button row's top margin of
		// 209, so it lines up over a button; 87 is its design left offset.
		layParamsHoverView.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 209);
		layParamsHoverView.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 87);
		hoverView.setLayoutParams(layParamsHoverView);

		okButton = (Button) this.findViewById(R.id.bt_ok);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.textScale * 30);
		ViewGroup.LayoutParams layParams = okButton.getLayoutParams();
		// Same 310 by 115 design size as the hover image, so the highlight covers exactly one
		// button.
		layParams.height = (int) (AliliveApplication.screenHeight / 1080f * 115);
		layParams.width = (int) (AliliveApplication.screenWidth / 1920f * 310);
		okButton.setLayoutParams(layParams);

		noButton = (Button) this.findViewById(R.id.bt_no);
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.textScale * 30);
		ViewGroup.LayoutParams layParamsNo = noButton.getLayoutParams();
		layParamsNo.height = (int) (AliliveApplication.screenHeight / 1080f * 115);
		layParamsNo.width = (int) (AliliveApplication.screenWidth / 1920f * 310);
		noButton.setLayoutParams(layParamsNo);

		iconView = (ImageView) this.findViewById(R.id.iv_dialog_icon);
		ViewGroup.LayoutParams layParamsIcon = iconView.getLayoutParams();
		layParamsIcon.width = (int) (AliliveApplication.screenWidth / 1920f * 85);
		layParamsIcon.height = (int) (AliliveApplication.screenHeight / 1080f * 81);
		iconView.setLayoutParams(layParamsIcon);

		titleView = (TextView) this.findViewById(R.id.tv_dialog_title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.textScale * 30);
		okButton.setOnClickListener(new GoFileManagerListener(this));
		okButton.setOnFocusChangeListener(new ButtonFocusListener(this));
		noButton = (Button) this.findViewById(R.id.bt_no);
		noButton.setOnFocusChangeListener(new ButtonFocusListener(this));
		noButton.setOnClickListener(new CloseDialogListener(this));
	}

}
