/*
 * Registers an account by one of three paths, all ending in register(). register posts a
 * RegisterRequest to the account service and closes the screen on a 200 response. The form path
 * validates the fields with checkFieldRegister and sends the password through
 * Utils.get_SHA_512_Secure together with the user name. The Google path starts the sign-in intent
 * and reads its result in onActivityResult. The Facebook path registers a callback whose Graph
 * request fills fullName and email. Both social paths use the account id as the user name and as
 * both inputs to get_SHA_512_Secure, and every path shows the shared progress dialog before
 * calling register.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.account.RegisterRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity display screen register
 */
public class RegisterActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ListenerRequestAPI, View.OnClickListener {

    private EditText edUserName;
    private EditText edUserNameFull;
    private EditText edPassWord;
    private EditText edPassWordConfirm;
    private EditText edEmail;
    private EditText edPhone;
    private RelativeLayout btnRedister;
    private ImageView imgBack;

    // Facebook login
    private CallbackManager callbackManager;
    /**
     * Shared by every path: a new dialog is shown before each register call, replacing the
     * reference, and it is dismissed in both Retrofit callbacks and in ListenerRequest.
     */
    private ProgressDialog dialog;
    private Activity mActivity;

    /**
     * Khai báo thông tin tài khoản Google
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Filled by the Google and Facebook callbacks; in the Facebook path, fullName and email keep
     * their earlier values when the Graph response lacks those keys.
     */
    private String userName = "";
    private String fullName = "";
    private String email = "";
    /**
     * Request code that links startActivityForResult in signIngGoogle to the check in
     * onActivityResult.
     */
    private int RC_SIGN_IN = 1000;

    // type request api
    private final int TYPE_REQUEST_REGISTER = 200;
    private final int TYPE_REQUEST_REGISTER_GOOGLE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        mActivity = this;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends unresolved connection errors to onConnectionFailed, through the second this
        // argument.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // initView must come before setOnClick, which attaches listeners to the views initView
        // looks up.
        initView();
        initFacebook();
        setOnClick();
    }

    /**
     * Hàm ánh xạ view
     */
    public void initView() {
        edUserName = (EditText) findViewById(R.id.edUserName);
        edUserNameFull = (EditText) findViewById(R.id.edUserNameFull);
        edPassWord = (EditText) findViewById(R.id.edPassWord);
        edPassWordConfirm = (EditText) findViewById(R.id.edPassWordConfirm);
        edEmail = (EditText) findViewById(R.id.edEmail);
        edPhone = (EditText) findViewById(R.id.edPhone);
        btnRedister = (RelativeLayout) findViewById(R.id.btnRegister);
        imgBack = (ImageView) findViewById(R.id.imgBack);
    }

    /**
     * Set sự kiện cho Click
     */
    public void setOnClick() {
        btnRedister.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        findViewById(R.id.btnLoginGoogle).setOnClickListener(this);
    }

    /**
     * Hàm đăng ký tài khoản
     *
     * @param userName  tên đăng ký
     * @param pass      pass đăng ký
     * @param fullName  tên đầy đủ
     * @param email     email đăng ký
     * @param phone     phone đăng ký
     * @param loginType loại đăng ký (google, facebook, emai,..)
     * @param extraOne  tham số bổ sung thứ nhất
     * @param extraTwo  tham số bổ sung thứ hai
     */
    public void register(String userName, String pass, String fullName, String email, String phone, String loginType, String extraOne, String extraTwo) {
        // Without a connection, no request is built and only the no-connection toast is shown.
        if (Utils.hasConnection(mActivity)) {
            RegisterRequest request = new RegisterRequest(userName, pass, fullName, email, phone, loginType, extraOne, extraTwo);
            RestClient.getInstance().getAccountService().register(request).enqueue(new Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Only status 200 counts as success; success finishes the activity and returns
                    // to the previous screen, while any other code leaves the form open for
                    // another try.
                    if (response.code() == 200) {
                        Toast.makeText(mActivity, getResources().getString(R.string.lable_register_succeed), Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.lable_register_succeed_fail), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mActivity, getResources().getString(R.string.lable_register_succeed_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                // The dialog is shown only after validation passes, so a rejected form shows just
                // a toast.
                if (checkFieldRegister()) {
                    dialog = ProgressDialog.show(this, "", "Loading...", true);
                    // The password and the user name are both trimmed, and the same trimmed user
                    // name is passed to register, so the two inputs match.
                    String pass = Utils.get_SHA_512_Secure(edPassWord.getText().toString().trim(), edUserName.getText().toString().trim());
                    register(edUserName.getText().toString().trim(), pass, edUserNameFull.getText().toString().trim(), edEmail.getText().toString().trim(), edPhone.getText().toString().trim(), Config.TYPE_LOGIN_EMAIL, "", "");
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnLoginGoogle:
                signIngGoogle();
                break;
        }
    }


    /**
     * Check các trường đăng ký
     */
    private boolean checkFieldRegister() {
        // The user name must be at least 6 characters and pass checkUserName, which repeats the
        // length test; for example, "abc_12" fails because of the underscore.
        if (edUserName.getText().toString().trim().length() < 6 || !checkUserName(edUserName.getText().toString().trim())) {
            Utils.showToast(getResources().getString(R.string.error_user_name), mActivity);
            return false;
        } else if (edUserNameFull.getText().toString().trim().length() == 0) {
            Utils.showToast(getResources().getString(R.string.error_user_namefull), mActivity);
            return false;
        } else if (edPassWord.getText().toString().trim().length() < 6 || !checkUserName(edPassWord.getText().toString().trim())) {
            Utils.showToast(getResources().getString(R.string.error_pass), mActivity);
            return false;
        } else if (!edPassWordConfirm.getText().toString().trim().equals(edPassWord.getText().toString().trim())) {
            Utils.showToast(getResources().getString(R.string.error_pass_confirm), mActivity);
            return false;
        } else if (!Utils.isValidEmail(edEmail.getText().toString().trim())) {
            Utils.showToast(getResources().getString(R.string.error_email), mActivity);
            return false;
        }
        return true;
    }

    /**
     * Function login google
     */
    private void signIngGoogle() {
        // The sign-in result comes back through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Utils.showToast(getString(R.string.lable_login_google_fail), mActivity);
    }

    /**
     * Hàm khởi tạo Facebook đăng nhập
     */
    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Success", "Login");
                // The Facebook user id becomes the user name; name and email arrive later through
                // the asynchronous Graph request.
                userName = loginResult.getAccessToken().getUserId();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            if (object.has("name")) {
                                fullName = object.getString("name");
                            }
                            if (object.has("email")) {
                                email = object.getString("email");
                            }
                            // The dialog is shown inside the Graph callback, just before register,
                            // because the data for the request is only available here.
                            dialog = ProgressDialog.show(RegisterActivity.this, "", "Loading...", true);
                            String pass = Utils.get_SHA_512_Secure(userName, userName);
                            register(userName, pass, fullName, email, "", Config.TYPE_LOGIN_FACEBOOK, "", "");
                            // Clears the Facebook session once register has been called; the
                            // RegisterRequest inside register was already built from the values
                            // above.
                            LoginManager.getInstance().logOut();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Asks Graph for id, name and email; the has() checks above cover a response that
                // lacks a field.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(RegisterActivity.this, "Login Facebook Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    //get thông tin từ Google
    private void handleSignInResult(GoogleSignInResult result) {
        // On success, the account's display name, email and id fill the shared fields, and the id
        // serves as both the user name and both inputs to get_SHA_512_Secure.
        if (result.isSuccess()) {
            dialog = ProgressDialog.show(this, "", "Loading...", true);
            GoogleSignInAccount acct = result.getSignInAccount();
            fullName = acct.getDisplayName();
            email = acct.getEmail();
            userName = acct.getId();
            String pass = Utils.get_SHA_512_Secure(userName, userName);
            register(userName, pass, fullName, email, "", Config.TYPE_LOGIN_GOOGLE, "", "");
        } else {
            Utils.showToast(getString(R.string.lable_login_google_fail), mActivity);
        }
    }

    @Override
    public void ListenerRequest(int type, JsonObject result) {
        // A "data" key counts as success and closes the screen; a "code" with a "message" shows
        // the failure toast with the server message appended.
        if (type == TYPE_REQUEST_REGISTER) {
            if (result.has("data")) {
                Toast.makeText(mActivity, getResources().getString(R.string.lable_register_succeed), Toast.LENGTH_SHORT).show();
                mActivity.finish();
            } else if (result.has("code") && result.has("message")) {
                Toast.makeText(mActivity, getResources().getString(R.string.lable_register_succeed_fail) + ": " + result.get("message").getAsString(), Toast.LENGTH_SHORT).show();
            }
        }
        // The dialog is dismissed for every type, whichever branch ran above.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Hàm check đúng format của tên đăng nhập
     *
     * @return chuỗi dạng đúng hoặc ngược lại
     */
    public boolean checkUserName(String strValue) {
        // Checks length, then characters; the regex's * would accept an empty string, but the
        // length test rejects it first. "user01" passes, "user 01" fails on the space, and "abc1!"
        // fails at length 5.
        if (strValue.length() < 6) {
            return false;
        } else if (!strValue.matches("[a-zA-Z0-9!@#$%^&*.?]*")) {
            return false;
        }
        return true;
    }
}
