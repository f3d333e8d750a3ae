/*
 * Shows the user's camera groups in a swipe list and lets them create, rename and delete groups
 * through two reusable popups, with pull-down refresh and a search filter. onAttach stores the
 * MainActivity and registers for its search text changes, onCreateView builds the views, the list
 * and the dialogs, and onStart loads the list. Each server action goes through a wrapper that
 * checks the connection and shows the progress bar, then an enqueued Retrofit call; on success it
 * closes the matching dialog, shows a confirmation popup and reloads the list. ListenerRequest
 * handles the same four request types when results arrive as a JsonObject. The isRefreshLayout
 * flag is shared by these paths to choose between the refresh spinner and the progress bar.
 */
package com.velmedex.cloudcamera.groupcamera;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.AlertPopupOK;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenu;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuCreator;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuItem;
import com.velmedex.cloudcamera.customview.swipemenulistview.SwipeMenuListView;
import com.velmedex.cloudcamera.listener.ListenerSearchTextChange;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.camera.GroupRequest;
import com.velmedex.cloudcamera.model.camera.ListGroupModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the two add-group views, results from the JSON request callback, and search
 * text changes forwarded by the activity.
 */
public class GroupCameraFragment extends Fragment implements View.OnClickListener,ListenerRequestAPI,ListenerSearchTextChange {
    /**
     * Set in onAttach. Dialogs, toasts, resources and the connection check all use it, so it must
     * be set before onCreateView runs.
     */
    private MainActivity mActivity;
    private RelativeLayout layoutGroupCamera;
    private LinearLayout layoutNewGroupCamera;
    private ImageView imgNewGroupCamera;
    /**
     * Both dialogs are created once in onCreateView and reused. Each popup call gives its dialog a
     * freshly inflated layout.
     */
    private Dialog  dialogNewGroup,dialogDelete;
    private boolean isShowLayoutAdd;
    private ProgressBar prLoadGroup;
    private TextView tvNoGroup;
    /**
     * Each successful load points this at the list from the response, and the adapter is then
     * given that same list.
     */
    private List<ObjGroupCamera> listGroupCameras;
    private GroupCameraAdapter groupCameraAdapter;
    private SwipeMenuListView lvGroupCamera;
    private SwipeRefreshLayout swipeRefreshGroup;
    /**
     * True only while a pull-to-refresh load is running. Every path that ends a list load resets
     * it and stops the refresh spinner.
     */
    private boolean isRefreshLayout=false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainActivity) activity;
        // From here on, search text changes in the activity reach onSearchTextChange on this
        // fragment.
        mActivity.searchTextChange = this;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_group_camera, container, false);
        // initView must run first, because setupListView uses lvGroupCamera and swipeRefreshGroup,
        // which initView looks up.
        initView(view);
        setupListView();
        dialogNewGroup = new Dialog(mActivity, R.style.DialogThemeCorner);
        // The window feature has to be requested before any content is set, and setContentView is
        // only called later, in popupCreateOrUpdate.
        dialogNewGroup.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogDelete = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }
    /**
     * Starts with an empty list so responses have something to clear before the first load
     * finishes.
     */
    private void setupListView(){

        listGroupCameras=new ArrayList<>();
        groupCameraAdapter=new GroupCameraAdapter(mActivity);
        lvGroupCamera.setAdapter(groupCameraAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(mActivity);
                editItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
                        206)));
                editItem.setWidth(dp2px(90));
                editItem.setTitle("S\u1eeda");
                editItem.setTitleSize(15);
                editItem.setTitleColor(Color.WHITE);
                editItem.setIcon(R.drawable.ic_edit_group);
                // add to menu
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("X\u00f3a");
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setIcon(R.drawable.ic_trash);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // The creator adds the edit item first and the delete item second, so they arrive as index
        // 0 and 1 in onMenuItemClick.
        lvGroupCamera.setMenuCreator(creator);
        lvGroupCamera
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position,
                                                   SwipeMenu menu, int index) {


                        // The row position is looked up in the adapter's shown (filtered) rows.
                        ObjGroupCamera itemGroup=groupCameraAdapter.getItem(position);
                        // Index 0 opens the popup in update mode. Index 1 asks for confirmation
                        // before deleting.
                        switch (index) {
                            case 0:

                                if (dialogNewGroup != null
                                        && !dialogNewGroup.isShowing()) {
                                    // Type 2 with the row's id and name opens the popup prefilled,
                                    // and confirming it sends an update rather than a create.
                                    popupCreateOrUpdate(2, itemGroup.getId(),itemGroup.getName());
                                }
                                break;
                            case 1:
                                // delete

                                if (dialogDelete != null
                                        && !dialogDelete.isShowing()) {
                                    popupRemove(itemGroup.getId());
                                }

                                break;
                        }

                        return false;
                    }
                });
        // set SwipeListener
        lvGroupCamera.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                swipeRefreshGroup.setEnabled(false);

            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end

                swipeRefreshGroup.setEnabled(true);
            }
        });

        // set MenuStateChangeListener
        lvGroupCamera
                .setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {



                    }

                    @Override
                    public void onMenuClose(int position) {
                    }
                });
    }
    private int dp2px(int dp) {
        // applyDimension multiplies by the screen density, and the cast truncates. For example, 90
        // dp at density 1.5 gives 135.0, which becomes 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Entry point for every list load: from onStart, from pull-to-refresh, and after a successful
     * create, update or remove.
     */
    private void getListGroupCam(){

        if (Utils.hasConnection(mActivity)) {
            // During pull-to-refresh the swipe spinner already shows progress, so the center
            // progress bar stays hidden.
            if(isRefreshLayout){
                prLoadGroup.setVisibility(View.GONE);
            }else {
                prLoadGroup.setVisibility(View.VISIBLE);
            }
            tvNoGroup.setVisibility(View.GONE);
            getListGroup();
        } else {
            // Offline, no callback will ever arrive, so the refresh spinner is stopped and the
            // flag cleared here. Otherwise the spinner would keep turning.
            if(isRefreshLayout) {
                swipeRefreshGroup.setRefreshing(false);
                isRefreshLayout = false;
            }
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);

        }

    }
    private void getListGroup(){

        // The call runs in the background, and Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch the views directly.
        RestClient.getInstance().getCameraService().getListGroup().enqueue(new Callback<ListGroupModel>() {
            @Override
            public void onResponse(Call<ListGroupModel> call, Response<ListGroupModel> response) {
                prLoadGroup.setVisibility(View.GONE);
                if (isRefreshLayout) {
                    swipeRefreshGroup.setRefreshing(false);
                    isRefreshLayout = false;
                }
                // Only HTTP 200 replaces the list. Any other code shows a toast and leaves the
                // rows already shown.
                if (response.code() == 200) {


                    // This empties the list object from the previous load before the field is
                    // pointed at the new one.
                    listGroupCameras.clear();
                    ListGroupModel list = response.body();
                    listGroupCameras=list.getListBunch();
                    // The empty label is shown only for zero groups. It was hidden before the
                    // request started, so a later non-empty load leaves it hidden.
                    if (listGroupCameras.size()==0){
                        tvNoGroup.setVisibility(View.VISIBLE);
                    }
                    groupCameraAdapter.setList(listGroupCameras);

                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ListGroupModel> call, Throwable t) {
                prLoadGroup.setVisibility(View.GONE);
                if (isRefreshLayout) {
                    swipeRefreshGroup.setRefreshing(false);
                    isRefreshLayout = false;
                }
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();


            }
        });

    }
    /**
     * Same connection check as getListGroupCam, but it always shows the center progress bar, since
     * create is never started by pull-to-refresh.
     */
    private void getCreateGroupCam(String name){

        if (Utils.hasConnection(mActivity)) {
            prLoadGroup.setVisibility(View.VISIBLE);
            createGroup(name);


        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);

        }

    }
    private void createGroup(String name){

        // Creation sends an empty id with the name. updateGroup sends the row's id in the same
        // request type.
        RestClient.getInstance().getCameraService().createGroup(new GroupRequest("",name)).enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                prLoadGroup.setVisibility(View.GONE);
                // On success the popup closes and the list reloads. On failure the progress bar
                // is hidden and a toast shows; the popup stays open with the typed name for
                // another try.
                if (response.code() == 200) {
                    if (dialogNewGroup != null && dialogNewGroup.isShowing())
                        dialogNewGroup.dismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.create_group_succeed)).openPopup();
                    // Reloading the list makes the new group appear. The reload goes through the
                    // connection check again.
                    getListGroupCam();

                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                prLoadGroup.setVisibility(View.GONE);
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();


            }
        });

    }
    /**
     * Wrapper for renaming: it checks the connection and shows the progress bar before updateGroup
     * runs.
     */
    private void getUpdateGroupCam(String id,String name){

        if (Utils.hasConnection(mActivity)) {
            prLoadGroup.setVisibility(View.VISIBLE);
            updateGroup(id,name);


        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);

        }

    }
    private void updateGroup(String id,String name){

        RestClient.getInstance().getCameraService().updateGroup(new GroupRequest(id,name)).enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                prLoadGroup.setVisibility(View.GONE);
                // On success the edit popup closes. On any other code it stays open with the
                // edited name, so the user can try again.
                if (response.code() == 200) {
                    if (dialogNewGroup != null && dialogNewGroup.isShowing())
                        dialogNewGroup.dismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.update_group_succeed)).openPopup();
                    getListGroupCam();

                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                prLoadGroup.setVisibility(View.GONE);
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();


            }
        });

    }
    /**
     * Called from the delete confirmation. It shows the progress bar only when a connection is
     * present.
     */
    private void removeGroupCam(String id){

        if (Utils.hasConnection(mActivity)) {

            prLoadGroup.setVisibility(View.VISIBLE);
            removeGroup(id);

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);

        }

    }
    private void removeGroup(String id){

        // Removal needs only the group id. The confirmation dialog stays open until the server
        // answers with 200.
        RestClient.getInstance().getCameraService().removeGroup(id).enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                prLoadGroup.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (dialogDelete != null && dialogDelete.isShowing())
                        dialogDelete.dismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.remove_group_succeed)).openPopup();
                    getListGroupCam();
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                prLoadGroup.setVisibility(View.GONE);
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();


            }
        });

    }
    private void initView(View v) {
        prLoadGroup = v.findViewById(R.id.prLoadGroup);
        // Both the progress bar and the empty label start hidden. The load path decides which of
        // them to show.
        prLoadGroup.setVisibility(View.GONE);
        tvNoGroup= v.findViewById(R.id.tvNoGroup);
        tvNoGroup.setVisibility(View.GONE);
        layoutGroupCamera = v.findViewById(R.id.layoutGroupCamera);
        layoutNewGroupCamera = v.findViewById(R.id.layoutNewGroupCamera);
        imgNewGroupCamera = v.findViewById(R.id.imgNewGroupCamera);

        lvGroupCamera = v.findViewById(R.id.listViewGroup);

        swipeRefreshGroup = v.findViewById(R.id.swipeRefreshGroup);
        // The refresh spinner cycles through these four colors while it turns.
        swipeRefreshGroup.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);

        swipeRefreshGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The flag must be set before getListGroupCam runs, because that method reads it
                // to hide the center progress bar.
                isRefreshLayout=true;
                tvNoGroup.setVisibility(View.GONE);
                getListGroupCam();
            }
        });

        layoutNewGroupCamera.setOnClickListener(this);
        imgNewGroupCamera.setOnClickListener(this);

        // Touching the list hides the soft keyboard. Returning false lets the same touch still
        // scroll or swipe the list.
        lvGroupCamera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }

        });

        isShowLayoutAdd= true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // The panel and the icon both open the popup in create mode, with type 1 and an empty
            // id.
            case R.id.layoutNewGroupCamera:

                // The isShowing check keeps a second tap from rebuilding a popup that is already
                // open.
                if (dialogNewGroup != null
                        && !dialogNewGroup.isShowing()) {
                    popupCreateOrUpdate(1,"","");
                }
                break;
            case R.id.imgNewGroupCamera:
                if (dialogNewGroup != null
                        && !dialogNewGroup.isShowing()) {
                    popupCreateOrUpdate(1,"","");
                }
                break;


        }
    }
    /**
     * type 1 means create and type 2 means update. idGroup is empty in create mode and holds the
     * row's id in update mode.
     */
    private void popupCreateOrUpdate(final int type, final String idGroup, String name) {
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int dialogWindowWidth;
        // In portrait the dialog takes 90% of the width, otherwise 50%. For example, 1080x1920
        // gives 972 px and 1920x1080 gives 960 px.
        if (width < height) {
            dialogWindowWidth = width * 90 / 100;
        } else {
            dialogWindowWidth = width * 50 / 100;
        }

        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_popup_new_group, null);
        // A new layout is inflated each time, so text and listeners from an earlier open do not
        // carry over.
        dialogNewGroup.setContentView(layout);
        // Back and outside taps do not close it. Only Cancel or a successful server reply
        // dismisses it.
        dialogNewGroup.setCancelable(false);
        dialogNewGroup.show();
        // The window size and gravity are set after show(), on the window the dialog now uses.
        dialogNewGroup.getWindow().setLayout(dialogWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogNewGroup.getWindow().setGravity(Gravity.CENTER);
        final AutoCompleteTextView ednameGroup = layout.findViewById(R.id.edResetPassUserName);
        // Update mode prefills the current name. Create mode starts with an empty field.
        if (type==2){
            ednameGroup.setText(name);
        }else {
            ednameGroup.setText("");
        }
        final TextView tvCancelNewGroup = layout.findViewById(R.id.tvCancelNewGroup);
        final TextView tvConfirmNewGroup = layout.findViewById(R.id.tvConfirmNewGroup);

        tvCancelNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialogNewGroup.dismiss();
            }
        });

        tvConfirmNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // The check uses the trimmed text, so a name of only spaces such as "   " shows
                // the empty-name toast and sends nothing.
                if (ednameGroup.getText().toString().trim().length() > 0) {
                    // Create only when type is 1 and there is no id. Create sends the text as
                    // typed, while update sends it trimmed.
                    if (type==1&&idGroup.length()==0) {
                        getCreateGroupCam(ednameGroup.getText().toString());
                    } else {
                        getUpdateGroupCam(idGroup,ednameGroup.getText().toString().trim());
                    }

                } else {
                    Utils.showToast(mActivity.getResources().getString(R.string.empty_name_group), mActivity);

                }

            }
        });

    }
    /**
     * Builds the delete confirmation with the same width rule as the create or update popup. The
     * group id is captured for the confirm button.
     */
    private void popupRemove(final String idGroup) {
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int dialogWindowWidth;
        if (width < height) {
            dialogWindowWidth = width * 90 / 100;
        } else {
            dialogWindowWidth = width * 50 / 100;
        }
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_alert, null);
        // The shared alert layout is reused here, with its message set to the remove-group
        // confirmation.
        dialogDelete.setContentView(layout);
        dialogDelete.setCancelable(false);
        dialogDelete.show();
        dialogDelete.getWindow().setLayout(dialogWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogDelete.getWindow().setGravity(Gravity.CENTER);
        TextView tvMessage = layout.findViewById(R.id.tvMessage);
        tvMessage.setText(mActivity.getResources().getString(R.string.mass_confirm_remove_group));
        final TextView tvCancel = layout.findViewById(R.id.tvCancel);
        final TextView tvConfirm = layout.findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {

                dialogDelete.dismiss();

            }

        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {

                // Confirm does not close the dialog. removeGroup closes it only on HTTP 200, so
                // after a failure it stays open for another try.
                removeGroupCam(idGroup);

            }

        });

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
        // The list reloads each time the fragment starts, for example when the user comes back
        // from another screen.
        getListGroupCam();
    }

    @Override
    public void ListenerRequest(int code, JsonObject data) {
        if (isRefreshLayout) {
            swipeRefreshGroup.setRefreshing(false);
            isRefreshLayout=false;
        }
        prLoadGroup.setVisibility(View.GONE);
        if(data==null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api),mActivity);
            return;
        }
        switch (code){
            case TypeRequestAPI.TYPE_REQUEST_LIST_GROUP:
                // A "code" key marks an error reply. Its "message", if present, is added after the
                // generic error text.
                if (data.has("code")){
                    if (data.has("message")){
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data)+data.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                }else if (data.has("listBunch")){
                    listGroupCameras.clear();
                    JsonArray arrGroup = data.get("listBunch").getAsJsonArray();
                    for (int i = 0; i < arrGroup.size(); i++) {
                        ObjGroupCamera itemGroup = new GsonBuilder().setPrettyPrinting().create().fromJson(arrGroup.get(i), ObjGroupCamera.class);
                        listGroupCameras.add(itemGroup);
                    }
                    // As in getListGroup, the empty label is shown only when the parsed list has
                    // no groups.
                    if (listGroupCameras.size()==0){
                        tvNoGroup.setVisibility(View.VISIBLE);
                    }
                    groupCameraAdapter.setList(listGroupCameras);
                }


                break;
            case TypeRequestAPI.TYPE_REQUEST_ADD_GROUP:
                if (data.has("code")){
                    if (data.has("message")){
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data)+data.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                }else if (data.has("bunch")){
                    if (dialogNewGroup != null && dialogNewGroup.isShowing())
                        dialogNewGroup.dismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.create_group_succeed)).openPopup();
                    getListGroupCam();

                }


                break;
            case TypeRequestAPI.TYPE_REQUEST_UPDATE_GROUP:
                if (data.has("code")){
                    if (data.has("message")){
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data)+data.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                }else if (data.has("data")){
                    if (dialogNewGroup != null && dialogNewGroup.isShowing())
                        dialogNewGroup.dismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.update_group_succeed)).openPopup();
                    getListGroupCam();
                }


                break;
            case TypeRequestAPI.TYPE_REQUEST_REMOVE_GROUP:
                if (data.has("code")){
                    if (data.has("message")){
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_get_data)+data.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                }else if (data.has("data")){
                    // A successful remove closes the confirmation dialog, shows the success popup
                    // and reloads the list, the same steps as removeGroup.
                    if (dialogDelete != null && dialogDelete.isShowing())
                        dialogDelete.dismiss();
                    new AlertPopupOK(mActivity, mActivity.getResources().getString(R.string.remove_group_succeed)).openPopup();
                    getListGroupCam();
                }


                break;
        }
    }

    @Override
    public void onSearchTextChange(int type, String data) {

        // Only type 4 is acted on here. Other type values are ignored by this fragment.
        if (type==4) {
            // The filter changes which rows the adapter shows. onMenuItemClick reads rows by
            // position from that filtered set.
            groupCameraAdapter.filter(data);
        }
    }
}
