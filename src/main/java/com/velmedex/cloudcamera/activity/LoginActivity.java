package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.model.account.AccountModel;
import com.velmedex.cloudcamera.model.account.LoginRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen: logs in with user name and password, or goes straight on with a stored session.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edUserName;
    private EditText edPassWord;
    private ProgressDialog dialog;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (Prefs.getInstance().getBooleanValue(this, Config.LOGIN_STATUS)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        edUserName = (EditText) findViewById(R.id.edUserName);
        edPassWord = (EditText) findViewById(R.id.edPassWord);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        if (getIntent().getIntExtra(Config.REFRESH_TOKEN_ERROR, 0) == 1) {
            Utils.showToast(getString(R.string.error_session_end), mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRegister) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v.getId() == R.id.btnLogin) {
            String userName = edUserName.getText().toString().trim();
            String pass = edPassWord.getText().toString().trim();
            if (userName.length() == 0 || pass.length() == 0) {
                Utils.showToast(getString(R.string.error_login_empty), mActivity);
            } else if (Utils.hasConnection(mActivity)) {
                login(userName, Utils.get_SHA_512_Secure(pass, userName));
            } else {
                Utils.showToast(getString(R.string.error_noconnect), mActivity);
            }
        }
    }

    private void login(final String userName, String pass) {
        dialog = ProgressDialog.show(this, "", "Loading...", true);
        LoginRequest request = new LoginRequest(userName, pass, Config.TYPE_LOGIN_EMAIL, Utils.getDeviceID(this));
        RestClient.getInstance().getAccountService().login(request).enqueue(new Callback<AccountModel>() {
            @Override
            public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
                dialog.dismiss();
                if (response.code() == 200) {
                    AccountModel account = response.body();
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_ACCET_TOKEN, account.getAccessToken());
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_REFRESH_TOKEN, account.getRefreshToken());
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_UER_NAME, userName);
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_FULL_NAME, account.getFullName());
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_TYPE_LOGIN, Config.TYPE_LOGIN_EMAIL);
                    Prefs.getInstance().putBooleanValue(mActivity, Config.LOGIN_STATUS, true);
                    openMain();
                } else {
                    Utils.showToast(getString(R.string.error_login), mActivity);
                }
            }

            @Override
            public void onFailure(Call<AccountModel> call, Throwable t) {
                dialog.dismiss();
                Utils.showToast(getString(R.string.error_connect_api), mActivity);
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
