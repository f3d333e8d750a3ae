/*
 * Shows the package-purchase screen. Two tabs swap a not-bought list and a bought list in
 * R.id.fragment_container_buy, and a running total sits beside a pay button. The selected cameras,
 * the total, the total label and the host activity are kept in static fields, so totalMonney can
 * be called without an instance. onAttach must run before onCreateView, which builds the selection
 * list and the dialogs that totalMonney and the pay flow depend on. Pressing pay runs in this
 * order: check for an empty selection, compare the total with the MainActivity balance, then open
 * either a top-up dialog or a payment confirmation whose confirm button calls buys() to post the
 * purchase over Retrofit.
 */
package com.velmedex.cloudcamera.buypackage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.buypackage.hasbuy.HasBuyFragment;
import com.velmedex.cloudcamera.buypackage.notbuy.NotBuyFragment;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.camera.BuyPackageModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * thong tin goi cuoc
 */

public class PackageDataFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {
    /**
     * Both child fragments are created on first use and then reused each time the user switches
     * tabs.
     */
    private NotBuyFragment notBuyFragment;
    private HasBuyFragment hasBuyFragment;
    private TextView tvNotBuy, tvHasBuy, tvPrice;
    /**
     * Static so the static totalMonney can write the formatted total into it.
     */
    public static TextView tvTotalPrice;
    static MainActivity mActivity;
    /**
     * Cameras chosen for purchase. It is replaced by a new empty list in every onCreateView and
     * cleared after a successful purchase.
     */
    public static List<ObjectCamChangePackage> listCamBuy;
    /**
     * Sum of the selected prices, recomputed by totalMonney and compared with the balance when pay
     * is pressed.
     */
    static double total;
    /**
     * 0 means the not-bought tab is shown and 1 the bought tab. After a successful purchase it
     * decides which list is reloaded.
     */
    private int tabSelect = 0;
    /**
     * Built once per view creation. openPopupConfirm replaces its content each time it opens.
     */
    static Dialog dialog;
    private Dialog dialogConfirmPayment;

    public static PackageDataFragment newInstance() {
        return new PackageDataFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_price, container, false);
        // The child is added only on a fresh start. On restore the fragment manager brings back
        // the previously committed child, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            if (notBuyFragment == null)
                notBuyFragment = NotBuyFragment.newInstance();
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_buy, notBuyFragment).commit();
            tabSelect = 0;
        }
        initView(view);
        // The selection starts empty each time the view is created.
        listCamBuy = new ArrayList<>();

        dialog = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogConfirmPayment = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialogConfirmPayment.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    private void initView(View view) {
        tvNotBuy = view.findViewById(R.id.tvNotBuy);
        tvHasBuy = view.findViewById(R.id.tvHasBuy);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        // The label shows a total of 0 until something is selected.
        tvTotalPrice.setText(mActivity.getResources().getString(R.string.lable_total_price, 0));

        tvPrice.setOnClickListener(this);
        tvNotBuy.setOnClickListener(this);
        tvHasBuy.setOnClickListener(this);
        // Highlights the not-bought tab, matching the default tabSelect of 0.
        highlightTab(1);
    }

    /**
     * A pos of 1 focuses the left drawable. Any other value focuses the right one.
     */
    private void highlightTab(int pos) {
        // 1 la tab chua mua, 2 la tab da mua
        if (pos == 1) {
            tvNotBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_left_focus));
            tvHasBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_right_default));
        } else {
            tvNotBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_left_default));
            tvHasBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_right_focus));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNotBuy:
                highlightTab(1);
                if (notBuyFragment == null)
                    notBuyFragment = NotBuyFragment.newInstance();
                // Replace removes whichever child is showing, so only one list occupies the
                // container.
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_buy, notBuyFragment).commit();
                tabSelect = 0;
                // Clears the host's search and hides the keyboard so the next list is not filtered
                // or covered.
                mActivity.resetSearch();
                ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case R.id.tvHasBuy:
                highlightTab(2);
                if (hasBuyFragment == null)
                    hasBuyFragment = HasBuyFragment.newInstance();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_buy, hasBuyFragment).commit();
                tabSelect = 1;
                mActivity.resetSearch();
                ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.tvPrice:
                // With nothing selected the user only gets a toast and no dialog opens.
                if (listCamBuy.size() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.confirm_price_empty), mActivity);
                    return;
                }
                // Uses the total from the last totalMonney call. For example, a total of 150000
                // against a balance of 100000 opens the top-up dialog showing the balance. An
                // equal amount goes to payment confirmation.
                if (total > MainActivity.getNumberBalance()) {
                    openPopupConfirm(1, mActivity.getResources().getString(R.string.confirm_balance, String.valueOf(MainActivity.getNumberBalance())));

                } else {
                    openPopupConfirmpayment(2, mActivity.getResources().getString(R.string.confirm_payment, Utils.getStringMoney(String.valueOf(total))));

                }

                break;
        }

    }

    /**
     * Rebuilds the sum from zero on every call by parsing each price string as a double, so a
     * non-numeric price throws NumberFormatException. For example, prices "50000" and "30000" give
     * 80000.0, which Utils.getStringMoney formats for the label.
     */
    public static void totalMonney() {
        total = 0.0;
        for (int i = 0; i < listCamBuy.size(); i++) {
            total = total + Double.parseDouble(listCamBuy.get(i).getPackageData().getPrice());
        }
        tvTotalPrice.setText(mActivity.getResources().getString(R.string.lable_total_price, Utils.getStringMoney(String.valueOf(total))));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The host's package-info button is visible only between onStart and onStop of this
        // fragment.
        mActivity.showButtonInforPack(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivity.showButtonInforPack(true);
    }

    /**
     * Repeats the connectivity and empty-selection checks because it runs only after the
     * confirmation dialog, when either may have changed.
     */
    private void buys() {
        if (Utils.hasConnection(mActivity)) {
            if (listCamBuy.size() == 0) {
                Utils.showToast(mActivity.getResources().getString(R.string.confirm_price_empty), mActivity);
                return;
            }
            // The progress indicator is dismissed in both onResponse and onFailure.
            Utils.progressShow(mActivity);
            List<BuyPackageModel> list = new ArrayList<>();

            for (int i = 0; i < listCamBuy.size(); i++) {
                // Each entry becomes a BuyPackageModel of package id and camera id parsed as ints.
                // An entry whose camera id is still the empty default makes parseInt throw.
                list.add(new BuyPackageModel(Integer.parseInt(listCamBuy.get(i).getPackageData().getId()), Integer.parseInt(listCamBuy.get(i).getCameraId())));
            }
            Call<BaseObjectModel<String>> call = RestClient.getInstance().getCameraService().buyPackage(list);
            // The request runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so views can be touched here.
            call.enqueue(new Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    Utils.progressDismiss();
                    // Only HTTP 200 counts as success, and the body is not inspected. Any other
                    // code shows the error toast and keeps the selection.
                    if (response.code() == 200) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_price_succeed), Toast.LENGTH_SHORT).show();
                        // Empties the selection and shows a total of 0 in the label.
                        listCamBuy.clear();
                        tvTotalPrice.setText(mActivity.getResources().getString(R.string.lable_total_price, "0"));
                        // Only the visible tab's list is reloaded, and only if that tab's fragment
                        // has been created.
                        if (tabSelect == 0) {
                            if (notBuyFragment != null) {
                                mActivity.resetSearch();
                                notBuyFragment.getLisCamNotBuy();
                            }
                        } else {
                            if (hasBuyFragment != null) {
                                mActivity.resetSearch();
                                hasBuyFragment.onGetList();
                            }
                        }

                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_price_error), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    // A transport failure shows the same error toast as a bad status and leaves
                    // the selection intact.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_price_error), Toast.LENGTH_SHORT).show();
                }
            });

        } else
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
    }

    @Override
    public void ListenerRequest(int api, JsonObject jsonObject) {
        // Only dismisses the progress indicator and reports a null response. A non-null JSON
        // object is not acted on.
        Utils.progressDismiss();
        if (jsonObject == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api), mActivity);
            return;
        }
    }

    public void openPopupConfirm(int type, String message) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int width;
        if (metrics.widthPixels < metrics.heightPixels) {
            // The dialog takes 90% of the width in portrait and 50% in landscape. For example, a
            // portrait width of 1080 px gives 972 px.
            width = metrics.widthPixels * 90 / 100;
        } else {
            width = metrics.widthPixels * 50 / 100;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.layout_alert, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        // The size and centering are applied to the dialog's window after show().
        dialog.getWindow().setLayout(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        // Relabels confirm for the top-up action. The payment dialog keeps the layout's own label.
        tvConfirm.setText(mActivity.getResources().getString(R.string.label_nap));
        tvMessage.setText(message);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the host's money screen and then closes this dialog.
                mActivity.replaceFragmentMoney();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same layout and sizing as openPopupConfirm, but its confirm button starts the
     * purchase.
     */
    public void openPopupConfirmpayment(int type, String message) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int width;
        if (metrics.widthPixels < metrics.heightPixels) {
            width = metrics.widthPixels * 90 / 100;
        } else {
            width = metrics.widthPixels * 50 / 100;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.layout_alert, null);
        dialogConfirmPayment.setContentView(view);
        dialogConfirmPayment.setCancelable(false);
        dialogConfirmPayment.show();
        dialogConfirmPayment.getWindow().setLayout(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogConfirmPayment.getWindow().setGravity(Gravity.CENTER);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvMessage.setText(message);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buys() returns before the request finishes, so the dialog closes while the
                // progress indicator is still showing.
                buys();
                dialogConfirmPayment.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirmPayment.dismiss();
            }
        });
    }
}
