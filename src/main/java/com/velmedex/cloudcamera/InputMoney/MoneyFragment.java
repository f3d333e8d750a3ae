/*
 * Shows the same two money forms as swipeable pages under a tab strip, rather than as a single
 * swapped container. initView builds a pager adapter holding a fresh mobile card page and a fresh
 * banking page. It then binds the TabLayout to the pager so tabs and pages move together. API
 * results arrive through the request listener, and error replies become toasts.
 */
package com.velmedex.cloudcamera.InputMoney;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

public class MoneyFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {


    private TextView tvMobileCar, tvBanking;

    MainActivity mActivity;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private MobileCarFragment mobileCarFragment;
    private BankingFragment bankingFragment;


    public static MoneyFragment newInstance() {
        return new MoneyFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MainActivity host. setupViewPager reads the host's resources for the
        // tab titles, so onAttach must run before onCreateView, which the fragment lifecycle
        // ensures.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.layout_money_fragment, container, false);

        initView(view);

        return view;
    }


    private void setupViewPager(ViewPager viewPager) {
        // Page order fixes tab order: index 0 is mobile card, index 1 is banking. Each title
        // passed here becomes that tab's label. The adapter uses this fragment's child fragment
        // manager, so the pages come back with a recreated view.
        MoneyPagerAdapter adapter = new MoneyPagerAdapter(getChildFragmentManager());
        adapter.addFragment(MobileCarFragment.newInstance(), mActivity.getResources().getString(R.string.lable_mobile_car));
        adapter.addFragment(BankingFragment.newInstance(), mActivity.getResources().getString(R.string.lable_ngan_luong));
        viewPager.setAdapter(adapter);
    }

    private void initView(View view) {

        viewPager = view.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
        // from the pager adapter's titles when it is bound.
        setupViewPager(viewPager);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        v.getId();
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
        // The spinner closes on every reply; a null reply shows the API connection error and
        // stops.
        Utils.progressDismiss();

        if (json == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api), mActivity);
            return;
        }

        // Only request code 0 is handled. A "code" key shows the data error, with the message
        // appended when the key exists and is not JSON null, and a "data" reply passes without any
        // action.
        if (requestCode == 0) {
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
