/*
 * Collects an amount and a bank choice for a bank payment: the user enters an amount, picks a bank
 * from a list and taps the access button. The list is built from two string arrays of codes and
 * names, paired by index with a fixed logo table, and the adapter remembers the chosen bank code.
 * buyBankCar checks the connection, shows the spinner and builds a JSON body of amount and bank
 * code. A reply through the request listener carries checkout, return and cancel URLs, which are
 * handed to BankingActivity, and a successful result from it resets the form.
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
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VisaFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {


    private EditText edEnterMoney;
    private RecyclerView recyclerView;
    private RelativeLayout layoutContentBank;
    private List<Objbank> bankList = new ArrayList<>();
    private BankAdapter mAdapter;
    private WebView webView;
    private TextView tvAccessBank;
    private String[] codeBank, nameBank;
    /**
     * Logos are matched to banks by position only. This table must list them in the same order as
     * the code_bank and name_bank arrays and hold at least as many entries as code_bank; it holds
     * 23.
     */
    private int[] bankLogos = {R.drawable.logo_vcb, R.drawable.logo_dab, R.drawable.logo_tcb, R.drawable.logo_mb, R.drawable.logo_vib,
            R.drawable.logo_icb, R.drawable.logo_exb, R.drawable.logo_acb, R.drawable.logo_hdb,
            R.drawable.logo_msb, R.drawable.logo_nvb, R.drawable.logo_vab, R.drawable.logo_vpb, R.drawable.logo_scb,
            R.drawable.logo_gpb, R.drawable.logo_agb, R.drawable.logo_bidv, R.drawable.logo_ojb,
            R.drawable.logo_pgb, R.drawable.logo_shb, R.drawable.logo_tpb, R.drawable.logo_nab, R.drawable.logo_sgb};

    /**
     * Being static, it is shared by every instance and points at the host from the most recent
     * onAttach.
     */
    static MainActivity mActivity;


    public static VisaFragment newInstance() {
        return new VisaFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_banking, container, false);

        initView(view);

        return view;
    }


    private void initView(View view) {

        edEnterMoney = view.findViewById(R.id.edEnterMoney);
        // Starting from empty text means a recreated view never shows an amount left over from an
        // earlier entry.
        edEnterMoney.setText("");

        tvAccessBank = view.findViewById(R.id.tvAccessBank);
        layoutContentBank = view.findViewById(R.id.layoutContentBank);


        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter is bound to bankList itself, so the entries filled in below appear once
        // notifyDataSetChanged runs.
        mAdapter = new BankAdapter(bankList, mActivity);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        codeBank = mActivity.getResources().getStringArray(R.array.code_bank);
        nameBank = mActivity.getResources().getStringArray(R.array.name_bank);
        // Clearing first stops the banks from being added twice when the view is rebuilt while
        // this fragment instance, and so bankList, survives.
        bankList.clear();
        // Entry i pairs codeBank[i], nameBank[i] and bankLogos[i]. The loop length comes from
        // code_bank, so a shorter name_bank, or more than 23 codes, throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < codeBank.length; i++) {
            Objbank objbank = new Objbank();
            objbank.setCode(codeBank[i]);
            objbank.setName(nameBank[i]);
            objbank.setLogoBank(bankLogos[i]);
            bankList.add(objbank);
        }
        mAdapter.notifyDataSetChanged();

        tvAccessBank.setOnClickListener(this);

        // Both touch listeners hide the keyboard and return false, so the layout and the bank list
        // still receive the touch for scrolling and selection.
        layoutContentBank.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAccessBank:
                // The amount is checked before the bank, so a blank amount is reported first. An
                // empty code from the adapter means no bank has been chosen yet.
                if (edEnterMoney.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_number_money_empty), mActivity);
                } else if (mAdapter.getCodeBank().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_code_bank_empty), mActivity);
                } else {
                    buyBankCar();
                }

                break;
        }

    }

    private void buyBankCar() {
        // Without a connection no spinner is shown; only the no-connection toast appears.
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(mActivity);
            JsonObject data = new JsonObject();
            // The amount goes in as the trimmed text, a string property rather than a parsed
            // number. bankCode is the adapter's current selection.
            data.addProperty("totalAmount",edEnterMoney.getText().toString().trim());
            data.addProperty("bankCode",mAdapter.getCodeBank());

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject json) {

        Utils.progressDismiss();

        if (json == null) {
            return;
        }

        // For the bank request, a "code" key means failure. Otherwise each URL defaults to an
        // empty string when its key is missing or JSON null, so the bundle always carries all
        // three keys.
        if (requestCode == TypeRequestAPI.TYPE_REQUEST_BUY_BANK_CAR) {
            if (json.has("code")) {
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            } else {

                String checkoutUrl = "";
                String returnUrl = "";
                String cancelUrl = "";

                if (json.has("checkoutUrl")&& !json.get("checkoutUrl").isJsonNull()) {
                    checkoutUrl = json.get("checkoutUrl").getAsString();
                }

                if (json.has("returnUrl")&& !json.get("returnUrl").isJsonNull()) {
                    returnUrl = json.get("returnUrl").getAsString();
                }

                if (json.has("cancelUrl") && !json.get("cancelUrl").isJsonNull()) {
                    cancelUrl = json.get("cancelUrl").getAsString();
                }

                Intent i = new Intent();
                i.setClass(mActivity, BankingActivity.class);
                Bundle b = new Bundle();
                b.putString("checkoutUrl",checkoutUrl);
                b.putString("returnUrl",returnUrl);
                b.putString("cancelUrl",cancelUrl);
                // The three URLs travel inside one Bundle under the "bundle" extra, not as
                // separate extras. 1000 is the request code that onActivityResult below matches.
                i.putExtra("bundle",b);
                mActivity.startActivityForResult(i, 1000);
            }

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 with RESULT_OK resets the form: the amount is cleared, the adapter's
        // selected code is emptied and notifyDataSetChanged redraws the list.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            edEnterMoney.setText("");
            mAdapter.setCodeBank("");
            mAdapter.notifyDataSetChanged();
        }
    }

}
