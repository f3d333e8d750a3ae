/*
 * Shows a modal confirmation dialog for deleting one camera and reports the user's choice through
 * AlertListenerDeleteCam. The constructor only stores the activity, message, listener and camera
 * id. openPopup inflates and shows the dialog and routes both buttons to onClick. resize only acts
 * once openPopup has created the dialog. Confirm passes the stored id to the listener, and cancel
 * only closes the dialog.
 */
package com.velmedex.cloudcamera.camera;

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

public class AlertPopupDeleteCam implements View.OnClickListener {
	private Activity context;
	private TextView tvCancel;
	private  TextView tvTitle;
	private TextView tvMessage;
	private TextView tvConfirm;
	private Dialog dialog;
	private String message;
	private AlertListenerDeleteCam listener;
	private String cameraId;

	public AlertPopupDeleteCam(Activity _context, String mess, AlertListenerDeleteCam _listener, String _cameraId) {
		this.context = _context;
		this.listener = _listener;
		this.message = mess;
		this.cameraId = _cameraId;
	}

	public void openPopup() {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int widthScreen = displayMetrics.widthPixels;
		int heightScreen = displayMetrics.heightPixels;
		int width = 0;
		// Width is 90% of the screen in portrait and 50% otherwise, e.g. 1080x1920 gives 972 px
		// and 1920x1080 gives 960 px.
		if (widthScreen < heightScreen) {
			width = widthScreen * 90/100;
		} else {
			width = widthScreen * 50 /100;
		}


		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_alert, null);
		dialog = new Dialog(context,R.style.DialogThemeCorner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Not cancelable, so back or an outside tap cannot close it; only the two buttons dismiss
		// it.
		dialog.setCancelable(false);
		dialog.show();

		// The window size is applied after show(), and the height stays at wrap content.
		dialog.getWindow().setLayout(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);

		tvTitle = view.findViewById(R.id.tvTitle);
		tvMessage = view.findViewById(R.id.tvMessage);
		tvCancel = view.findViewById(R.id.tvCancel);
		tvConfirm = view.findViewById(R.id.tvConfirm);
		setOnclickView();
		tvMessage.setText(message);

	}

	private void setOnclickView() {
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCancel:
				dialog.dismiss();
				break;
			case R.id.tvConfirm:

				// The listener runs before dismiss, so the delete request starts while the dialog
				// is still on screen.
				listener.onDeleteCam(cameraId);
				dialog.dismiss();

				break;
		}
	}

	/**
	 * Recomputes the dialog size from the current display metrics, and does nothing before
	 * openPopup. Unlike openPopup it also fixes the height: half the screen height in portrait and
	 * 90% otherwise, e.g. 1920x1080 gives 960x972 px.
	 */
	public void resize() {
		if (dialog != null) {
			DisplayMetrics displayMetrics =context.getResources().getDisplayMetrics();
			int widthScreen = displayMetrics.widthPixels;
			int heightScreen = displayMetrics.heightPixels;
			int width ;
			int height;
			if (widthScreen < heightScreen) { // portrait
				width = widthScreen * 90/100;
				height = heightScreen * 50 /100;
			} else {
				width = widthScreen * 50 /100;
				height = heightScreen * 90/100;
			}

			dialog.getWindow().setLayout(width, height);
		}
	}
}
