/*
 * Shows the cameras of one group, taken from the IDGROUP and NAMEGROUP extras, in a swipeable list
 * with pull-to-refresh, a name search box, a delete action on each row and a button that opens
 * AddCamToGroupActyvity. Every load goes through getListCam, which checks the connection and sets
 * the progress views, then through getCamInGroup, whose Retrofit callback passes the server list
 * to the adapter. The isRefreshLayout flag is shared by the refresh listener, the loader and all
 * callbacks; it tells whether the pull-to-refresh indicator or the ProgressBar is running and must
 * be cleared. Removal runs from a confirm dialog to removeCamInGroup and then to a reload.
 * ListenerRequest and OnRespontCamInG parse JSON replies for the same two requests when they are
 * called.
 */
package com.velmedex.cloudcamera.groupcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.camera.CameraInforAdapter;
import com.velmedex.cloudcamera.common.AlertPopupOK;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestCameraInGroup;
import com.velmedex.cloudcamera.customview.MyTextView;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenu;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuCreator;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuItem;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuListView;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.model.camera.AddCamToGroupRequest;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailGroupCamActivity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI, ListenerRequestCameraInGroup {

    private SwipeMenuListView listViewCamInGroup;
    private CameraInforAdapter camInGroupInforAdapter;
    private Activity mActivity;
    /**
     * Starts as an empty list in setupListView. A successful getCamInGroup replaces it with the
     * server's list object, while OnRespontCamInG clears and refills whatever list it holds.
     */
    private List<ObjCamera> mCamInGroupList;
    /**
     * One dialog, built in onCreate and reused. Each confirmation sets a freshly inflated layout
     * on it, and its isShowing state keeps a second swipe from opening another confirmation.
     */
    private Dialog dialogDelete;
    /**
     * True only from a pull-to-refresh until that load ends. It makes getListCam hide prLoadCam,
     * and it tells each callback to stop the refresh indicator and reset the flag.
     */
    private boolean isRefreshLayout = false;
    private SwipeRefreshLayout swipeRefresCameraGroup;
    private ProgressBar prLoadCam;
    private TextView tvNoCamInGroup;
    /**
     * Stays null if the intent has no extras, and is then passed as is to every load and remove
     * request.
     */
    private String groupId;
    private String groupName;

    private LinearLayout layoutAddCamToGroup;
    private ImageView imgAddCamToGroup, imgBackDetailGroup, imgSearchCamGroup;
    private MyTextView tvTitleDetailGroup;
    private RelativeLayout layoutSearchCamInGroup;
    private EditText edSearchCamInGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_group_cam);
        this.mActivity = this;
        // initView must run before setupListView, which needs listViewCamInGroup, and before
        // getListCam, which toggles the views that initView finds.
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("IDGROUP");
            groupName = bundle.getString("NAMEGROUP");
        }
        // setupListView creates the adapter and the empty list, so the adapter calls below depend
        // on it having run first.
        setupListView();
        tvTitleDetailGroup.setText(groupName);
        camInGroupInforAdapter.setList(mCamInGroupList);
        getListCam(groupId);
        // requestWindowFeature has to come before any content is set on the dialog, and
        // popupRemoveCamInGroup sets that content later.
        dialogDelete = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initView() {
        swipeRefresCameraGroup = findViewById(R.id.swipeRefresCameraGroup);
        tvNoCamInGroup = findViewById(R.id.tvNoCamInGroup);
        tvNoCamInGroup.setVisibility(View.GONE);
        prLoadCam = findViewById(R.id.prLoadCam);
        prLoadCam.setVisibility(View.GONE);
        tvTitleDetailGroup = findViewById(R.id.tvTitleDetailGroup);
        layoutSearchCamInGroup = findViewById(R.id.layoutSearchCamInGroup);
        edSearchCamInGroup = findViewById(R.id.edSearchCamInGroup);
        layoutSearchCamInGroup.setVisibility(View.GONE);
        imgSearchCamGroup = findViewById(R.id.imgSearchCamGroup);
        imgBackDetailGroup = findViewById(R.id.imgBackDetailGroup);
        listViewCamInGroup = findViewById(R.id.listViewCamInGroup);
        layoutAddCamToGroup = findViewById(R.id.layoutAddCamToGroup);
        imgAddCamToGroup = findViewById(R.id.imgAddCamToGroup);
        imgSearchCamGroup.setOnClickListener(this);

        imgBackDetailGroup.setOnClickListener(this);
        layoutAddCamToGroup.setOnClickListener(this);
        imgAddCamToGroup.setOnClickListener(this);
        swipeRefresCameraGroup.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);
        // Setting the flag first makes getListCam keep prLoadCam hidden, because the refresh
        // indicator already shows progress. The last line hides prLoadCam whichever branch
        // getListCam took.
        swipeRefresCameraGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshLayout = true;
                tvNoCamInGroup.setVisibility(View.GONE);
                getListCam(groupId);
                prLoadCam.setVisibility(View.GONE);
            }
        });
        // Any touch on the list hides the keyboard. Returning false lets the list still scroll and
        // swipe.
        listViewCamInGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        // Each change re-filters the adapter with the whole current text, so clearing the box
        // passes an empty string.
        edSearchCamInGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                camInGroupInforAdapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Entry point for every load: first open, refresh, return from the add screen and after a
     * removal. When offline, no request is sent; a running refresh is stopped, a toast is shown,
     * and the current rows stay on screen.
     */
    private void getListCam(String groupId) {
        if (Utils.hasConnection(mActivity)) {
            if (!isRefreshLayout) {
                prLoadCam.setVisibility(View.VISIBLE);
            } else {
                prLoadCam.setVisibility(View.GONE);
            }
            // The empty label is hidden before each fetch, so the callbacks only need to show it
            // when an empty list comes back.
            tvNoCamInGroup.setVisibility(View.GONE);
            getCamInGroup(groupId);
        } else {
            if (isRefreshLayout) {
                swipeRefresCameraGroup.setRefreshing(false);
                isRefreshLayout = false;
            }
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    private void getCamInGroup(String groupId) {
        // The request runs asynchronously. Retrofit on Android delivers both callbacks on the main
        // thread, so they can change views directly.
        RestClient.getInstance().getCameraService().getCamInGroup(groupId).enqueue(new Callback<ListCamInGroupModel>() {
            @Override
            public void onResponse(Call<ListCamInGroupModel> call, Response<ListCamInGroupModel> response) {
                // Both kinds of progress are cleared whatever the outcome, and onFailure repeats
                // the same cleanup.
                Utils.progressDismiss();
                prLoadCam.setVisibility(View.GONE);
                if (isRefreshLayout) {
                    swipeRefresCameraGroup.setRefreshing(false);
                    isRefreshLayout = false;
                }

                // Only HTTP 200 counts as success. Any other code, such as 404 or 500, keeps the
                // old rows and shows a toast.
                if (response.code() != 200) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();

                } else {
                    ListCamInGroupModel listCamInGroupModel = response.body();
                    // The field is replaced by the server's list.
                    mCamInGroupList = listCamInGroupModel.getListCamera();
                    if (mCamInGroupList.size() == 0) {
                        tvNoCamInGroup.setVisibility(View.VISIBLE);
                    }
                    camInGroupInforAdapter.setList(mCamInGroupList);
                }
            }

            @Override
            public void onFailure(Call<ListCamInGroupModel> call, Throwable t) {
                Utils.progressDismiss();
                prLoadCam.setVisibility(View.GONE);
                if (isRefreshLayout) {
                    swipeRefresCameraGroup.setRefreshing(false);
                    isRefreshLayout = false;
                }

                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgBackDetailGroup:
                finish();
                break;
            // The add layout and its icon both open the add screen with request code 1000, which
            // onActivityResult matches in order to reload.
            case R.id.layoutAddCamToGroup:
                intent = new Intent();
                intent.setClass(this, AddCamToGroupActyvity.class);
                intent.putExtra("IDGROUP", groupId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.imgAddCamToGroup:
                intent = new Intent();
                intent.setClass(this, AddCamToGroupActyvity.class);
                intent.putExtra("IDGROUP", groupId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.imgSearchCamGroup:
                // The search icon toggles. While the box is hidden, a tap opens it, swaps the icon
                // to ic_delete and raises the keyboard; otherwise the tap closes it.
                if (layoutSearchCamInGroup.getVisibility() == View.GONE) {
                    layoutSearchCamInGroup.setVisibility(View.VISIBLE);
                    imgSearchCamGroup.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_delete));
                    edSearchCamInGroup.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edSearchCamInGroup, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Clearing the text fires onTextChanged with an empty string, so the adapter
                    // is filtered back before the box hides.
                    edSearchCamInGroup.setText("");
                    layoutSearchCamInGroup.setVisibility(View.GONE);
                    imgSearchCamGroup.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_search));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the adapter and the swipe menu, which gives every row a single delete item 90dp wide.
     */
    private void setupListView() {
        mCamInGroupList = new ArrayList<ObjCamera>();
        camInGroupInforAdapter = new CameraInforAdapter(mActivity);
        listViewCamInGroup.setAdapter(camInGroupInforAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set title
                deleteItem.setTitle("Xóa");
                // set title fontsize
                deleteItem.setTitleSize(15);
                // set title font color
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setIcon(R.drawable.ic_trash);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listViewCamInGroup.setMenuCreator(creator);

        // listener item click event
        listViewCamInGroup.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is looked up in the adapter's shown (filtered) rows.
                ObjCamera item = camInGroupInforAdapter.getItem(position);
                switch (index) {
                    case 0:
                        // Index 0 is the only menu item. The confirmation opens only when no
                        // dialog is already showing.
                        if (dialogDelete != null && !dialogDelete.isShowing()) {
                            popupRemoveCamInGroup(groupId, item.getId());
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set SwipeListener
        listViewCamInGroup.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            // Pull-to-refresh is turned off while a row is swiped sideways and turned back on when
            // the swipe ends, so a pull cannot start during a swipe.
            @Override
            public void onSwipeStart(int position) {
                // swipe start
                swipeRefresCameraGroup.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                swipeRefresCameraGroup.setEnabled(true);
            }
        });

        listViewCamInGroup.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {

            }
        });

    }

    /**
     * Converts dp to pixels using the screen density and truncates the result. At density 2.0,
     * 90dp gives 180px; at density 1.5, 15dp gives 22.5, which returns 22.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject jsonObject) {
        Utils.progressDismiss();
        if (jsonObject == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api), mActivity);
        } else if (requestCode == TypeRequestAPI.TYPE_REQUEST_REMOVE_CAM_IN_GROUP) {
            if (jsonObject.has("code")) {
                if (jsonObject.has("message")) {
                    if (jsonObject.get("message") != JsonNull.INSTANCE) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data) + jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();

                    }

                }
            } else if (jsonObject.has("data")) {
                if (dialogDelete != null && dialogDelete.isShowing()) {
                    dialogDelete.dismiss();
                }
                new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.remove_camera_group_succeed)).openPopup();
                getListCam(groupId);
            }
        }
    }

    @Override
    public void OnRespontCamInG(int requestCode, JsonObject jsonObject) {
        if (isRefreshLayout) {
            swipeRefresCameraGroup.setRefreshing(false);
            isRefreshLayout = false;
        }
        prLoadCam.setVisibility(View.GONE);

        if (jsonObject == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api), mActivity);
        } else if (requestCode == TypeRequestAPI.TYPE_REQUEST_LIST_CAM_IN_GROUP) {
            // As in ListenerRequest, a reply holding code is an error, and a message that is JSON
            // null adds nothing to the toast.
            if (jsonObject.has("code")) {
                if (jsonObject.has("message")) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data) + (jsonObject.get("message").isJsonNull() ? "" : jsonObject.get("message").getAsString()), Toast.LENGTH_SHORT).show();
                }
            } else if (jsonObject.has("listCamera")) {
                // The list is cleared in place, so a listCamera array with no elements leaves no
                // rows and shows the empty label.
                mCamInGroupList.clear();
                JsonArray jsonArray = jsonObject.get("listCamera").getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is parsed into an ObjCamera, but only its id, name, cloud id
                    // and connection status are copied into a fresh object; any other parsed field
                    // is not kept.
                    ObjCamera itemCam = new GsonBuilder().setPrettyPrinting().create()
                            .fromJson(jsonArray.get(i), ObjCamera.class);
                    ObjCamera objCamera = new ObjCamera();
                    objCamera.setId(itemCam.getId());
                    objCamera.setName(itemCam.getName());
                    objCamera.setCloudId(itemCam.getCloudId());
                    objCamera.setConnectionStatus(itemCam.getConnectionStatus());
                    mCamInGroupList.add(objCamera);
                }
                if (mCamInGroupList.size() == 0) {
                    tvNoCamInGroup.setVisibility(View.VISIBLE);
                }
                camInGroupInforAdapter.setList(mCamInGroupList);
            }
        }
    }

    /**
     * Fills the reused dialog with a new alert layout. Back presses and outside taps cannot cancel
     * it; only its Cancel button or a successful removal close it.
     */
    private void popupRemoveCamInGroup(final String idGroup, final String idCam) {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels, screenHeight = dm.heightPixels, width = 0;
        // The dialog is 90% of the screen width in portrait and 50% in landscape, with integer
        // math. For example, 1080x1920 gives 972px and 1920x1080 gives 960px.
        if (screenWidth < screenHeight) {
            width = 90 * screenWidth / 100;
        } else {
            width = 50 * screenWidth / 100;
        }
        LayoutInflater li = LayoutInflater.from(mActivity);
        View convertView = li.inflate(R.layout.layout_alert, null);
        dialogDelete.setContentView(convertView);
        dialogDelete.setCancelable(false);
        dialogDelete.show();
        dialogDelete.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogDelete.getWindow().setGravity(Gravity.CENTER);
        TextView tvMessage = convertView.findViewById(R.id.tvMessage);
        tvMessage.setText(mActivity.getResources().getString(R.string.mass_confirm_remove_camera_group));
        convertView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDelete.dismiss();
            }
        });
        convertView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not close the dialog. It closes only when the server answers 200,
                // so after a failure the user can confirm again or cancel.
                removeCamInGroup(idGroup, idCam);
            }
        });
    }

    /**
     * Sends the group id and a one-element list of camera ids, wrapped in an AddCamToGroupRequest,
     * to the remove endpoint. The progress shown here is dismissed in both callbacks.
     */
    private void removeCamInGroup(String idGroup, String idCam) {
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(mActivity);
            List<String> list = new ArrayList<>();
            list.add(idCam);
            RestClient.getInstance().getCameraService().removeCamInGroup(new
                    AddCamToGroupRequest(idGroup, list)).enqueue(new Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    Utils.progressDismiss();
                    if (response.code() != 200) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();

                    } else {
                        if (dialogDelete != null && dialogDelete.isShowing()) {
                            dialogDelete.dismiss();
                        }
                        new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.remove_camera_group_succeed)).openPopup();
                        // Reloads through getListCam, so the removed camera disappears from a
                        // fresh server list rather than being dropped from the local list.
                        getListCam(groupId);
                    }

                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return from the add screen, whatever the resultCode, so a cancelled add
        // also triggers a fetch.
        if (requestCode == 1000) {
            getListCam(groupId);
        }
    }
}
