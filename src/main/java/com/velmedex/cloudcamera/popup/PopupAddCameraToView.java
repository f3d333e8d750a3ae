/*
 * Shows a dialog listing camera groups, from which the user picks one camera to add to a view.
 * openPopup must run first: it builds the dialog and finds the list and search views that
 * addListData, the click handlers and resize all use. addListData copies the groups into a new
 * GroupCameraAddAdapter that gets this object as its click callback. Typing in the search box
 * filters that adapter, and picking a camera reports it to the ListenerAddCamToView and closes the
 * dialog.
 */
package com.velmedex.cloudcamera.popup;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.listener.ListenerAddCamToView;
import com.velmedex.cloudcamera.listener.ListenerClickCameraToAdd;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.viewonline.adapter.GroupCameraAddAdapter;
import com.velmedex.cloudcamera.viewonline.object.ObjectGroupWithCamera;

import java.util.ArrayList;
import java.util.List;

public class PopupAddCameraToView implements OnClickListener, ListenerClickCameraToAdd, ListenerRequestAPI {
    private Activity context;
    private Dialog dialog;
    private ListenerAddCamToView listener;
    /**
     * Set in openPopup; addListData attaches its adapter here, so it needs openPopup to have run.
     */
    ListView lvGroupCamreraAdd;
    /**
     * Null until addListData runs, and replaced by a new adapter on each call.
     */
    GroupCameraAddAdapter groupCameraAddAdapter;

    private EditText edSearchCam;
    private ImageView imgSearchCam;
    private ImageView imgBackAddToView;
    private ImageView imgCancelSearch;
    private RelativeLayout layoutSearch;

    public PopupAddCameraToView(Activity context, ListenerAddCamToView listener) {
        this.context = context;
        this.listener = listener;
    }


    public void openPopup() {
        int width;
        int height;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Portrait fills the whole screen; landscape uses half the width at full height, so
        // 1920x1080 gives 960x1080 while 1080x1920 stays 1080x1920.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            width = displayMetrics.widthPixels * 100 / 100;
            height = displayMetrics.heightPixels * 100 / 100;
        } else {
            width = displayMetrics.widthPixels * 50 / 100;
            height = displayMetrics.heightPixels * 100 / 100;
        }
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.layout_alert_add_camera_to_view, null);
        dialog = new Dialog(context, R.style.DialogThemeCorner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewLayout);
        dialog.setCancelable(true);
        lvGroupCamreraAdd = viewLayout.findViewById(R.id.lvGroupCamreraAdd);
        dialog.show();
        // Applied after show(), so this size replaces the one the window would take from its
        // content.
        Window window = dialog.getWindow();
        dialog.getWindow().setLayout(width, height);
        window.setGravity(Gravity.CENTER);

        imgBackAddToView = viewLayout.findViewById(R.id.imgBackAddToView);
        imgSearchCam = viewLayout.findViewById(R.id.imgSearchCam);
        edSearchCam = viewLayout.findViewById(R.id.edSearchCam);
        layoutSearch = viewLayout.findViewById(R.id.layoutSearch);
        imgCancelSearch = viewLayout.findViewById(R.id.imgCancelSearch);

        // The search bar starts hidden, and the search icon reveals it.
        layoutSearch.setVisibility(View.GONE);
        edSearchCam.setVisibility(View.VISIBLE);
        edSearchCam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before addListData has created an adapter is not filtered.
                if (groupCameraAddAdapter != null) {
                    groupCameraAddAdapter.filterData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setOnclickView();
    }

    public void addListData(List<ObjectGroupWithCamera> listdata, List<ObjCamera> listOnline) {
        // Each group and camera is copied field by field, so the adapter holds its own objects;
        // only id, cloud id, name and connection status carry over, and other ObjCamera fields
        // keep the values a new ObjCamera has.
        List<ObjectGroupWithCamera> listcopy = new ArrayList<>();
        for (int i = 0; i < listdata.size(); i++) {
            ObjectGroupWithCamera objCopy = new ObjectGroupWithCamera();
            objCopy.setIdGroup(listdata.get(i).getIdGroup());
            objCopy.setNameGroup(listdata.get(i).getNameGroup());
            List<ObjCamera> listcam = new ArrayList<>();
            for (int j = 0; j < listdata.get(i).getListCamera().size(); j++) {
                ObjCamera objectCam = new ObjCamera();
                objectCam.setId(listdata.get(i).getListCamera().get(j).getId());
                objectCam.setCloudId(listdata.get(i).getListCamera().get(j).getCloudId());
                objectCam.setName(listdata.get(i).getListCamera().get(j).getName());
                objectCam.setConnectionStatus(listdata.get(i).getListCamera().get(j).getConnectionStatus());
                listcam.add(objectCam);
            }
            objCopy.setListCamera(listcam);
            listcopy.add(objCopy);
        }

        groupCameraAddAdapter = new GroupCameraAddAdapter(context, this);
        lvGroupCamreraAdd.setAdapter(groupCameraAddAdapter);
        // listOnline is handed to the adapter as given, next to the copies.
        groupCameraAddAdapter.addAllList(listcopy, listOnline);
    }


    private void setOnclickView() {
        imgBackAddToView.setOnClickListener(this);
        imgSearchCam.setOnClickListener(this);
        imgCancelSearch.setOnClickListener(this);


        // Any touch on the list hides the keyboard; returning false leaves the event to the list,
        // so scrolling and item taps still work.
        lvGroupCamreraAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackAddToView:
                dialog.dismiss();
                break;
            case R.id.imgSearchCam:
                // Shows the search bar and moves focus to the field before showSoftInput asks to
                // open the keyboard for it.
                layoutSearch.setVisibility(View.VISIBLE);
                edSearchCam.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edSearchCam, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.imgCancelSearch:
                // Clearing the text fires onTextChanged with an empty string, so the adapter's
                // filter is rerun with no query before the bar is hidden.
                edSearchCam.setText("");
                layoutSearch.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }


    }


    /**
     * Does nothing if the dialog was never opened or is no longer showing.
     */
    public void closePopup() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Uses other ratios than openPopup: portrait becomes 90% wide and 50% high, landscape 50% wide
     * and 90% high, so 1080x1920 gives 972x960 and 1920x1080 gives 960x972. Does nothing before
     * openPopup.
     */
    public void resize() {
        if (dialog != null) {
            int width;
            int height;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                width = displayMetrics.widthPixels * 90 / 100;
                height = displayMetrics.heightPixels * 50 / 100;
            } else {
                width = displayMetrics.widthPixels * 50 / 100;
                height = displayMetrics.heightPixels * 90 / 100;
            }

            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void ListenerRequest(int code, JsonObject data) {

    }

    @Override
    public void onClickCameraToAdd(ObjCamera objcamera) {
        listener.onAddCam(objcamera);
        dialog.dismiss();
    }
}
