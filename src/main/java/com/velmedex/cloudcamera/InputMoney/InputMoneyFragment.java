/*
 * Hosts a two-tab money screen whose body is one container that shows either the banking form or
 * the mobile card form. On first creation it adds the banking form and highlights the banking tab.
 * Each tab tap then recolors the tabs and swaps the matching form into the same container. Both
 * forms are created lazily and kept in fields, so switching back reuses the same instance. API
 * results arrive through the request listener, and error replies become toasts.
 */
package com.velmedex.cloudcamera.InputMoney;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.util.Utils;

/**
 * Its transactions go through the host activity's support fragment manager rather than this
 * fragment's child manager, so the forms are managed at activity level inside the container from
 * this fragment's layout.
 */
public class InputMoneyFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {


    private TextView tvMobileCar, tvBanking;

    /**
     * The host this fragment is attached to.
     */
    MainActivity mActivity;

    private MobileCarFragment mobileCarFragment;
    private BankingFragment bankingFragment;


    public static InputMoneyFragment newInstance() {
        return new InputMoneyFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here. The stored reference supplies the fragment manager, resources
        // and toast context.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.layout_fragment_money, container, false);

        // Adding only when there is no saved state avoids stacking a second banking form on top of
        // the one the fragment manager restores after recreation.
        if (savedInstanceState == null) {
            if (bankingFragment == null)
                bankingFragment = BankingFragment.newInstance();
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_money, bankingFragment).commit();
        }

        initView(view);

        return view;
    }


    private void initView(View view) {


        tvMobileCar = view.findViewById(R.id.tvMobileCar);
        tvBanking = view.findViewById(R.id.tvBanking);


        tvMobileCar.setOnClickListener(this);
        tvBanking.setOnClickListener(this);

        // Starts with option 2, the banking tab, highlighted: onCreateView shows the banking screen.
        highlightTab(2);

    }

    /**
     * Option 1 focuses the mobile card tab, and any other value, including 2, focuses banking.
     * Each branch sets both tabs, swapping the left and right focus drawables and the black and
     * white text, so exactly one tab looks selected.
     */
    private void highlightTab(int option) {
        if (option == 1) {
            tvMobileCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_left_focus));
            tvBanking.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_right_default));
            tvMobileCar.setTextColor(getResources().getColor(R.color.black));
            tvBanking.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvMobileCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_left_default));
            tvBanking.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_right_focus));
            tvMobileCar.setTextColor(getResources().getColor(R.color.white));
            tvBanking.setTextColor(getResources().getColor(R.color.black));

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBanking:
                highlightTab(2);
                if (bankingFragment == null)
                    bankingFragment = BankingFragment.newInstance();
                // replace, unlike add, first removes whatever form is in the container, so only
                // one form shows at a time.
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_money, bankingFragment).commit();

                break;
            case R.id.tvMobileCar:
                highlightTab(1);
                if (mobileCarFragment == null)
                    mobileCarFragment = MobileCarFragment.newInstance();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_money, mobileCarFragment).commit();
                break;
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject json) {
        // The spinner is dismissed before any check, so it closes on every reply, including a null
        // one.
        Utils.progressDismiss();

        if (json == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api), mActivity);
            return;
        }

        // Only request code 123 is handled. For it, a "code" key marks an error, and the message
        // is appended to the error text when present and not JSON null; otherwise the bare error
        // text shows. A "code" without "message" shows nothing, and a "data" reply is accepted
        // without any action.
        if (requestCode == 123) {
            if (json.has("code")) {
                if (json.has("message")) {
                    if (json.get("message") != JsonNull.INSTANCE) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data) + json.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (json.has("data")) {

            }

        }
    }

}
