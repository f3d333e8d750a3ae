/*
 * Shows a two-button confirmation dialog for a message and reports confirmation to an
 * AlertListener. The constructor only stores the activity, message and listener. openPopup
 * inflates layout_alert into a non-cancelable dialog, sizes it to the screen and wires both
 * buttons to onClick. Confirm calls listener.onConfirmAlert and then dismisses; Cancel only
 * dismisses. onClick and resize use the dialog that openPopup creates, so openPopup must run
 * first, and resize does nothing before that.
 */
package com.velmedex.cloudcamera.common;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.listener.AlertListener;

public class AlertPopup implements OnClickListener {

	private TextView tvMessage, tvTitle, tvCancel, tvConfirm;
	private Activity context;
	private String message;
	private AlertListener listener;
	private Dialog dialog;

	public AlertPopup(Activity c, String msg, AlertListener l) {
		this.context = c;
		this.listener = l;
		message = msg;
	}

	public void openPopup() {

		DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
		// Width is half the screen, or 90% in portrait: a 1080x1920 screen gives 1080*90/100 = 972
		// px, and a 1920x1080 one gives 960 px.
		int widthDia = mDisplayMetrics.widthPixels * 50 / 100;

		if (mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels) {
			widthDia = mDisplayMetrics.widthPixels * 90 / 100;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert, null);
		dialog = new Dialog(context, R.style.DialogThemeCorner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Neither the back key nor an outside touch can close it, so the two buttons are the only
		// way out.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setLayout(widthDia, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);

		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

		setOnclickView();

		tvMessage.setText(message);

	}

	private void setOnclickView() {
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			dialog.dismiss();
			break;
		case R.id.tvConfirm:
			// The listener runs before the dialog is dismissed.
			listener.onConfirmAlert();
			dialog.dismiss();
			break;

		}

	}

	/**
	 * Unlike openPopup, this also sets a fixed height: portrait is 90% wide by 50% high and
	 * landscape 50% by 90%, so a 1080x1920 screen gives 972 by 960 px.
	 */
	public void resize() {
		if (dialog != null) {
			// Get screen size
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int widthDia, heightDia;

			if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
				widthDia = displayMetrics.widthPixels * 90 / 100;
				heightDia = displayMetrics.heightPixels * 50 / 100;
			} else {
				widthDia = displayMetrics.widthPixels * 50 / 100;
				heightDia = displayMetrics.heightPixels * 90 / 100;
			}

			dialog.getWindow().setLayout(widthDia, heightDia);
		}
	}
}
