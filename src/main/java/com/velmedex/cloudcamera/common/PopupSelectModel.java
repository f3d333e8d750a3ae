/*
 * Shows a modal dialog that lists camera models and passes the tapped one to a
 * ChooseModleCamersListener. The constructor copies the caller's models into the popup's own list.
 * openPopup() must run first: it sizes the window from the display metrics, builds the dialog and
 * wires the adapter, row taps and buttons. resize() later reapplies the same sizing, and it does
 * nothing until openPopup() has created the dialog. Only a row tap reports a choice; Cancel and
 * Confirm just close the dialog.
 */
package com.velmedex.cloudcamera.common;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.adapter.ModelCameraAdapter;
import com.velmedex.cloudcamera.listener.ChooseModleCamersListener;
import com.velmedex.cloudcamera.model.ObjModelCamera;

import java.util.ArrayList;
import java.util.List;

public class PopupSelectModel implements View.OnClickListener {

    private Dialog dialog;
    private String message;

    private Activity context;
    private ChooseModleCamersListener listener;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private ListView lvModelCamera;
    private ModelCameraAdapter modelCameraAdapter;
    /**
     * Filled by addAll into a fresh list, so later adds or removes on the caller's list don't
     * reach the adapter; the model objects themselves are shared.
     */
    private List<ObjModelCamera> listModelCamera = new ArrayList<>();

    public PopupSelectModel(Activity context, List<ObjModelCamera> listModelCamera, ChooseModleCamersListener listener) {
        this.context = context;
        this.listener = listener;
        this.listModelCamera.addAll(listModelCamera);
    }

    public void openPopup() {
        int screenWidth;
        int screenHeight;
        int width;
        int height;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Portrait takes 90% of the width and 60% of the height, e.g. 1080x1920 gives 972x1152;
        // landscape takes 50% and 90%, e.g. 1920x1080 gives 960x972. A square screen falls into
        // the landscape branch.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            width = screenWidth * 90 / 100;
            height = screenHeight * 60 / 100;
        } else {
            width = displayMetrics.widthPixels * 50 / 100;
            height = displayMetrics.heightPixels * 90 / 100;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_model_camera, null);
        dialog = new Dialog(context, R.style.DialogThemeCorner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Not cancelable, so the back key and outside touches won't close it; only a row tap or
        // the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        // The size is applied after show(), and getWindow() is dereferenced without a null check.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);

        tvTitle = view.findViewById(R.id.tvTitle);
        lvModelCamera = view.findViewById(R.id.lvModelCamera);
        lvModelCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // modelCameraAdapter is assigned just below, which is before any tap can arrive;
                // after passing the chosen item, the dialog closes.
                listener.onChoose((ObjModelCamera) modelCameraAdapter.getItem(i));
                dialog.dismiss();
            }
        });
        modelCameraAdapter = new ModelCameraAdapter(listModelCamera, context);
        lvModelCamera.setAdapter(modelCameraAdapter);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);

        // Must follow the findViewById calls for tvCancel and tvConfirm, or the listener setup
        // dereferences null.
        setOnclickView();
    }

    private void setOnclickView() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons only dismiss, so the listener is never called from here and a choice
        // happens only through a row tap.
        switch (view.getId()) {
            case R.id.tvCancel:
                dialog.dismiss();
                break;

            case R.id.tvConfirm:
                dialog.dismiss();
                break;

        }
    }

    /**
     * The null check makes a call before openPopup() a no-op; it recomputes width and height with
     * the same 90/60 and 50/90 percent rules but doesn't reapply the gravity.
     */
    public void resize() {
        if (dialog!=null) {
            int screenWidth;
            int screenHeight;
            int width;
            int height;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
                width = screenWidth * 90 / 100;
                height = screenHeight * 60 / 100;
            } else {
                width = displayMetrics.widthPixels * 50 / 100;
                height = displayMetrics.heightPixels * 90 / 100;
            }

            dialog.getWindow().setLayout(width, height);
        }
    }
}
