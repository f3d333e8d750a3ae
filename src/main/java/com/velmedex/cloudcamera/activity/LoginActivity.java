/*
 * Skips login when a stored flag says a session exists, and otherwise runs one of three logins:
 * typed user name and password, Facebook, or Google. The two social paths arrive through the
 * Facebook callback or onActivityResult and feed loginWithId, which, like the typed path, ends in
 * login. login posts a LoginRequest with the device id, stores the returned tokens, names and
 * login type in Prefs, sets the login flag and opens MainActivity, finishing this screen.
 */
package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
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
 * Start screen: logs in with user name and password, or with a Facebook or Google account as
 * RegisterActivity registered it, or goes straight on with a stored session.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private EditText edUserName;
    private EditText edPassWord;
    private ProgressDialog dialog;
    private Activity mActivity;

    // Facebook and Google login
    private CallbackManager callbackManager;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result.
     */
    private int RC_SIGN_IN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // With the flag a past successful login set, openMain finishes this activity before any
        // view, Google client or Facebook callback is set up, so none of those fields are used on
        // that path.
        if (Prefs.getInstance().getBooleanValue(this, Config.LOGIN_STATUS)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        edUserName = (EditText) findViewById(R.id.edUserName);
        edPassWord = (EditText) findViewById(R.id.edPassWord);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.btnLoginGoogle).setOnClickListener(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        initFacebook();
        // Another screen can start this one with REFRESH_TOKEN_ERROR set to 1 to show the
        // session-ended message; a missing extra reads as 0 and shows nothing.
        if (getIntent().getIntExtra(Config.REFRESH_TOKEN_ERROR, 0) == 1) {
            Utils.showToast(getString(R.string.error_session_end), mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRegister) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v.getId() == R.id.btnLoginGoogle) {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
        } else if (v.getId() == R.id.btnLogin) {
            // Both fields are trimmed, so input of only spaces counts as empty and is rejected
            // below without a request.
            String userName = edUserName.getText().toString().trim();
            String pass = edPassWord.getText().toString().trim();
            if (userName.length() == 0 || pass.length() == 0) {
                Utils.showToast(getString(R.string.error_login_empty), mActivity);
            } else if (Utils.hasConnection(mActivity)) {
                // The password is sent as the value Utils.get_SHA_512_Secure derives from it with
                // the user name, not as typed; login still stores the plain user name.
                login(userName, Utils.get_SHA_512_Secure(pass, userName), Config.TYPE_LOGIN_EMAIL);
            } else {
                Utils.showToast(getString(R.string.error_noconnect), mActivity);
            }
        }
    }

    /**
     * A Facebook or Google account logs in as RegisterActivity registered it: its id as user name,
     * SHA-512(id, id) as password.
     */
    private void loginWithId(String id, String loginType) {
        login(id, Utils.get_SHA_512_Secure(id, id), loginType);
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginWithId(loginResult.getAccessToken().getUserId(), Config.TYPE_LOGIN_FACEBOOK);
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "Login Facebook Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Each result first goes to the Facebook callback manager, which hands a Facebook login on
        // to the callback from initFacebook; only the Google request code is handled here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A cancelled or failed Google sign-in takes the else branch and shows a message; no
            // request is sent.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                loginWithId(acct.getId(), Config.TYPE_LOGIN_GOOGLE);
            } else {
                Utils.showToast(getString(R.string.lable_login_google_fail), mActivity);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("LoginActivity", connectionResult.toString());
    }

    private void login(final String userName, String pass, final String loginType) {
        // The dialog cannot be cancelled by the user and stays up until one of the two callbacks
        // below dismisses it.
        dialog = ProgressDialog.show(this, "", "Loading...", true);
        LoginRequest request = new LoginRequest(userName, pass, loginType, Utils.getDeviceID(this));
        RestClient.getInstance().getAccountService().login(request).enqueue(new Callback<AccountModel>() {
            @Override
            public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
                dialog.dismiss();
                // Only status 200 counts as success; any other status shows the generic login
                // error and leaves Prefs untouched.
                if (response.code() == 200) {
                    AccountModel account = response.body();
                    // Tokens, user name, full name and login type are written before LOGIN_STATUS,
                    // so the flag onCreate checks is set last.
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_ACCET_TOKEN, account.getAccessToken());
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_REFRESH_TOKEN, account.getRefreshToken());
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_UER_NAME, userName);
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_FULL_NAME, account.getFullName());
                    Prefs.getInstance().putStringValue(mActivity, Config.KEY_SHA_TYPE_LOGIN, loginType);
                    Prefs.getInstance().putBooleanValue(mActivity, Config.LOGIN_STATUS, true);
                    openMain();
                } else {
                    Utils.showToast(getString(R.string.error_login), mActivity);
                }
            }

            @Override
            public void onFailure(Call<AccountModel> call, Throwable t) {
                // Called for a transport failure such as no network or an unreadable body, not for
                // an error status.
                dialog.dismiss();
                Utils.showToast(getString(R.string.error_connect_api), mActivity);
            }
        });
    }

    private void openMain() {
        // finish removes the login screen, so Back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
