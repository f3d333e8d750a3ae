/*
 * Shows a yes/no dialog with a given message and reports the answer to a ListenerAddCamSuccess.
 * openPopup builds and shows the dialog; back presses and outside touches do not close it, so it
 * ends only through its two buttons. resize can later replace its size.
 */
package com.velmedex.cloudcamera.popup;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.listener.ListenerAddCamSuccess;

public class PopupAddSuccess implements OnClickListener {
    private Activity context;
    private Dialog dialog;
    private ListenerAddCamSuccess listener;
    private String message;

    private TextView tvTitle, tvMessage;
    private TextView tvCancel, tvConfirm;

    public PopupAddSuccess(Activity context, String message, ListenerAddCamSuccess listener) {
        this.context = context;
        this.listener = listener;
        this.message = message;
    }


    public void openPopup() {
        int width;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 90% of the screen width in portrait and 50% in landscape, with the height fitted to the
        // content: a portrait screen 1080 wide gives 972.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            width = displayMetrics.widthPixels * 90 / 100;
        } else {
            width = displayMetrics.widthPixels * 50 / 100;
        }
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.layout_alert, null);
        dialog = new Dialog(context, R.style.DialogThemeCorner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewLayout);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvTitle = viewLayout.findViewById(R.id.tvTitle);
        tvMessage = viewLayout.findViewById(R.id.tvMessage);
        tvCancel = viewLayout.findViewById(R.id.tvCancel);
        // The cancel and confirm buttons are relabelled with the no and yes strings.
        tvCancel.setText(context.getResources().getString(R.string.lable_No));
        tvConfirm = viewLayout.findViewById(R.id.tvConfirm);
        tvConfirm.setText(context.getResources().getString(R.string.lable_yes));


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
                // No dismisses before calling onDone, while Yes calls onContinue before
                // dismissing, so only onContinue runs while the dialog is still showing.
                dialog.dismiss();
                listener.onDone();
                break;
            case R.id.tvConfirm:
                listener.onContinue();
                dialog.dismiss();
                break;
        }
    }

    /**
     * Unlike openPopup, this sets the height to a share of the screen instead of fitting the
     * content: portrait 1080x1920 gives 972x960, landscape 1920x1080 gives 960x972. Does nothing
     * before openPopup.
     */
    public void resize() {
        if (dialog != null) {
            int width;
            int height;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                width = displayMetrics.widthPixels * 90 / 100;
                height = displayMetrics.heightPixels * 50 / 100;
            } else {
                width = displayMetrics.widthPixels * 50 / 100;
                height = displayMetrics.heightPixels * 90 / 100;
            }

            dialog.getWindow().setLayout(width, height);
        }
    }
}
