/*
 * Shows a non-cancelable confirmation dialog with a message supplied by the caller, and calls the
 * listener's onConfirmAdd when the user confirms. openPopup sizes the window from the screen
 * orientation with a height that wraps the content, and then fills in the message. Both buttons
 * dismiss the dialog. resize can later replace the height with a fixed share of the screen.
 */
package com.velmedex.cloudcamera.popup;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.listener.ConfirmAddOtherListener;

public class PopupConfirmAddOtherCamPrice implements View.OnClickListener{
	private Activity context;
	private String message;
	private ConfirmAddOtherListener listener;
	
	public PopupConfirmAddOtherCamPrice(Activity context, String message, ConfirmAddOtherListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.message = message;
	}
	/**
	 * Null until openPopup runs; resize checks it, while onClick assumes it is set.
	 */
	private Dialog dialog;
	
	private TextView tvCancel,
	tvConfirm, tvTitle,tvMessage;
	
	public  void openPopup(){
		int width;
		// The height wraps the content, so the dialog grows with the message length.
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Width is 90% of a portrait screen or 50% of a landscape one, for example 1080 px wide
		// gives 972 px.
		if(displayMetrics.widthPixels<displayMetrics.heightPixels){
			width = displayMetrics.widthPixels * 90 / 100;
		}
		else{
			width = displayMetrics.widthPixels * 50 / 100;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_confirm_price, 
				null);
		dialog = new Dialog(context, R.style.DialogThemeCorner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setLayout(width,height );
		dialog.getWindow().setGravity(Gravity.CENTER);
		tvTitle=view.findViewById(R.id.tvTitle);
		tvMessage=view.findViewById(R.id.tvMessage);
		tvCancel	=view.findViewById(R.id.tvCancel);
		tvConfirm	=view.findViewById(R.id.tvConfirm);
		
		setOnclickView();
		// The message is set after the views are found, because tvMessage is null before
		// findViewById.
		tvMessage.setText(message);
		
		
	}

	private void setOnclickView() {
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCancel:
			dialog.dismiss();
			break;
		case R.id.tvConfirm:
			// The listener runs before the dialog closes.
			listener.onConfirmAdd();
			dialog.dismiss();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Unlike openPopup, this sets a fixed height: half of a portrait screen or 90% of a landscape
	 * one.
	 */
	public void resize(){
		if(dialog!=null){
			int width;
			int height;
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			if(displayMetrics.widthPixels<displayMetrics.heightPixels){
				width = displayMetrics.widthPixels * 90 / 100;
				height = displayMetrics.heightPixels * 50/ 100;
			}
			else{
				width = displayMetrics.widthPixels * 50 / 100;
				height = displayMetrics.heightPixels * 90/ 100;
			}
			dialog.getWindow().setLayout(width,height );
		}
	}
}
