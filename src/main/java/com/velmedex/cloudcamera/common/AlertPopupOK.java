/*
 * Shows a message as a one-button notice with no callback, using the same layout_alert dialog.
 * openPopup hides the confirm view, relabels the cancel view with the lable_close string and wires
 * both views to onClick, where either one only dismisses the dialog. There is no listener. resize
 * works only after openPopup has created the dialog, and it uses the same screen-based sizes.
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

public class AlertPopupOK implements OnClickListener {

	private TextView tvMessage, tvTitle, tvCancel, tvConfirm;
	private Activity context;
	private String message;
	private Dialog dialog;

	public AlertPopupOK(Activity c, String msg) {
		this.context = c;
		message = msg;
	}

	public void openPopup() {

		DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
		// Half the screen width, or 90% in portrait; the height wraps the content.
		int widthDia = mDisplayMetrics.widthPixels * 50 / 100;

		if (mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels) {
			widthDia = mDisplayMetrics.widthPixels * 90 / 100;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert, null);
		dialog = new Dialog(context, R.style.DialogThemeCorner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setLayout(widthDia, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);

		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
		// Confirm is removed from the layout with GONE, which leaves the relabelled cancel view as
		// the only close button.
		tvConfirm.setVisibility(View.GONE);
		setOnclickView();

		tvMessage.setText(message);
		tvCancel.setText(context.getResources().getString(R.string.lable_close));

	}

	private void setOnclickView() {
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
	}

	/**
	 * Both cases only dismiss; nothing is reported to the caller.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			dialog.dismiss();
			break;
		case R.id.tvConfirm:
			dialog.dismiss();
			break;

		}

	}

	/**
	 * Portrait gives 90% width by 50% height and landscape 50% by 90%; before openPopup the dialog
	 * is null and nothing happens.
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
