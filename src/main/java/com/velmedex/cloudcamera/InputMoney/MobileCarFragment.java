/*
 * Lets the user top up with a mobile card: choose one of four carrier tiles, enter the card code
 * and serial, and submit. The tile taps keep one piece of state, the type string. That string is
 * sent with the trimmed code and serial as a MobileCardRequest through the REST client. The
 * asynchronous reply closes the progress spinner and shows either an error or the new balance,
 * clearing both fields on success. A second result path through the request listener reads the
 * same outcome from a JSON reply and takes the success value from its "amount" key.
 */
package com.velmedex.cloudcamera.InputMoney;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.account.BalanceModel;
import com.velmedex.cloudcamera.model.camera.MobileCardRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileCarFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {



    private LinearLayout layoutVN, layoutVT, layoutMB, layoutGATE;
    private RelativeLayout layoutMobileConfirm;
    private EditText edCodeCar, edNumberSeri;
    private ScrollView layoutContentCar;

    /**
     * Carrier code sent with the request. initView sets it to "VIETTEL" and each tile tap
     * overwrites it, so it always matches the highlighted tile.
     */
    String type ="";




    /**
     * The host this fragment is attached to.
     */
    MainActivity mActivity;


    public static MobileCarFragment newInstance() {
        return new MobileCarFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_mobile_car, container, false);

        initView(view);

        return view;
    }


    private void initView(View view) {


        layoutContentCar = view.findViewById(R.id.layoutContentCar);

        layoutVN = view.findViewById(R.id.layoutVN);
        layoutVT = view.findViewById(R.id.layoutCarVT);
        layoutMB = view.findViewById(R.id.layoutMB);
        layoutGATE = view.findViewById(R.id.layoutGATE);
        layoutMobileConfirm = view.findViewById(R.id.layoutMobileConfirm);

        edCodeCar = view.findViewById(R.id.edCodeCar);
        edNumberSeri = view.findViewById(R.id.edNumberSeri);



        // The default selection is the tile with id layoutCarVT. This highlight and the type set
        // below must stay in step with the matching case in onClick.
        layoutVN.setBackgroundColor(Color.TRANSPARENT);
        layoutVT.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_select_mobile_car));
        layoutMB.setBackgroundColor(Color.TRANSPARENT);
        layoutGATE.setBackgroundColor(Color.TRANSPARENT);
        type = "VIETTEL";



        layoutVN.setOnClickListener(this);
        layoutVT.setOnClickListener(this);
        layoutMB.setOnClickListener(this);
        layoutGATE.setOnClickListener(this);
        layoutMobileConfirm.setOnClickListener(this);

        // Touches on the scrolling content hide the keyboard. Returning false leaves the event
        // unconsumed, so scrolling and taps on child views still work.
        layoutContentCar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    /**
     * Each carrier case clears the other three tiles, highlights its own and sets type:
     * layoutCarVT gives "VIETTEL", layoutGATE gives "GATE", layoutMB gives "VMS" and layoutVN
     * gives "VNP".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCarVT:
                layoutVN.setBackgroundColor(Color.TRANSPARENT);
                layoutVT.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_select_mobile_car));
                layoutMB.setBackgroundColor(Color.TRANSPARENT);
                layoutGATE.setBackgroundColor(Color.TRANSPARENT);
                type = "VIETTEL";
                break;
            case R.id.layoutGATE:
                layoutVN.setBackgroundColor(Color.TRANSPARENT);
                layoutVT.setBackgroundColor(Color.TRANSPARENT);
                layoutGATE.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_select_mobile_car));
                layoutMB.setBackgroundColor(Color.TRANSPARENT);
                type = "GATE";
                break;
            case R.id.layoutMB:
                layoutVN.setBackgroundColor(Color.TRANSPARENT);
                layoutVT.setBackgroundColor(Color.TRANSPARENT);
                layoutGATE.setBackgroundColor(Color.TRANSPARENT);
                layoutMB.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_select_mobile_car));
                type = "VMS";
                break;
            case R.id.layoutVN:
                layoutVN.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_select_mobile_car));
                layoutVT.setBackgroundColor(Color.TRANSPARENT);
                layoutMB.setBackgroundColor(Color.TRANSPARENT);
                layoutGATE.setBackgroundColor(Color.TRANSPARENT);
                type = "VNP";
                break;
            case R.id.layoutMobileConfirm:
                // Checks run in order and stop at the first failure, and the request is sent only
                // when both fields hold non-blank text. For example, "  " as the code shows the
                // empty-code message even if the serial is also empty.
                if (edCodeCar.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_code_empty), mActivity);
                } else if (edNumberSeri.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_seri_empty), mActivity);
                } else {
                    buyMobileCar();
                }
                break;
        }
    }

    private void buyMobileCar() {
        // Without a connection no spinner is shown and no call is made; only the no-connection
        // toast appears.
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(mActivity);
            // Values are trimmed again here, so leading or trailing spaces the user typed are
            // never sent.
            Call<BalanceModel> call = RestClient.getInstance().getCameraService().paymentMobileCard(new MobileCardRequest(edCodeCar.getText().toString().trim(),edNumberSeri.getText().toString().trim(),type));
            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is why these callbacks can touch
            // views directly.
            call.enqueue(new Callback<BalanceModel>() {
                @Override
                public void onResponse(Call<BalanceModel> call, Response<BalanceModel> response) {
                    Utils.progressDismiss();
                    // Only HTTP 200 counts as success. Any other status, including other 2xx
                    // codes, shows the purchase error and keeps the typed values.
                    if(response.code() != 200){
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_bay_mobile_car_error),mActivity);
                    }
                    else{
                        BalanceModel content = response.body();
                        // The success text is a format string whose argument is the balance from
                        // the reply body. Clearing both fields afterwards readies the form for
                        // another card.
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_bay_mobile_car_succeed, content.getBalace()), mActivity);
                        edCodeCar.setText("");
                        edNumberSeri.setText("");
                    }
                }

                @Override
                public void onFailure(Call<BalanceModel> call, Throwable t) {
                    // A network failure closes the spinner and shows the connection error.
                    Utils.progressDismiss();
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            });

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject json) {

        // Dismissed first so the spinner closes on every callback; a null reply then returns
        // silently, with no toast.
        Utils.progressDismiss();

        if (json == null) {
            return;
        }

        if (requestCode == TypeRequestAPI.TYPE_REQUEST_BUY_MOBILE_CAR) {
            // A "code" key is treated as failure whatever its value. Otherwise "amount" fills the
            // success message and clears both fields, and a reply with neither key does nothing.
            if (json.has("code")) {
                Utils.showToast(mActivity.getResources().getString(R.string.lable_bay_mobile_car_error), mActivity);
            } else if (json.has("amount")) {
                Utils.showToast(mActivity.getResources().getString(R.string.lable_bay_mobile_car_succeed, json.get("amount").getAsString()), mActivity);
                edCodeCar.setText("");
                edNumberSeri.setText("");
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
}
