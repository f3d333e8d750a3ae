/*
 * Screen where the user enters an amount and picks a bank before paying. initView fills the bank
 * list from the code_bank and name_bank string arrays plus the bankLogos table and hands it to a
 * BankAdapter, which keeps the selected code. Tapping tvAccessBank validates the amount and the
 * selection, then buyBankCar posts a BankRequest through RestClient and, on HTTP 200, opens
 * BankingActivity with the checkout, return and cancel URLs from the response. ListenerRequest
 * offers the same launch from a JsonObject reply, and onActivityResult clears the form after a
 * successful payment.
 */
package com.velmedex.cloudcamera.InputMoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.camera.BankModel;
import com.velmedex.cloudcamera.model.camera.BankRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankingFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {
    /**
     * Set in onAttach. The host must be a MainActivity or the cast throws.
     */
    MainActivity mActivity;

    private EditText edEnterMoney;
    private TextView tvAccessBank;
    private RecyclerView recyclerView;
    private RelativeLayout layoutContentBank;
    private WebView webView;
    /**
     * Shared by reference with BankAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Objbank> bankList = new ArrayList<Objbank>();
    private BankAdapter mAdapter;
    /**
     * Indexed in step with code_bank and name_bank: entry i of each describes the same bank, and
     * this array must be at least as long as code_bank.
     */
    private int[] bankLogos = {R.drawable.logo_visa, R.drawable.logo_vcb, R.drawable.logo_dab,
            R.drawable.logo_tcb, R.drawable.logo_mb, R.drawable.logo_vib, R.drawable.logo_icb,
            R.drawable.logo_exb, R.drawable.logo_acb, R.drawable.logo_hdb, R.drawable.logo_msb,
            R.drawable.logo_nvb, R.drawable.logo_vab, R.drawable.logo_vpb, R.drawable.logo_scb,
            R.drawable.logo_gpb, R.drawable.logo_agb, R.drawable.logo_bidv, R.drawable.logo_ojb,
            R.drawable.logo_pgb, R.drawable.logo_shb, R.drawable.logo_tpb, R.drawable.logo_nab,
            R.drawable.logo_sgb};
    private String[] codeBank;
    private String[] nameBank;

    public static BankingFragment newInstance() {
        return new BankingFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_banking, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        edEnterMoney = view.findViewById(R.id.edEnterMoney);
        // The amount starts empty each time the view is created.
        edEnterMoney.setText("");
        tvAccessBank = view.findViewById(R.id.tvAccessBank);
        layoutContentBank = view.findViewById(R.id.layoutContentBank);

        recyclerView = view.findViewById(R.id.recycler_view);
        // mActivity is set in onAttach, which runs before onCreateView, so it is non-null here.
        mAdapter = new BankAdapter(bankList, mActivity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        codeBank = mActivity.getResources().getStringArray(R.array.code_bank);
        nameBank = mActivity.getResources().getStringArray(R.array.name_bank);

        // Clearing first stops the list from doubling when the view is recreated and initView runs
        // again on the same list.
        bankList.clear();
        for (int i = 0; i < codeBank.length; i++) {
            Objbank objbank = new Objbank();
            objbank.setCode(codeBank[i]);
            objbank.setName(nameBank[i]);
            objbank.setLogoBank(bankLogos[i]);
            bankList.add(objbank);
        }

        // Needed because the adapter was attached before the list was filled.
        mAdapter.notifyDataSetChanged();

        tvAccessBank.setOnClickListener(this);

        // Touching the content area or the list closes the keyboard, and returning false lets the
        // touch continue to normal handling such as clicks and scrolling.
        layoutContentBank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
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
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvAccessBank:
                // Checks run in order, the amount first and then the bank. The amount is trimmed,
                // so blanks count as empty. Only a non-empty amount together with a non-empty
                // selected code reaches the request.
                if (edEnterMoney.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_number_money_empty),
                            mActivity);
                } else if (mAdapter.getCodeBank().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_code_bank_empty),
                            mActivity);
                } else {
                    buyBankCar();
                }
                break;
        }
    }

    private void buyBankCar() {
        // With no connection nothing is sent, and only the no-connection message is shown.
        if (Utils.hasConnection(mActivity)) {
            // The progress shown here is dismissed in both onResponse and onFailure, so every
            // enqueued call ends it.
            Utils.progressShow(mActivity);
            Call<BankModel> bankModelCall = RestClient.getInstance().getCameraService().paymentBank(
                    new BankRequest(edEnterMoney.getText().toString().trim(), mAdapter.getCodeBank()));
            bankModelCall.enqueue(new Callback<BankModel>() {
                @Override
                public void onResponse(Call<BankModel> call, Response<BankModel> response) {
                    Utils.progressDismiss();
                    // Any status other than 200, including other 2xx codes, is treated as a
                    // failure.
                    if (response.code() != 200) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data),
                                mActivity);
                    } else {
                        // The body's fields go into the same "bundle" extra keys that
                        // BankingActivity.onCreate reads.
                        BankModel responeDataBank = response.body();
                        Intent i = new Intent();
                        i.setClass(mActivity, BankingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("checkoutUrl", responeDataBank.getCheckoutUrl());
                        bundle.putString("returnUrl", responeDataBank.getReturnUrl());
                        bundle.putString("cancelUrl", responeDataBank.getCancelUrl());
                        i.putExtra("bundle", bundle);
                        // Started from this fragment, so the result reaches MainActivity's
                        // onActivityResult (balance reload) and then this fragment's.
                        startActivityForResult(i, MainActivity.REQUEST_CODE_RECHANGER);
                    }
                }

                @Override
                public void onFailure(Call<BankModel> call, Throwable t) {
                    Utils.progressDismiss();
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    @Override
    public void ListenerRequest(int code, JsonObject objData) {
        Utils.progressDismiss();
        if (objData == null) return;
        if (code == TypeRequestAPI.TYPE_REQUEST_BUY_BANK_CAR) {
            // A "code" key in the reply marks an error. Otherwise each URL field that is missing
            // or JSON null becomes "", which BankingActivity never treats as a redirect match.
            if (objData.has("code")) {
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            } else {
                String checkoutUrl = objData.has("checkoutUrl") && !objData.get("checkoutUrl").isJsonNull() ? objData.get("checkoutUrl").getAsString() : "";
                String returnUrl = objData.has("returnUrl") && !objData.get("returnUrl").isJsonNull() ? objData.get("returnUrl").getAsString() : "";
                String cancelUrl = objData.has("cancelUrl") && !objData.get("cancelUrl").isJsonNull() ? objData.get("cancelUrl").getAsString() : "";

                Intent i = new Intent();
                i.setClass(mActivity, BankingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("checkoutUrl", checkoutUrl);
                bundle.putString("returnUrl", returnUrl);
                bundle.putString("cancelUrl", cancelUrl);
                i.putExtra("bundle", bundle);
                // Uses the same request code as the Retrofit path, so both launches end in the
                // same onActivityResult branch.
                startActivityForResult(i, MainActivity.REQUEST_CODE_RECHANGER);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or any other request code leaves the amount and the bank choice as
        // they were, so the user can retry.
        if (requestCode == MainActivity.REQUEST_CODE_RECHANGER && resultCode == Activity.RESULT_OK) {
            edEnterMoney.setText("");
            // The selection is cleared through the adapter, and the notify redraws the rows so the
            // grey highlight disappears.
            mAdapter.setCodeBank("");
            mAdapter.notifyDataSetChanged();
        }
    }
}
