/*
 * Shows the cameras the user has bought, sorted into groups, in a list that search text can
 * filter. getLisCamHasBuy fetches one reply holding ungrouped cameras and a list of groups.
 * Ungrouped cameras become a group with id "-1", and each other group triggers its own request
 * through getCamHasBuyInGroup. Those requests share countGroupCam and countGetCameraInGroup, and
 * the shared lstGroupCamHasBuy is handed to the adapter once every group request has answered.
 * ListenerRequest and OnRespontCamInG do the same work from JsonObject replies.
 */
package com.velmedex.cloudcamera.buypackage.hasbuy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.buypackage.notbuy.ObjCameraInforBuy;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestCameraInGroup;
import com.velmedex.cloudcamera.listener.ListenerSearchTextChange;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupBuyModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HasBuyFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI, ListenerSearchTextChange, ListenerRequestCameraInGroup, GetListAfterRemoveListener {
    /**
     * Set in onAttach and used for resources, toasts, system services and the search hook, so it
     * must be non-null before onCreateView runs.
     */
    MainActivity mActivity;
    private ListView lvCamHasBuy;
    /**
     * Shared list of groups built by the request callbacks. Groups other than "-1" get their
     * cameras filled in as their own replies arrive.
     */
    private List<ObjectGroupAndCameraHasBuy> lstGroupCamHasBuy;
    private GroupAndCameraHasBuyAdapter groupAndCamHasBuyAdapter;
    private ProgressBar prPackCamHas;
    private RelativeLayout layoutParentpack;
    /**
     * Number of per-group requests started in the current load. It is compared with
     * countGetCameraInGroup to find when the last reply has come in.
     */
    private int countGroupCam = 0;
    /**
     * Replies counted so far, successes and failures alike, reset to zero with countGroupCam at
     * the start of each group batch. With three groups, the list is pushed to the adapter on the
     * third reply, whatever order the replies arrive in.
     */
    private int countGetCameraInGroup = 0;

    public static HasBuyFragment newInstance() {
        return new HasBuyFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here routes the activity's search text to onSearchTextChange.
        mActivity = (MainActivity) activity;
        mActivity.searchTextChange = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A detached fragment gets no more search text; the next attach registers it again.
        if (mActivity.searchTextChange == this) mActivity.searchTextChange = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_has_buy, container, false);
        // initView must run first, because hideKeyBar and getLisCamHasBuy both use the list view
        // and adapter it creates.
        initView(view);
        hideKeyBar();
        getLisCamHasBuy();
        return view;
    }

    private void initView(View view) {
        prPackCamHas = view.findViewById(R.id.prPackCamHas);
        prPackCamHas.setVisibility(View.GONE);
        layoutParentpack = view.findViewById(R.id.layoutParentpack);
        // On each finger-down anywhere in the layout, closes the menus of every camera that has an
        // item set. Returning false leaves the touch to other handlers.
        layoutParentpack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        for (int i = 0; i < lstGroupCamHasBuy.size(); i++) {
                            for (int j = 0; j < lstGroupCamHasBuy.get(i).getListCamera().size(); j++) {
                                if (lstGroupCamHasBuy.get(i).getListCamera().get(j).getItemCamHasBuy() != null)
                                    lstGroupCamHasBuy.get(i).getListCamera().get(j).getItemCamHasBuy().closeAllMenu();
                            }
                        }
                        break;
                }
                return false;
            }
        });
        lvCamHasBuy = view.findViewById(R.id.lvCamHasBuy);
        lstGroupCamHasBuy = new ArrayList<>();
        groupAndCamHasBuyAdapter = new GroupAndCameraHasBuyAdapter(mActivity, this);
        lvCamHasBuy.setAdapter(groupAndCamHasBuyAdapter);
        // The adapter starts with the empty list, so nothing is shown until the first reply.
        groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * When offline it only shows a toast. Otherwise it swaps in a fresh adapter, so whatever state
     * the old adapter held is dropped, then sends the request. The progress bar stays visible
     * until a reply or a failure arrives.
     */
    public void getLisCamHasBuy() {
        if (Utils.hasConnection(mActivity)) {
            prPackCamHas.setVisibility(View.VISIBLE);
            groupAndCamHasBuyAdapter = new GroupAndCameraHasBuyAdapter(mActivity, this);
            lvCamHasBuy.setAdapter(groupAndCamHasBuyAdapter);
            Call<ListCamInGroupBuyModel> call = RestClient.getInstance().getCameraService().getListCamHasBuy();
            call.enqueue(new Callback<ListCamInGroupBuyModel>() {
                @Override
                public void onResponse(Call<ListCamInGroupBuyModel> call, Response<ListCamInGroupBuyModel> response) {
                    Utils.progressDismiss();
                    prPackCamHas.setVisibility(View.GONE);
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, gives the error toast and leaves the list unchanged.
                    if (response.code() == 200) {
                        ListCamInGroupBuyModel listCamInGroupBuyModel = response.body();
                        // Clearing and pushing the empty list first removes rows from an earlier
                        // load before the new data is built.
                        lstGroupCamHasBuy.clear();
                        groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);
                        List<ObjCameraInforHasBuy> listCam = new ArrayList<ObjCameraInforHasBuy>();
                        // A null or empty camera list just leaves listCam empty.
                        if (listCamInGroupBuyModel.getListCamera() != null && listCamInGroupBuyModel.getListCamera().size() > 0) {
                            for (int i = 0; i < listCamInGroupBuyModel.getListCamera().size(); i++) {
                                ObjCameraInforHasBuy objCameraInforHasBuy = convertObj(listCamInGroupBuyModel.getListCamera().get(i));
                                listCam.add(objCameraInforHasBuy);
                            }
                        }

                        // Cameras without a group are always shown under the "-1" group
                        ObjectGroupAndCameraHasBuy objectGroupAndCameraHasBuy = new ObjectGroupAndCameraHasBuy();
                        objectGroupAndCameraHasBuy.setId("-1");
                        objectGroupAndCameraHasBuy.setName(mActivity.getResources().getString(R.string.lable_not_group));
                        objectGroupAndCameraHasBuy.setListCamera(listCam);
                        lstGroupCamHasBuy.add(objectGroupAndCameraHasBuy);
                        // The ungrouped cameras are handed over right away. The groups added below
                        // are handed to the adapter again only when their replies complete the
                        // count in getCamHasBuyInGroup.
                        groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);

                        // Counters are reset before the loop. Retrofit on Android delivers
                        // callbacks on the main thread, so this loop counts every group before any
                        // group reply can be counted.
                        countGroupCam = 0;
                        countGetCameraInGroup = 0;
                        if (listCamInGroupBuyModel.getListGroup() != null && listCamInGroupBuyModel.getListGroup().size() > 0) {
                            for (int i = 0; i < listCamInGroupBuyModel.getListGroup().size(); i++) {
                                ObjectGroupAndCameraHasBuy objectgroup = new ObjectGroupAndCameraHasBuy();
                                // A group starts with only an id and a name; its cameras are set
                                // when its own request replies.
                                objectgroup.setId(listCamInGroupBuyModel.getListGroup().get(i).getId());
                                objectgroup.setName(listCamInGroupBuyModel.getListGroup().get(i).getName());
                                lstGroupCamHasBuy.add(objectgroup);
                                countGroupCam++;

                                // A progress dialog is shown per group. It is dismissed on the
                                // final successful reply or after any failed one.
                                Utils.progressShow(mActivity);
                                getCamHasBuyInGroup(listCamInGroupBuyModel.getListGroup().get(i).getId());
                            }
                        }
                    } else {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                }

                @Override
                public void onFailure(Call<ListCamInGroupBuyModel> call, Throwable t) {
                    Utils.progressDismiss();
                    prPackCamHas.setVisibility(View.GONE);
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * Copies the seven fields used for a purchased camera from the purchase-list camera type into
     * a new object; the source is not changed.
     */
    private ObjCameraInforHasBuy convertObj(ObjCameraInforBuy objCameraInforBuy) {
        ObjCameraInforHasBuy obj = new ObjCameraInforHasBuy();
        obj.setId(objCameraInforBuy.getId());
        obj.setName(objCameraInforBuy.getName());
        obj.setCloudId(objCameraInforBuy.getCloudId());
        obj.setConnectionStatus(objCameraInforBuy.getConnectionStatus());
        obj.setProvider(objCameraInforBuy.getProvider());
        obj.setDateExpiration(objCameraInforBuy.getDateExpiration());
        obj.setPackageData(objCameraInforBuy.getPackageData());
        return obj;
    }

    /**
     * Any touch on the list hides the soft keyboard, for instance after typing a search. Returning
     * false lets the list still scroll and handle clicks.
     */
    private void hideKeyBar() {
        lvCamHasBuy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    /**
     * Fetches the cameras of one group and writes them into the entry of lstGroupCamHasBuy whose
     * id matches. Each reply, good or bad, adds one to countGetCameraInGroup. The reply that makes
     * it equal countGroupCam publishes the whole list and dismisses the progress.
     */
    private void getCamHasBuyInGroup(String idGroup) {
        Call<ListCamInGroupBuyModel> call = RestClient.getInstance().getCameraService().getCamHasBuyInGroup(idGroup);
        call.enqueue(new Callback<ListCamInGroupBuyModel>() {
            @Override
            public void onResponse(Call<ListCamInGroupBuyModel> call, Response<ListCamInGroupBuyModel> response) {
                countGetCameraInGroup++;
                if (response.code() == 200) {
                    ListCamInGroupBuyModel lstCam = response.body();
                    List<ObjCameraInforHasBuy> listCam = new ArrayList<ObjCameraInforHasBuy>();
                    if (lstCam.getListCamera() != null && lstCam.getListCamera().size() > 0) {

                        for (int i = 0; i < lstCam.getListCamera().size(); i++) {
                            ObjCameraInforHasBuy objCameraInforHasBuy = convertObj(lstCam.getListCamera().get(i));
                            listCam.add(objCameraInforHasBuy);
                        }
                    }

                    // Groups without cameras are dropped from the list
                    for (int j = 0; j < lstGroupCamHasBuy.size(); j++) {
                        // Group ids are strings here, matched with equals against the id the
                        // request was sent with.
                        if (idGroup.equals(lstGroupCamHasBuy.get(j).getId())) {
                            if (listCam.size() == 0)
                                lstGroupCamHasBuy.remove(j);
                            else
                                lstGroupCamHasBuy.get(j).setListCamera(listCam);
                        }
                    }
                } else {
                    // A non-200 reply is counted but does not update the group.
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }

                // With two groups, the first reply makes the count 1 of 2 and only updates the
                // list; the second makes it 2 of 2 and publishes.
                if (countGetCameraInGroup == countGroupCam) {
                    Log.e("getCamNotBuyInGroup", "add group");
                    groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);
                    Utils.progressDismiss();
                }
            }

            @Override
            public void onFailure(Call<ListCamInGroupBuyModel> call, Throwable t) {
                // A failure is counted as a reply too, so the groups that did load are still shown.
                countGetCameraInGroup++;
                if (countGetCameraInGroup == countGroupCam) {
                    groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);
                }
                // Unlike onResponse, the progress is dismissed on every failure, not only on the
                // last reply.
                Utils.progressDismiss();
            }
        });
    }

    /**
     * Handles the same load when it arrives as a JsonObject through ListenerRequestAPI. A null
     * response only clears the progress. A reply holding "code" is an error and shows a toast only
     * when it also holds "message"; otherwise the list is rebuilt from "listCamera" and
     * "listBunch".
     */
    @Override
    public void ListenerRequest(int code, JsonObject response) {
        prPackCamHas.setVisibility(View.GONE);
        if (response == null) {
            Utils.progressDismiss();
            return;
        }
        // 127: list of purchased cameras and groups
        if (code == TypeRequestAPI.TYPE_REQUEST_GET_LIST_CAM_HAS_BUY) {
            Utils.progressDismiss();
            if (response.has("code")) {
                if (response.has("message")) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            } else {
                lstGroupCamHasBuy.clear();
                groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);

                if (response.has("listCamera")) {
                    List<ObjCameraInforHasBuy> listCam = new ArrayList<ObjCameraInforHasBuy>();
                    JsonArray jsonArray = response.get("listCamera").getAsJsonArray();
                    // Unlike the Retrofit path, the "-1" group is added here only when there is at
                    // least one ungrouped camera.
                    if (jsonArray.size() > 0) {

                        for (int i = 0; i < jsonArray.size(); i++) {
                            // A new Gson is made for each element and maps it straight onto
                            // ObjCameraInforHasBuy, without convertObj.
                            listCam.add(new Gson().fromJson(jsonArray.get(i), ObjCameraInforHasBuy.class));
                        }

                        ObjectGroupAndCameraHasBuy objectGroupAndCameraHasBuy = new ObjectGroupAndCameraHasBuy();
                        objectGroupAndCameraHasBuy.setId("-1");
                        objectGroupAndCameraHasBuy.setName(mActivity.getResources().getString(R.string.lable_not_group));
                        objectGroupAndCameraHasBuy.setListCamera(listCam);
                        lstGroupCamHasBuy.add(objectGroupAndCameraHasBuy);
                    }

                    // With no groups to fetch the list is final, so it is published here; no
                    // per-group reply would ever publish it.
                    if (!response.has("listBunch")
                            || response.get("listBunch").isJsonNull() || response.get("listBunch").getAsJsonArray().size() == 0) {
                        groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);
                        return;
                    }
                }

                // Reached when "listCamera" is missing or groups are present. If both keys are
                // missing, nothing is published after the empty list above.
                if (response.has("listBunch")) {
                    countGroupCam = 0;
                    countGetCameraInGroup = 0;
                    JsonArray jsonGroup = response.get("listBunch").getAsJsonArray();
                    for (int i = 0; i < jsonGroup.size(); i++) {
                        ObjectGroupAndCameraHasBuy objectgroup = new ObjectGroupAndCameraHasBuy();
                        // Each group entry must hold "id" and "name" values that can be read as
                        // strings.
                        String id = jsonGroup.get(i).getAsJsonObject().get("id").getAsString();
                        String name = jsonGroup.get(i).getAsJsonObject().get("name").getAsString();
                        objectgroup.setId(id);
                        objectgroup.setName(name);
                        lstGroupCamHasBuy.add(objectgroup);
                        countGroupCam++;

                        Utils.progressShow(mActivity);
                        getCamHasBuyInGroup(id);
                    }
                }
            }
        }
    }

    /**
     * Per-group reply for the JsonObject path. The int group id is turned into a string to match
     * the ids read from "listBunch".
     */
    @Override
    public void OnRespontCamInG(int idGroup, JsonObject response) {
        // The reply is counted before the error check, so an error reply still counts toward the
        // total and reaches the completion check below.
        countGetCameraInGroup++;
        // Only a reply without "code" and with "listCamera" changes the group. A reply with "code"
        // but no "message" is counted with no toast.
        if (!response.has("code")) {
            if (response.has("listCamera")) {
                List<ObjCameraInforHasBuy> listCam = new ArrayList<ObjCameraInforHasBuy>();
                JsonArray jsonArray = response.get("listCamera").getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    listCam.add(new Gson().fromJson(jsonArray.get(i), ObjCameraInforHasBuy.class));
                }

                for (int j = 0; j < lstGroupCamHasBuy.size(); j++) {
                    if (String.valueOf(idGroup).equals(lstGroupCamHasBuy.get(j).getId())) {
                        if (listCam.size() == 0)
                            lstGroupCamHasBuy.remove(j);
                        else {
                            lstGroupCamHasBuy.get(j).setListCamera(listCam);
                        }
                    }
                }
            }
        }
        if (response.has("code")) {
            if (response.has("message")) {
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
        }
        if (countGetCameraInGroup == countGroupCam) {
            groupAndCamHasBuyAdapter.addAllList(lstGroupCamHasBuy);
            Utils.progressDismiss();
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

    /**
     * Filtering is done by the current adapter, so a reload that swaps adapters leaves the new one
     * unfiltered.
     */
    @Override
    public void onSearchTextChange(int fragmentId, String search) {
        // 5: filter for purchased packages
        if (fragmentId == 5)
            groupAndCamHasBuyAdapter.filterData(search);
    }

    /**
     * Reloads from scratch: resets the activity's search, removes the adapter's rows, then runs
     * the full fetch again, which installs a new adapter.
     */
    @Override
    public void onGetList() {
        mActivity.resetSearch();
        groupAndCamHasBuyAdapter.removeAllView();
        getLisCamHasBuy();
    }

}
