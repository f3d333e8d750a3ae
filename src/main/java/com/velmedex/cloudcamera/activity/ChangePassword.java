/*
 * Changes the user's password. Three input fields are validated, the old and new passwords are
 * hashed, and the result is sent to the account service. onClick runs checkInput, and only if that
 * passes, getChangePass, which opens a progress dialog stored in a field. The dialog is closed by
 * whichever callback answers. A 200 reply closes the screen. ListenerRequest offers a second,
 * JSON-based path for request code 300 that can also show the server's error message.
 */
package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.account.PasswordRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends Activity implements ListenerRequestAPI, View.OnClickListener {
    private RelativeLayout btnResetPassword;
    /**
     * This is the only request id that ListenerRequest acts on.
     */
    private final int TYPE_REQUEST_CHANGE_PASS = 300;
    /**
     * The dialog is created per request in getChangePass. It is null-checked wherever it is
     * dismissed because ListenerRequest can run before any request has opened it.
     */
    private ProgressDialog dialog;
    private Activity mActivity;
    private EditText edOldPass, edNewPass, edNewPassConfirm;
    private ImageView imgBack;
    private ScrollView layoutChangeParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_password);
        mActivity = this;
        initView();
    }

    private void initView() {
        layoutChangeParent = (ScrollView) findViewById(R.id.layoutChangeParent);
        btnResetPassword = (RelativeLayout) findViewById(R.id.btnResetPassword);
        btnResetPassword.setOnClickListener(this);

        edOldPass = (EditText) findViewById(R.id.edOldPass);
        edNewPass = (EditText) findViewById(R.id.edNewPass);
        edNewPassConfirm = (EditText) findViewById(R.id.edNewPassConfirm);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        layoutChangeParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. For example,
     * "abc12" fails the new-password check because it has length 5, and a mismatched confirmation
     * is reported only after the new password passes.
     */
    private boolean checkInput() {

        if (edOldPass.getText().toString().trim().length() == 0) {
            Utils.showToast(getString(R.string.error_pass), mActivity);
            return false;
        }

        // checkPassword also limits the new password to the allowed character set.
        if (edNewPass.getText().toString().trim().length() < 6 || !checkPassword(edNewPass.getText().toString().trim())) {
            Utils.showToast(getString(R.string.error_pass_new), mActivity);
            return false;
        }

        // Both sides are trimmed, so "secret1" and "secret1 " count as equal.
        if (!edNewPass.getText().toString().trim().equals(edNewPassConfirm.getText().toString().trim())) {
            Utils.showToast(getString(R.string.error_pass_new_confirm), mActivity);
            return false;
        }
        return true;
    }

    //Change Password
    private void getChangePass() {
        dialog = ProgressDialog.show(this, "", "Loading...", true);
        // Each password is hashed together with the stored user name, so the request carries only
        // the two hashed values and never the typed text.
        RestClient.getInstance().
                getAccountService().
                changePassword(new PasswordRequest(
                        Utils.get_SHA_512_Secure(edOldPass.getText().toString().trim(), Prefs.getInstance().getStringValue(ChangePassword.this, Contants.KEY_SHA_UER_NAME)),
                        Utils.get_SHA_512_Secure(edNewPass.getText().toString().trim(), Prefs.getInstance().getStringValue(ChangePassword.this, Contants.KEY_SHA_UER_NAME))
                )).enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A 200 shows success and closes the screen. Any other code shows the failure
                // toast and keeps the form so the user can retry.
                if (response.code() == 200) {
                    Toast.makeText(mActivity, getResources().getString(R.string.lable_change_pass_succeed), Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.lable_change_pass_fail), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResetPassword:
                if (checkInput()) {
                    getChangePass();
                }
                break;

            case R.id.imgBack:
                mActivity.finish();
                break;


            default:
                break;
        }
    }

    /**
     * Listener Request
     *
     * @t- Type Request *
     */
    @Override
    public void ListenerRequest(int t, JsonObject message) {
        // A reply with "data" means success and closes the screen. A reply with both "code" and
        // "message" appends the server's message to the failure toast, and a reply with neither
        // shows nothing.
        switch (t) {
            case TYPE_REQUEST_CHANGE_PASS:
                if (message.has("data")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.lable_change_pass_succeed), Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                } else if (message.has("code") && message.has("message")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.lable_change_pass_fail) + ": " + message.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // This runs after the switch for any request id, so the dialog closes even for unhandled
        // ids.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * The new password must be at least 6 characters, drawn only from letters, digits and the
     * listed symbols. For example, "Pass@12" passes, while "pass 12" fails the pattern because of
     * the space.
     */
    public boolean checkPassword(String password) {
        if (password.length() < 6)
            return false;

        if (!password.matches("[a-zA-Z0-9!@#$%^&*.?]*"))
            return false;

        return true;
    }
}
