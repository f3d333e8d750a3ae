/*
 * Builds its layout in code: a padded vertical LinearLayout holding a message and a button with
 * the id btnAndroid. ButterKnife then binds that button to the field. Its click listener dismisses
 * the dialog and starts an ACTION_VIEW intent for updateUrl.
 */
package com.velmedex.cloudcamera.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;

import butterknife.ButterKnife;

/**
 * Tells that a new version of the app is out; its button (btnAndroid, bound by ButterKnife through
 * DialogAlertUpdate_ViewBinding) opens the update address and closes the dialog.
 */
public class DialogAlertUpdate extends Dialog {

    Button btnAndroid;

    public DialogAlertUpdate(Context context, final String updateUrl) {
        super(context, R.style.DialogThemeCorner);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels and rounds; at density 1.5 this gives 24 px on every side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(R.string.string_update);
        layout.addView(message);
        Button button = new Button(context);
        // ButterKnife finds the field's view by this id, so the id here and the one the binding
        // looks up must match.
        button.setId(R.id.btnAndroid);
        button.setText(R.string.lable_update);
        layout.addView(button);
        setContentView(layout);
        // Must come after setContentView, because the lookup searches the content that was just
        // set.
        ButterKnife.bind(this);
        btnAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
            }
        });
    }
}
