/*
 * Shows the cameras that have not been bought, grouped, in a filterable list. A top-level request
 * returns the cameras that are in no group plus the list of groups. Each group then gets its own
 * request for its cameras. The response may come through the Retrofit callback in getLisCamNotBuy
 * or as JSON through ListenerRequest and OnRespontCamInG. Both paths rebuild the shared
 * lstGroupCam and use the two counters to push the finished list to the adapter once every
 * per-group reply has come back. While attached, the fragment is the activity's receiver for
 * search text, which filters the adapter.
 */
package com.velmedex.cloudcamera.buypackage.notbuy;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestCameraInGroup;
import com.velmedex.cloudcamera.listener.ListenerSearchTextChange;
import com.velmedex.cloudcamera.model.camera.GroupRequest;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupBuyModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick's switch has no cases, so clicks routed here change nothing.
 */
public class NotBuyFragment extends Fragment implements View.OnClickListener,
        ListenerRequestAPI, ListenerSearchTextChange,
        ListenerRequestCameraInGroup {

    /**
     * The activity this fragment is attached to.
     */
    MainActivity mActivity;
    /**
     * The list view that shows one row per group through groupAndCameraBuyAdapter.
     */
    private ListView lvCamBuy;

    /**
     * The working list of groups. When present, the pseudo-group with id "-1" comes first and
     * holds the cameras that are in no group. Per-group replies fill in or remove the entries
     * after it. The adapter sees changes only when addAllList is called again.
     */
    private List<ObjectGroupAndCameraBuy> lstGroupCam;
    private GroupAndCameraBuyAdapter groupAndCameraBuyAdapter;
    /**
     * countGroupCam counts per-group requests issued and countGetCameraInGroup counts their
     * responses and failures. The adapter is refreshed with the groups only when the two are equal.
     */
    private int countGroupCam = 0, countGetCameraInGroup = 0;

    /**
     * Visible only while the top-level request is in flight. Per-group requests use
     * Utils.progressShow instead.
     */
    private ProgressBar prloadPackCamNot;

    public static NotBuyFragment newInstance() {
        return new NotBuyFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity. Any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) activity;
        // Registers this fragment so that onSearchTextChange receives the search box text.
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

        View root = inflater.inflate(R.layout.layout_fragment_not_buy, container, false);
        initView(root);
        // The load starts on every view creation, so recreating the view, for example after a back
        // navigation, fetches everything again.
        getLisCamNotBuy();
        return root;
    }

    private void initView(View view) {
        lvCamBuy = view.findViewById(R.id.lvCamBuy);
        prloadPackCamNot = view.findViewById(R.id.prloadPackCamNot);
        prloadPackCamNot.setVisibility(View.GONE);
        lstGroupCam = new ArrayList<>();
        groupAndCameraBuyAdapter = new GroupAndCameraBuyAdapter(mActivity);
        lvCamBuy.setAdapter(groupAndCameraBuyAdapter);
        // Pushes the empty list so the list view starts blank until the first response arrives.
        groupAndCameraBuyAdapter.addAllList(lstGroupCam);
        hideKeyBar();
    }

    private void hideKeyBar() {
        // Any touch on the list hides the soft keyboard left open by the search box.
        lvCamBuy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        }
    }

    /**
     * get list cam not buy
     */
    public void getLisCamNotBuy() {
        // When offline, only a toast is shown and no request or progress bar is started.
        if (Utils.hasConnection(mActivity)) {
            prloadPackCamNot.setVisibility(View.VISIBLE);
            RestClient.getInstance().getCameraService().getListCamNotBuy().enqueue(new Callback<ListCamInGroupBuyModel>() {
                @Override
                public void onResponse(Call<ListCamInGroupBuyModel> call, Response<ListCamInGroupBuyModel> response) {
                    // Closes any progress dialog still open from a previous round of per-group
                    // requests.
                    Utils.progressDismiss();
                    prloadPackCamNot.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        ListCamInGroupBuyModel listCamNotBuy = response.body();
                        // Clears the list and pushes it empty so that groups from an earlier load
                        // disappear before the rebuild.
                        lstGroupCam.clear();
                        groupAndCameraBuyAdapter.addAllList(lstGroupCam);
                        List<ObjCameraInforBuy> listCameraNotInGroup = listCamNotBuy.getListCamera();
                        List<GroupRequest> listGroup = listCamNotBuy.getListGroup();

                        // The pseudo-group "-1" with the localized no-group label is always added
                        // first on this path, even when the response's camera list is empty.
                        ObjectGroupAndCameraBuy groupNoInGroup = new ObjectGroupAndCameraBuy();
                        groupNoInGroup.setIdGroup("-1");
                        groupNoInGroup.setNameGroup(mActivity.getResources().getString(R.string.lable_not_group));
                        groupNoInGroup.setListCamera(listCameraNotInGroup);

                        lstGroupCam.add(groupNoInGroup);
                        groupAndCameraBuyAdapter.addAllList(lstGroupCam);

                        // The counters are reset before any request is issued, so the completion
                        // check only counts this round's replies.
                        countGroupCam = 0;
                        countGetCameraInGroup = 0;
                        // With no groups, no per-group request is made, and the adapter already
                        // shows the no-group entry from the earlier push.
                        if (listGroup != null && listGroup.size() > 0) {
                            for (int i = 0; i < listGroup.size(); i++) {
                                ObjectGroupAndCameraBuy group = new ObjectGroupAndCameraBuy();
                                group.setIdGroup(listGroup.get(i).getId());
                                group.setNameGroup(listGroup.get(i).getName());
                                lstGroupCam.add(group);
                                // Retrofit on Android delivers callbacks on the main thread, which
                                // is running this loop. So countGroupCam reaches its final value
                                // before any per-group reply can compare against it.
                                countGroupCam = countGroupCam + 1;
                                // Shown once per group. The dialog is dismissed when the last
                                // reply arrives, or on any failure.
                                Utils.progressShow(mActivity);
                                getCamNotBuyInGroup(listGroup.get(i).getId());
                            }
                        }

                    } else {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                }

                @Override
                public void onFailure(Call<ListCamInGroupBuyModel> call, Throwable t) {
                    Utils.progressDismiss();
                    prloadPackCamNot.setVisibility(View.GONE);
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * get list camera in group
     */
    private void getCamNotBuyInGroup(final String groupId) {
        // groupId is final so the callback can find the matching entry in lstGroupCam when the
        // reply arrives.
        RestClient.getInstance().getCameraService().getCamNotBuyInGroup(groupId).enqueue(new Callback<ListCamInGroupBuyModel>() {
            @Override
            public void onResponse(Call<ListCamInGroupBuyModel> call, Response<ListCamInGroupBuyModel> response) {
                // The counter goes up before the status check, so a non-200 reply still counts
                // toward completion.
                countGetCameraInGroup = countGetCameraInGroup + 1;
                if (response.code() == 200) {
                    ListCamInGroupBuyModel listCamCameraInGroup = response.body();
                    List<ObjCameraInforBuy> listCameraInGroup = listCamCameraInGroup.getListCamera();

                    // Finds the group by id. An empty camera list removes the group, so groups
                    // with no unbought cameras are not shown. Otherwise the group gets its
                    // cameras.
                    for (int i = 0; i < lstGroupCam.size(); i++) {
                        if (groupId.equals(lstGroupCam.get(i).getIdGroup())) {
                            if (listCameraInGroup.size() == 0) {
                                lstGroupCam.remove(i);
                            } else {
                                lstGroupCam.get(i).setListCamera(listCameraInGroup);
                            }
                        }
                    }

                } else {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
                // Only the last response pushes to the adapter, whatever its status. For example,
                // with 3 groups, responses 1 and 2 only update lstGroupCam, and the third calls
                // addAllList and dismisses the progress.
                if (countGetCameraInGroup == countGroupCam) {
                    Log.e("getCamNotBuyInGroup", "add group");
                    groupAndCameraBuyAdapter.addAllList(lstGroupCam);
                    Utils.progressDismiss();
                }
            }

            @Override
            public void onFailure(Call<ListCamInGroupBuyModel> call, Throwable t) {
                // Counted as a response too, so the groups that did load are still pushed.
                countGetCameraInGroup = countGetCameraInGroup + 1;
                if (countGetCameraInGroup == countGroupCam) {
                    groupAndCameraBuyAdapter.addAllList(lstGroupCam);
                }
                // Unlike onResponse, each failure dismisses the progress dialog, even when other
                // groups are still loading.
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
        });
    }

    /**
     * Listener result
     */
    @Override
    public void ListenerRequest(int typeRequest, JsonObject responseData) {
        // This is the JSON counterpart of getLisCamNotBuy. It clears both progress indicators, and
        // a null response changes nothing else.
        Utils.progressDismiss();
        prloadPackCamNot.setVisibility(View.GONE);
        if (responseData == null) return;
        switch (typeRequest) {
            //list cam not buy
            case TypeRequestAPI.TYPE_REQUEST_GET_LIST_CAM_NO_BUY:

                // A response without a "code" key is treated as a success. With "code", a generic
                // error toast is shown only if there is also a "message".
                if (!responseData.has("code")) {
                    lstGroupCam.clear();
                    groupAndCameraBuyAdapter.addAllList(lstGroupCam);
                    //get data list cam not buy
                    boolean hasListCamera = responseData.has("listCamera");
                    if (hasListCamera) {
                        List<ObjCameraInforBuy> listCameraInGroup = new ArrayList<>();
                        JsonArray jsListCamera = responseData.get("listCamera").getAsJsonArray();
                        // Unlike the Retrofit path, this path adds the no-group entry only when
                        // "listCamera" has at least one element.
                        if (jsListCamera.size() > 0) {
                            for (int j = 0; j < jsListCamera.size(); j++) {
                                JsonElement oneCamera = jsListCamera.get(j);
                                // Each array element is mapped by Gson onto an ObjCameraInforBuy.
                                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                ObjCameraInforBuy objCam = gson.fromJson(oneCamera,
                                        ObjCameraInforBuy.class);
                                listCameraInGroup.add(objCam);
                            }
                            ObjectGroupAndCameraBuy groupNoInGroup = new ObjectGroupAndCameraBuy();
                            groupNoInGroup.setIdGroup("-1");
                            groupNoInGroup.setNameGroup(mActivity.getResources().getString(R.string.lable_not_group));
                            groupNoInGroup.setListCamera(listCameraInGroup);

                            lstGroupCam.add(groupNoInGroup);
                        }
                        groupAndCameraBuyAdapter.addAllList(lstGroupCam);
                    }

                    //get list group and list cam in group
                    boolean hasListBunch = responseData.has("listBunch");
                    if (hasListBunch) {
                        // The counters are reset before the per-group requests go out, the same as
                        // in getLisCamNotBuy.
                        countGroupCam = 0;
                        countGetCameraInGroup = 0;
                        JsonArray jsListGroup = responseData.get("listBunch").getAsJsonArray();
                        for (int i = 0; i < jsListGroup.size(); i++) {
                            ObjectGroupAndCameraBuy group = new ObjectGroupAndCameraBuy();
                            // Every "listBunch" element must be an object with "id" and "name"
                            // that can be read as strings.
                            String groupId = jsListGroup.get(i).getAsJsonObject().get("id").getAsString();
                            String groupName = jsListGroup.get(i).getAsJsonObject().get("name").getAsString();

                            group.setIdGroup(groupId);
                            group.setNameGroup(groupName);
                            lstGroupCam.add(group);
                            countGroupCam = countGroupCam + 1;
                            Utils.progressShow(mActivity);
                            // OnRespontCamInG later matches this id against its int typeRequest
                            // through String.valueOf. So only ids written as plain decimal numbers
                            // can match: an id "12" matches 12, but an id "012" matches nothing.
                            getCamNotBuyInGroup(groupId);

                        }
                    }

                } else {
                    if (responseData.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Listener result
     */
    @Override
    public void OnRespontCamInG(int typeRequest, JsonObject responseData) {
        // Here typeRequest carries the group id. The response is counted before the error check,
        // so an error response also counts toward completion, and responseData must be non-null.
        countGetCameraInGroup = countGetCameraInGroup + 1;

        // Only a success response updates groups. An error with a "message" shows that server
        // message in a toast.
        if (!responseData.has("code")) {
            //get data list cam in Group
            boolean hasListCamera = responseData.has("listCamera");
            if (hasListCamera) {
                List<ObjCameraInforBuy> listCameraInGroup = new ArrayList<>();
                JsonArray jsListCamera = responseData.get("listCamera").getAsJsonArray();
                for (int j = 0; j < jsListCamera.size(); j++) {
                    JsonElement oneCamera = jsListCamera.get(j);
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    ObjCameraInforBuy objCam = gson.fromJson(oneCamera,
                            ObjCameraInforBuy.class);
                    listCameraInGroup.add(objCam);
                }
                // The same rule as the Retrofit callback applies: an empty list removes the group,
                // and any other list replaces its cameras.
                for (int i = 0; i < lstGroupCam.size(); i++) {
                    if (String.valueOf(typeRequest).equals(lstGroupCam.get(i).getIdGroup())) {
                        if (listCameraInGroup.size() == 0) {
                            lstGroupCam.remove(i);
                        } else {
                            lstGroupCam.get(i).setListCamera(listCameraInGroup);
                        }
                    }
                }
            }

        } else {
            if (responseData.has("message")) {
                Toast.makeText(mActivity, "error: " + responseData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
            }
        }
        // When the last reply of the round has been counted, the whole list goes to the adapter
        // and the dialog closes. For example, with 2 groups the second reply triggers this.
        if (countGetCameraInGroup == countGroupCam) {
            groupAndCameraBuyAdapter.addAllList(lstGroupCam);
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

    @Override
    public void onSearchTextChange(int fragmentId, String text) {
        // Only a fragmentId of 5 reaches the adapter's filter. Any other id is ignored.
        switch (fragmentId) {
            case 5:

                groupAndCameraBuyAdapter.filterData(text);
                break;
        }

    }
}
