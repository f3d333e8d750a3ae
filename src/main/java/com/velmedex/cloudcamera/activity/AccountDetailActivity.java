/*
 * Shows the signed-in user's profile, loads it from the account service when the screen opens, and
 * lets the user edit and save it. onCreate calls initView to bind the widgets and then
 * getDetailAcc, whose callback passes the server's account to setDetail to fill the form. The
 * confirm button rejects a blank full name; otherwise getUpdateAcc sends the trimmed field values
 * and, on success, caches the new full name in Prefs. The back, history and change-password
 * controls close the screen or open other screens, and the change-password link is shown only for
 * one account type.
 */
package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.history.HistoryActivity;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjAccount;
import com.velmedex.cloudcamera.model.account.AccountRequest;
import com.velmedex.cloudcamera.model.account.ParentAccountDetailModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountDetailActivity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI {

    /**
     * The editable fields and the email label are read back in getUpdateAcc, so whatever they show
     * is what gets sent.
     */
    private EditText edFullName, edPhoneNumber, edPersonalId, edAddress;
    private TextView lblEmail, lblUserName;
    private RelativeLayout layoutAccConfirm;
    private ObjAccount objAccount;
    private TextView tvChangePass;
    /**
     * Static and overwritten by each new instance in onCreate; used as the context for
     * connectivity checks, toasts and the intents in onClick.
     */
    static Activity mActivity;
    private ScrollView layoutAccParent;
    private ImageView imgBack, imgHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_detail);
        // Must be set before initView and getDetailAcc, because getDetailAcc checks connectivity
        // and shows the spinner through mActivity.
        mActivity = this;
        initView();
        // Runs after initView because the response callback writes into the bound widgets.
        getDetailAcc();
    }

    private void initView() {
        layoutAccParent = (ScrollView) findViewById(R.id.layoutAccParent);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgHistory = (ImageView) findViewById(R.id.imgHistory);
        layoutAccConfirm = (RelativeLayout) findViewById(R.id.layoutAccConfirm);
        tvChangePass = (TextView) findViewById(R.id.tvChangePass);
        // Stays hidden unless setDetail sees the matching account type, so a failed or offline
        // load leaves the link hidden.
        tvChangePass.setVisibility(View.GONE);

        edFullName = (EditText) findViewById(R.id.edFullName);

        lblEmail = (TextView) findViewById(R.id.edEmail);
        lblUserName = (TextView) findViewById(R.id.tvUserName);
        edPhoneNumber = (EditText) findViewById(R.id.edPhoneNumber);
        edPersonalId = (EditText) findViewById(R.id.edPersonalId);
        edAddress = (EditText) findViewById(R.id.edAddress);

        imgBack.setOnClickListener(this);
        imgHistory.setOnClickListener(this);
        tvChangePass.setOnClickListener(this);
        layoutAccConfirm.setOnClickListener(this);
        // The listener returns false so the ScrollView still scrolls after the keyboard has been
        // hidden.
        layoutAccParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    /**
     * The user name comes from Prefs, not the server, so it is shown even when objAccount is null.
     * Null fields leave the widget's current text unchanged instead of blanking it.
     */
    private void setDetail(ObjAccount objAccount) {
        lblUserName.setText(Prefs.getInstance().getStringValue(this, Config.KEY_SHA_UER_NAME));

        if (objAccount != null) {
            if (objAccount.getFullName() != null) {
                edFullName.setText(objAccount.getFullName());
            }

            if (objAccount.getEmail() != null) {
                lblEmail.setText(objAccount.getEmail());
            }

            if (objAccount.getPhoneNumber() != null) {
                edPhoneNumber.setText(objAccount.getPhoneNumber());
            }

            if (objAccount.getPersonalId() != null) {
                edPersonalId.setText(objAccount.getPersonalId());
            }

            if (objAccount.getAddress() != null) {
                edAddress.setText(objAccount.getAddress());
            }

            // An exact string match on the type shows the link; a null or any other type hides it.
            if (objAccount.getType() != null && objAccount.getType().equals("VIETTEL_IDC")) {
                tvChangePass.setVisibility(View.VISIBLE);
            } else {
                tvChangePass.setVisibility(View.GONE);
            }
        }


    }

    //Get detail Account
    private void getDetailAcc() {
        // When offline, the method only shows a toast. No spinner is shown and the form stays
        // empty.
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(mActivity);
            RestClient.getInstance().getAccountService().getAccountDetail().enqueue(new Callback<ParentAccountDetailModel>() {
                @Override
                public void onResponse(Call<ParentAccountDetailModel> call, Response<ParentAccountDetailModel> response) {
                    // The dialog is dismissed before the status check, so it closes on the error
                    // path as well.
                    Utils.progressDismiss();
                    // Only status 200 counts as success; any other code, even another 2xx, shows
                    // the generic error and leaves the form unfilled.
                    if (response.code() != 200) {
                        Utils.showToast(getResources().getString(R.string.error_connect_data), AccountDetailActivity.this);
                        return;
                    }
                    ParentAccountDetailModel model = response.body();
                    // The account sits nested inside the response wrapper, and setDetail tolerates
                    // it being null.
                    setDetail(model.getmAccountDetail());
                }

                @Override
                public void onFailure(Call<ParentAccountDetailModel> call, Throwable t) {
                    Utils.progressDismiss();
                    Utils.showToast(getResources().getString(R.string.error_connect_data), AccountDetailActivity.this);
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    //Update Account
    private void getUpdateAcc() {
        // The request holds five trimmed values in this order: full name, email, phone, personal
        // ID, address. The email comes from the read-only label, so it sends back the value the
        // load put there.
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(this);
            new RestClient()
                    .getAccountService()
                    .updateAccount(new AccountRequest(
                            edFullName.getText().toString().trim(),
                            lblEmail.getText().toString().trim(),
                            edPhoneNumber.getText().toString().trim(),
                            edPersonalId.getText().toString().trim(),
                            edAddress.getText().toString().trim()
                    )).
                    enqueue(new Callback<BaseObjectModel<String>>() {
                        @Override
                        public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                            Utils.progressDismiss();
                            if (response.code() != 200) {
                                Utils.showToast(getResources().getString(R.string.label_acc_save_error), AccountDetailActivity.this);
                                return;
                            }
                            Utils.showToast(getResources().getString(R.string.label_acc_save_success), AccountDetailActivity.this);
                            // Only the full name is cached, and only after a 200. Other screens
                            // that read this preference see the saved name, while the other fields
                            // live only on the server.
                            Prefs.getInstance().putStringValue(AccountDetailActivity.this, Config.KEY_SHA_FULL_NAME, edFullName.getText().toString().trim());
                        }

                        @Override
                        public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                            Utils.progressDismiss();
                            Utils.showToast(getResources().getString(R.string.label_acc_save_error), AccountDetailActivity.this);
                        }
                    });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAccConfirm:
                // The check trims first, so a name of "   " has length 0 and is rejected without
                // any request.
                if (edFullName.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_user_namefull), mActivity);
                } else {
                    getUpdateAcc();
                }

                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgHistory:
                // An explicit intent opens the history screen on top of this one. This screen
                // stays in the back stack.
                Intent iHistory = new Intent();
                iHistory.setClass(mActivity, HistoryActivity.class);
                startActivity(iHistory);
                break;
            case R.id.tvChangePass:
                Intent iChangePass = new Intent();
                iChangePass.setClass(mActivity, ChangePassword.class);
                startActivity(iChangePass);
                break;
            default:
                break;
        }
    }

    /**
     * Required by ListenerRequestAPI. It does nothing here because both requests use Retrofit
     * callbacks instead.
     */
    @Override
    public void ListenerRequest(int requestCode, JsonObject data) {

    }
}
