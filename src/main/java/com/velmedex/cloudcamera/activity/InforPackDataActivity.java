/*
 * Shows the available data packages in a ListView. onCreate binds the views and then calls
 * getListPackage, which asks the account service for the packages. On a 200 reply it replaces the
 * list and builds a new PackageDataAdapter over it. ListenerRequest is a second path that parses a
 * "listPackage" JSON array into the same list and refreshes the existing adapter, so it needs an
 * earlier successful fetch to have created that adapter.
 */
package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.adapter.PackageDataAdapter;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.model.account.ParentPackageModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InforPackDataActivity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI {
    private ImageView imgBackInforData;
    private ListView lvPackageData;
    /**
     * Stays null until the first successful response in getListPackage creates it.
     */
    private PackageDataAdapter packageDataAdapter;
    /**
     * The list reference is swapped for the server's list on success. ListenerRequest clears and
     * refills whichever list is current at the time.
     */
    private List<ObjPackageData> listPackageDatas;
    private Activity mActivity;
    private  String TAG ="InforPackDataActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_infor_pack_data);
        mActivity = this;
        initView();
        hideKeyBar();
        getListPackage();
    }

    private void initView() {
        imgBackInforData = (ImageView) findViewById(R.id.imgBackInforData);
        lvPackageData = (ListView) findViewById(R.id.lvPackageData);
        // Starts empty. A successful response in getListPackage replaces it with the server list.
        listPackageDatas = new ArrayList<>();

        imgBackInforData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void hideKeyBar() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void getListPackage() {
        // When offline, only a toast is shown and the list stays empty.
        if (Utils.hasConnection(mActivity)) {

            RestClient.getInstance().getAccountService().getPackage().enqueue(new Callback<ParentPackageModel>() {
                @Override
                public void onResponse(Call<ParentPackageModel> call, Response<ParentPackageModel> response) {
                    Utils.progressDismiss();
                    // A non-200 status shows the generic error and leaves any current list and
                    // adapter untouched.
                    if (response.code() != 200) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                        return;
                    }
                    ParentPackageModel packageModel = response.body();

                    listPackageDatas = packageModel.getListPackage();

                    Log.e(TAG,"size " + listPackageDatas.size());
                    // A fresh adapter is built on each success instead of notifying the old one,
                    // because the list reference itself has changed.
                    packageDataAdapter = new PackageDataAdapter(listPackageDatas, mActivity);
                    lvPackageData.setAdapter(packageDataAdapter);

                }

                @Override
                public void onFailure(Call<ParentPackageModel> call, Throwable t) {
                    Utils.progressDismiss();
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            });

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }


    /**
     * Listener Request
     *
     * @t- Type Request *
     */
    @Override
    public void ListenerRequest(int requestId, JsonObject response) {
        // The spinner is dismissed first, so it closes even for a null response or an unhandled
        // id.
        Utils.progressDismiss();
        if (response == null) {
            return;
        }
        switch (requestId) {
            // Only the package list request is handled; other ids are ignored.
            case TypeRequestAPI.TYPE_REQUEST_GET_LIST_PACKAGE_DATA:
                if (response.has("listPackage")) {
                    // Clearing first makes each response replace the rows. For example, a list of
                    // 3 items followed by a response with 2 items leaves 2 rows, not 5.
                    listPackageDatas.clear();
                    JsonArray arrArrayData = response.get("listPackage").getAsJsonArray();
                    for (int i = 0; i < arrArrayData.size(); i++) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        // Each array element is converted to an ObjPackageData by Gson and
                        // appended in server order.
                        ObjPackageData item = gson.fromJson(response.get("listPackage").getAsJsonArray().get(i), ObjPackageData.class);
                        listPackageDatas.add(item);
                    }
                    // This needs packageDataAdapter to exist, which only happens after a
                    // successful getListPackage call.
                    packageDataAdapter.notifyDataSetChanged();
                } else if (response.has("code") && response.has("message")) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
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
}
