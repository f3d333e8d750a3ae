/*
 * Lets the user pick cameras that have no group and attach them to the group whose id arrives in
 * the "IDGROUP" intent extra. On creation it finds the views, builds an AddCamToGroupAdapter and
 * fetches the ungrouped cameras through RestClient. The response fills the adapter, while the
 * search box and pull-to-refresh drive filtering and refetching. Tapping the add layout reads the
 * selected ids back from the adapter and posts them with the group id, closing the screen on
 * success. The isRefreshLayout flag is shared between the refresh listener and every load
 * callback, so only a pull-to-refresh stops the swipe spinner. ListenerRequest handles the same
 * two request types when their answers arrive as a raw JsonObject.
 */
package com.velmedex.cloudcamera.groupcamera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.model.camera.AddCamToGroupRequest;
import com.velmedex.cloudcamera.model.camera.ParentCamAddGroup;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCamToGroupActyvity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI {
    private ImageView imgSearchAddCamGroup, imgBack;
    private Activity mActivity;
    private AddCamToGroupAdapter addCamToGroupAdapter;
    private EditText edSearchAddCamGroup;
    private RelativeLayout layoutAdd, layoutSearchAddCamGroup;
    private String groupId;
    private ListView lvCamAddGroup;
    private SwipeRefreshLayout swipeRefreshCamAdd;
    private ProgressBar prLoadCamAdd;
    private TextView tvNoCamAdd;
    private List<ObjCameraAddGroup> listCamera = new ArrayList<>();
    /**
     * Only the pull-to-refresh listener sets this; each load path clears it again after stopping
     * the swipe spinner, so the next plain load shows the centre progress bar instead.
     */
    private boolean isRefreshLayout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_cam_to_group);
        mActivity = this;
        // Views must be found before the adapter is attached to lvCamAddGroup below and before
        // getListCamAddGroup touches the progress bar and the empty-list text.
        initView();
        groupId = getIntent().getStringExtra("IDGROUP");
        // The server's list replaces this reference in the Retrofit callback, so this empty list
        // only matters until the first response arrives.
        listCamera = new ArrayList<>();
        addCamToGroupAdapter = new AddCamToGroupAdapter(mActivity);
        lvCamAddGroup.setAdapter(addCamToGroupAdapter);
        getListCamAddGroup();
    }

    private void initView() {
        edSearchAddCamGroup = findViewById(R.id.edSearchAddCamGroup);
        layoutSearchAddCamGroup = findViewById(R.id.layoutSearchAddCamGroup);
        layoutAdd = findViewById(R.id.layoutAdd);
        imgSearchAddCamGroup = findViewById(R.id.imgSearchAddCamGroup);
        imgBack = findViewById(R.id.imgBackAddCamGroup);
        lvCamAddGroup = findViewById(R.id.lvCamAddGroup);
        prLoadCamAdd = findViewById(R.id.prLoadCamAdd);
        prLoadCamAdd.setVisibility(View.GONE);

        swipeRefreshCamAdd = findViewById(R.id.swipeRefreshCamAdd);
        tvNoCamAdd = findViewById(R.id.tvNoCamAdd);
        swipeRefreshCamAdd.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);
        swipeRefreshCamAdd.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the load as a swipe refresh, so getListCamAddGroup keeps the centre
                // progress bar hidden and the callbacks know to stop the spinner.
                isRefreshLayout = true;
                tvNoCamAdd.setVisibility(View.GONE);
                getListCamAddGroup();
            }
        });

        edSearchAddCamGroup.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Clearing the text, as the search toggle does, calls
                // filter with an empty string and restores the full list.
                addCamToGroupAdapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgBack.setOnClickListener(this);
        imgSearchAddCamGroup.setOnClickListener(this);
        layoutAdd.setOnClickListener(this);
        // Hides the keyboard whenever the list is touched; returning false leaves the event
        // unconsumed, so scrolling and row taps still work.
        lvCamAddGroup.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    //Lấy danh sách camera chưa có nhóm
    public void getListCamAddGroup() {
        // With no connection nothing is requested, so a pending swipe spinner has to be stopped
        // here or it would keep spinning.
        if (Utils.hasConnection(mActivity)) {

            // A pull-to-refresh already shows its own spinner, so the centre bar appears only for
            // a load that did not come from a swipe.
            if (isRefreshLayout) {
                prLoadCamAdd.setVisibility(View.GONE);
            } else {
                prLoadCamAdd.setVisibility(View.VISIBLE);
            }
            tvNoCamAdd.setVisibility(View.GONE);
            getListCamNoGroup();
        } else {

            if (isRefreshLayout) {
                swipeRefreshCamAdd.setRefreshing(false);
                isRefreshLayout = false;
            }

            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    //Lấy danh sách camera chưa có nhóm lên UI
    private void getListCamNoGroup() {
        // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
        // onFailure back on it, which is why the callbacks update views directly.
        Call<ParentCamAddGroup> call = RestClient.getInstance().getCameraService().getListCamNoGroup();
        call.enqueue(new Callback<ParentCamAddGroup>() {
            @Override
            public void onResponse(Call<ParentCamAddGroup> call, Response<ParentCamAddGroup> response) {
                prLoadCamAdd.setVisibility(View.GONE);
                Utils.progressDismiss();
                if (isRefreshLayout) {
                    swipeRefreshCamAdd.setRefreshing(false);
                    isRefreshLayout = false;
                }
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, shows the get-data error and leaves the current rows in place.
                if (response.code() == 200) {
                    ParentCamAddGroup listCameraAddGroup = response.body();
                    listCamera = listCameraAddGroup.getListCamera();
                    // An empty list shows the no-camera text but is still handed to the adapter,
                    // so any previous rows are cleared.
                    if (listCamera.size() == 0) {
                        tvNoCamAdd.setVisibility(View.VISIBLE);
                    }
                    // setList copies the element references into the adapter's own two lists, so
                    // clearing listCamera later does not empty the screen until setList runs
                    // again.
                    addCamToGroupAdapter.setList(listCamera);
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ParentCamAddGroup> call, Throwable t) {
                // A network or parsing failure clears the progress indicators just as a response
                // does, then reports a get-data error.
                prLoadCamAdd.setVisibility(View.GONE);
                Utils.progressDismiss();
                if (isRefreshLayout) {
                    swipeRefreshCamAdd.setRefreshing(false);
                    isRefreshLayout = false;
                }
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addCamToGroup(String groupId, List<String> listIdCamera) {
        if (Utils.hasConnection(mActivity)) {
            // The progress dialog opened here is dismissed in both callbacks of addCam.
            Utils.progressShow(mActivity);
            addCam(groupId, listIdCamera);
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    //Request add cam vào group
    private void addCam(String groupId, List<String> listIdCamera) {
        // The group id from the intent is sent unchanged together with the selected camera ids,
        // for example group "g1" with ids ["c3","c7"].
        AddCamToGroupRequest addCamToGroupRequest = new AddCamToGroupRequest(groupId, listIdCamera);

        Call<BaseObjectModel<String>> call = RestClient.getInstance().getCameraService().addCamToGroup(addCamToGroupRequest);
        call.enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                Utils.progressDismiss();
                if (response.code() == 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.add_cam_group_succeed), mActivity);
                    // On success the screen closes and returns to the screen that started it.
                    mActivity.finish();
                } else {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAdd:
                // Selections are read from the adapter's full list, so cameras ticked before a
                // search narrowed the view are still included.
                List<String> listSelect = addCamToGroupAdapter.getListSelect();
                // An empty selection stops here with an alert, so this button never sends a
                // request with an empty id list.
                if (listSelect.size() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.alert_mis_camera), mActivity);
                    return;
                }
                addCamToGroup(groupId, listSelect);
                break;
            case R.id.imgSearchAddCamGroup:

                if (layoutSearchAddCamGroup.getVisibility() == View.VISIBLE) {
                    layoutSearchAddCamGroup.setVisibility(View.GONE);
                    // Clearing the text fires onTextChanged, which resets the filter, so the full
                    // list is shown again when the search bar closes.
                    edSearchAddCamGroup.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    layoutSearchAddCamGroup.setVisibility(View.VISIBLE);
                    // The field takes focus first because showSoftInput targets the focused input
                    // view.
                    edSearchAddCamGroup.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edSearchAddCamGroup, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.imgBackAddCamGroup:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject entity) {
        // The centre bar and the dialog are cleared before anything is checked, so a null entity
        // still ends those loading states.
        prLoadCamAdd.setVisibility(View.GONE);
        Utils.progressDismiss();
        if (entity == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api), mActivity);
            return;
        }
        switch (requestCode) {

            // list of cameras without a group
            case TypeRequestAPI.TYPE_REQUEST_GET_LIST_CAM_NO_BUNCH:
                if (isRefreshLayout) {
                    swipeRefreshCamAdd.setRefreshing(false);
                    isRefreshLayout = false;
                }
                // A "code" key marks an error reply. The message is appended to the toast only
                // when it is present and not JSON null; otherwise the reply ends with no toast.
                if (entity.has("code")) {
                    if (entity.has("message") && !entity.get("message").isJsonNull()) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data) + entity.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Gson maps each array element to ObjCamera, and its fields are copied into an
                    // unselected ObjCameraAddGroup. A reply without "listCamera" leaves the
                    // current list untouched.
                    if (entity.has("listCamera")) {
                        listCamera.clear();
                        JsonArray array = entity.get("listCamera").getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            ObjCamera objCameraGetAll = new GsonBuilder().setPrettyPrinting().create().fromJson(array.get(i), ObjCamera.class);
                            ObjCameraAddGroup objCameraAddGroup = new ObjCameraAddGroup();
                            objCameraAddGroup.setId(objCameraGetAll.getId());
                            objCameraAddGroup.setName(objCameraGetAll.getName());
                            objCameraAddGroup.setCloudId(objCameraGetAll.getCloudId());
                            objCameraAddGroup.setConnectionStatus(objCameraGetAll.getConnectionStatus());
                            objCameraAddGroup.setIsSelect(false);
                            listCamera.add(objCameraAddGroup);
                        }
                        if(listCamera.size()==0){
                            tvNoCamAdd.setVisibility(View.VISIBLE);
                        }
                        addCamToGroupAdapter.setList(listCamera);
                    }
                }
                break;
            // add cameras to group
            case TypeRequestAPI.TYPE_REQUEST_ADD_CAM_GROUP:
                // Any "code" key means failure, but the toast appears only if a non-null message
                // comes with it. Otherwise success closes the screen, as in addCam.
                if (entity.has("code")) {
                    if (entity.has("message") && !entity.get("message").isJsonNull()) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                } else {
                    Utils.showToast(mActivity.getResources().getString(R.string.add_cam_group_succeed), mActivity);
                    mActivity.finish();
                }
                break;
        }
    }
}
