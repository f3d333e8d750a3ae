/*
 * Shows the user's cameras in a swipeable list, loaded from the camera service each time the
 * fragment starts or the user pulls to refresh. A swipe reveals one delete item; its click records
 * the row in positionDelete and opens AlertPopupDeleteCam. That popup's confirm comes back through
 * onDeleteCam to removeCamera, and the success handler uses positionDelete to drop the row.
 * ListenerRequest handles list and delete results that arrive as raw JSON. The host must be
 * MainActivity, which also sends search text here to filter the adapter.
 */
package com.velmedex.cloudcamera.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.activity.NewCameraActivity;
import com.velmedex.cloudcamera.common.AlertPopupOK;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenu;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuCreator;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuItem;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuListView;
import com.velmedex.cloudcamera.listener.ListenerSearchTextChange;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.model.camera.ListCameraModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI, ListenerSearchTextChange, AlertListenerDeleteCam {

    private TextView tvNodata;
    private LinearLayout layoutNewCamera;
    private ImageView imgNewCamera;
    private SwipeMenuListView listViewCam;
    /**
     * Fragment-side camera list; the adapter keeps its own copies, so removing a row means
     * updating both.
     */
    private List<ObjCamera> mCamList;
    private CameraInforAdapter cameraInforAdapter;

    private MainActivity mActivity;
    private ProgressBar prLoading;
    private SwipeRefreshLayout swipeRefresCamera;
    /**
     * True while a load was started by pull-to-refresh. It selects the refresh spinner instead of
     * prLoading and is cleared when that load ends.
     */
    private boolean isRefreshLayout = false;
    /**
     * Row chosen for deletion from the swipe menu, or -1 when none is pending.
     */
    private int positionDelete = -1;

    public CameraFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host. Registering as searchTextChange
        // routes the activity's search input to onSearchTextChange.
        mActivity = (MainActivity) activity;
        ((MainActivity) activity).searchTextChange = this;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_camera, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        tvNodata = view.findViewById(R.id.tvNodata);
        tvNodata.setVisibility(View.GONE);

        layoutNewCamera = view.findViewById(R.id.layoutNewCamera);
        imgNewCamera = view.findViewById(R.id.imgNewCamera);
        listViewCam = view.findViewById(R.id.listViewCam);
        prLoading = view.findViewById(R.id.prLoading);
        // setupListView uses mActivity, which onAttach has set before onCreateView runs.
        setupListView();

        layoutNewCamera.setOnClickListener(this);
        imgNewCamera.setOnClickListener(this);

        listViewCam.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Hides the keyboard on any list touch; returning false leaves the event to the
                // list, so scrolling and swiping still work.
                InputMethodManager in = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        swipeRefresCamera = view.findViewById(R.id.swipeRefresCamera);
        swipeRefresCamera.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);
        swipeRefresCamera.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before getListCamera so that prLoading stays hidden and the refresh spinner
                // is stopped when the response arrives.
                isRefreshLayout = true;
                tvNodata.setVisibility(View.GONE);
                getListCamera();

                prLoading.setVisibility(View.GONE);
            }
        });

    }

    private void getListCamera() {
        if (Utils.hasConnection(mActivity)) {
            // Only a non-refresh load shows prLoading, since pull-to-refresh already shows its own
            // spinner.
            if (isRefreshLayout) {
                prLoading.setVisibility(View.GONE);
            } else {
                prLoading.setVisibility(View.VISIBLE);
            }

            tvNodata.setVisibility(View.GONE);
            RestClient.getInstance().getCameraService().getAllCamera().enqueue(new Callback<ListCameraModel>() {
                @Override
                public void onResponse(Call<ListCameraModel> call, Response<ListCameraModel> response) {
                    // Runs for success and error codes alike, stopping whichever indicator this
                    // load used.
                    prLoading.setVisibility(View.GONE);
                    if (isRefreshLayout) {
                        swipeRefresCamera.setRefreshing(false);
                        isRefreshLayout = false;
                    }
                    // Only HTTP 200 replaces the list; any other code leaves the current rows in
                    // place.
                    if (response.code() == 200) {
                        mCamList.clear();
                        ListCameraModel listCameraModel = response.body();
                        // mCamList now refers to the list from the response, and setList copies it
                        // into the adapter.
                        mCamList = listCameraModel.getListCamera();
                        cameraInforAdapter.setList(mCamList);
                        // A result with zero cameras shows the no-data label.
                        if (mCamList.size() == 0) {
                            tvNodata.setVisibility(View.VISIBLE);
                        } else {
                            tvNodata.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onFailure(Call<ListCameraModel> call, Throwable t) {
                    // A network failure only stops the indicator; the rows and the no-data label
                    // stay as they were.
                    prLoading.setVisibility(View.GONE);
                    if (isRefreshLayout) {
                        swipeRefresCamera.setRefreshing(false);
                        isRefreshLayout = false;
                    }
                }
            });
        } else {
            // Without a connection no request is sent; the active indicator is stopped and a toast
            // is shown.
            if (isRefreshLayout) {
                swipeRefresCamera.setRefreshing(false);
                isRefreshLayout = false;
            } else {
                prLoading.setVisibility(View.GONE);
            }
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }

    }

    /**
     * Deletes the camera on the server. On HTTP 200 the row at positionDelete is removed from both
     * the fragment list and the adapter.
     */
    private void removeCamera(String id) {
        if (Utils.hasConnection(mActivity)) {
            // The progress dialog stays up until the response or failure callback dismisses it.
            Utils.progressShow(mActivity);
            RestClient.getInstance().getCameraService().removeCamera(id).enqueue(new Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    Utils.progressDismiss();
                    if (response.code() == 200) {
                        new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.mass_remove_success)).openPopup();
                        // The row is read from the adapter by index, removed from the fragment
                        // list by object and then from the adapter by index. Only a 200 reply
                        // resets positionDelete; after an error code or failure it keeps its value
                        // until the next menu click overwrites it.
                        if (positionDelete != -1) {
                            mCamList.remove(cameraInforAdapter.getItem(positionDelete));
                            cameraInforAdapter.removeItem(positionDelete);
                        }
                        positionDelete = -1;
                    } else {
                        new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.mass_remove_fail)).openPopup();
                    }
                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.mass_remove_fail)).openPopup();
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }

    }

    private void setupListView() {
        // Both lists start empty; getListCamera fills them after onStart.
        mCamList = new ArrayList<>();
        cameraInforAdapter = new CameraInforAdapter(mActivity);
        listViewCam.setAdapter(cameraInforAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Create a delete item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                // The creator adds a single item, so menu index 0 is the delete item; its width is
                // 90 dp converted to pixels by dp2px.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // Set item width
                deleteItem.setWidth(dp2px(90));
                // Set item title
                deleteItem.setTitle("Xóa");
                // Set item title font size
                deleteItem.setTitleSize(15);
                // Set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setIcon(R.drawable.ic_trash);
                // Add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listViewCam.setMenuCreator(creator);

        listViewCam.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The camera is read at the clicked position before the popup opens, so the popup
                // receives the id of the row shown at that moment.
                final ObjCamera camera = cameraInforAdapter.getItem(position);
                switch (index) {
                    case 0:
                        new AlertPopupDeleteCam(mActivity, mActivity.getResources().getString(R.string.mass_confirm_remove_cam), CameraFragment.this, camera.getId()).openPopup();
                        // Set right after the popup opens. Confirm can only happen on a later
                        // click, so positionDelete is set before onDeleteCam runs.
                        positionDelete = position;
                        break;
                }
                return false;
            }
        });
        // Pull-to-refresh is turned off while a row is being swiped and turned back on when the
        // swipe ends, so a sideways swipe cannot start a refresh.
        listViewCam.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                //set swipfresh disable
                swipeRefresCamera.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                //set swipfresh
                swipeRefresCamera.setEnabled(true);
            }
        });
        listViewCam.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {
            }
        });
    }

    /**
     * Converts dp to pixels using the display density, truncating the result, e.g. 90 dp at
     * density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    @Override
    public void onClick(View v) {
        // The add-camera layout and its icon both open NewCameraActivity for a result under the
        // same request code, which onActivityResult handles.
        switch (v.getId()) {
            case R.id.layoutNewCamera:
                Intent intent = new Intent();
                intent.setClass(mActivity, NewCameraActivity.class);
                startActivityForResult(intent, MainActivity.REQUEST_CODE_INPUT_MONEY);
                break;

            case R.id.imgNewCamera:

                Intent intent1 = new Intent();
                intent1.setClass(mActivity, NewCameraActivity.class);
                startActivityForResult(intent1, MainActivity.REQUEST_CODE_INPUT_MONEY);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so returning from another screen refreshes the list.
        getListCamera();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Handles JSON replies to the list and delete requests. A null object only dismisses the
     * progress dialog. Otherwise the refresh spinner and prLoading are stopped first, and the
     * progress dialog is dismissed at the end.
     */
    @Override
    public void ListenerRequest(int requestId, JsonObject jsonObject) {

        if (isRefreshLayout) {
            swipeRefresCamera.setRefreshing(false);
            isRefreshLayout = false;
        }
        prLoading.setVisibility(View.GONE);
        if (jsonObject == null) {
            Utils.progressDismiss();
            return;
        }

        switch (requestId) {
            case TypeRequestAPI.TYPE_REQUEST_LISST_CAMERA:
                // A "code" key is treated as an error reply. The toast appears only if "message"
                // is also present, and in either case the list is left unchanged.
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                    break;
                }

                if (jsonObject.has("listCamera")) {
                    // The fragment list is cleared and rebuilt from "listCamera", with Gson
                    // parsing one ObjCamera per array element; the result is then copied into the
                    // adapter.
                    mCamList.clear();
                    List<ObjCamera> mCamList1 = new ArrayList<>();
                    JsonArray arrCamera = jsonObject.get("listCamera").getAsJsonArray();
                    if (arrCamera.size() > 0) {
                        for (int j = 0; j < arrCamera.size(); j++) {
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            ObjCamera camera = gson.fromJson(arrCamera.get(j), ObjCamera.class);
                            mCamList1.add(camera);
                        }
                        mCamList.addAll(mCamList1);
                        cameraInforAdapter.setList(mCamList);
                    }

                    // The label follows the fragment list size after the rebuild, e.g. an empty
                    // array shows it.
                    if (mCamList.size() == 0) {
                        tvNodata.setVisibility(View.VISIBLE);
                    } else {
                        tvNodata.setVisibility(View.GONE);
                    }

                }

                break;
            case TypeRequestAPI.TYPE_REQUEST_REMOVE_CAMERA:
                // Same error rule as the list case: "code" means failure, and the fail popup also
                // needs "message".
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.mass_remove_fail)).openPopup();
                    }
                    break;
                }

                // "data" marks a successful delete; the row is removed the same way as in
                // removeCamera.
                if (jsonObject.has("data")) {
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.mass_remove_success)).openPopup();
                    if (positionDelete != -1) {
                        mCamList.remove(cameraInforAdapter.getItem(positionDelete));
                        cameraInforAdapter.removeItem(positionDelete);
                    }
                    positionDelete = -1;
                }
                break;


        }

        // Reached after every break, so the progress dialog opened by removeCamera is closed
        // whatever the reply.
        Utils.progressDismiss();

    }


    /**
     * Only type 3 filters the adapter by the search key; types 0 to 2 and any other value are
     * ignored.
     */
    @Override
    public void onSearchTextChange(int type, String key) {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                cameraInforAdapter.filter(key);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteCam(String id) {
        // Called by the popup's confirm button with the chosen camera's id.
        removeCamera(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from NewCameraActivity, the activity's replaceFragmentMoney runs; a cancel
        // or any other request code does nothing.
        if (requestCode == MainActivity.REQUEST_CODE_INPUT_MONEY && resultCode == Activity.RESULT_OK) {
            mActivity.replaceFragmentMoney();
        }

    }

}
