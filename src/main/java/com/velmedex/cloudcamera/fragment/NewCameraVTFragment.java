/*
 * Lets the user add a VT camera by name, serial and security code. The save button validates the
 * three fields, shows a ProgressDialog and posts them through addCameraViettel. That method's
 * callback dismisses the dialog and finishes the host activity on HTTP 200, or toasts an error.
 * Touches on the root layout hide the soft keyboard, and ListenerRequest handles a JSON reply for
 * the same add using the same dialog field and form fields.
 */
package com.velmedex.cloudcamera.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.NewCameraActivity;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.listener.ListenerAddCamSuccess;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.camera.AddCamViettelRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCameraVTFragment extends Fragment implements ListenerAddCamSuccess, View.OnClickListener, ListenerRequestAPI {
    /**
     * Static, so it is shared by all instances and holds the activity that attached last. Every
     * method assumes onAttach has run, and the cast there requires a NewCameraActivity host.
     */
    static NewCameraActivity mActivity;
    private EditText edAddNameCamVT, edAddSeriVT, edAddSecur;
    private RelativeLayout layoutSaveCamVT, layoutParent;
    private TextView tvCancelAddVT;
    /**
     * Created only when a save starts. Every dismissal checks it for null and for showing, so a
     * handler can run even before any save has created it.
     */
    private ProgressDialog dialog;

    public NewCameraVTFragment() {
    }

    public static NewCameraVTFragment newInstance() {
        return new NewCameraVTFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (NewCameraActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_add_camera_vt, container, false);
        initView(v);
        // Must run after initView, because it uses layoutParent.
        hideKeyBar();
        return v;
    }

    private void initView(View v) {
        layoutParent = v.findViewById(R.id.layoutParent);
        edAddNameCamVT = v.findViewById(R.id.edAddNameCamVT);
        edAddSeriVT = v.findViewById(R.id.edAddSeriVT);
        edAddSecur = v.findViewById(R.id.edAddSecur);
        layoutSaveCamVT = v.findViewById(R.id.layoutSaveCamVT);
        tvCancelAddVT = v.findViewById(R.id.tvCancelAddVT);
        layoutSaveCamVT.setOnClickListener(this);
        tvCancelAddVT.setOnClickListener(this);
    }

    private void hideKeyBar() {
        // Hides the keyboard on any touch of the root layout. Returning false leaves the touch
        // unconsumed, so the event is not marked as handled here.
        layoutParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSaveCamVT:
                if (checkField()) {
                    if (Utils.hasConnection(mActivity)) {
                        // The four-argument show gives an indeterminate dialog with no title,
                        // which stays up until a response handler dismisses it.
                        dialog = ProgressDialog.show(mActivity, "",
                                "Loading...", true);
                        // Arguments are passed as serial, code, name, and addCameraViettel
                        // reorders them to name, serial, code for the request object.
                        addCameraViettel(edAddSeriVT.getText().toString().trim(), edAddSecur.getText().toString().trim(), edAddNameCamVT.getText().toString().trim());
                    } else
                        Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
                }
                break;
            case R.id.tvCancelAddVT:
                mActivity.onBackPressed();
                break;
        }
    }


    /**
     * Checks name, serial, then security code, and toasts only the first one that is empty after
     * trimming. Whitespace-only input therefore counts as empty.
     */
    private boolean checkField() {
        if (edAddNameCamVT.getText().toString().trim().length() == 0) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_name_cam), mActivity);
            return false;
        }
        if (edAddSeriVT.getText().toString().trim().length() == 0) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_seri), mActivity);
            return false;
        }
        if (edAddSecur.getText().toString().trim().length() == 0) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_code_secur), mActivity);
            return false;
        }
        return true;
    }

    private void addCameraViettel(String seri, String code, String name) {
        // Only HTTP 200 counts as success: the three fields are cleared and the host is finished.
        // Other codes and transport failures toast lable_error_add and keep the input for a retry.
        RestClient.getInstance().getCameraService().addCamViettel(new AddCamViettelRequest(name, seri, code)).enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.code() == 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_add_success), mActivity);
                    edAddNameCamVT.setText("");
                    edAddSeriVT.setText("");
                    edAddSecur.setText("");
                    mActivity.finish();
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_error_add), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_error_add), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void ListenerRequest(int request, JsonObject object) {
        if (object == null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        switch (request) {
            case TypeRequestAPI.TYPE_REQUEST_ADD_CAMERA_VT:
                if (object.has("code")) {
                    if (object.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_error_add), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (object.has("data")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_add_success), mActivity);
                        edAddNameCamVT.setText("");
                        edAddSeriVT.setText("");
                        edAddSecur.setText("");
                        mActivity.finish();
                    }
                }
                break;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDone() {
        mActivity.onBackPressed();
    }

    @Override
    public void onContinue() {

    }
}
