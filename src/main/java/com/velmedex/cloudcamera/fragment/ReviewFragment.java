/*
 * Lets the user pick a camera and a From/To time window, then lists that camera's recordings for
 * the window in a two-column grid, and opens a player when a recording is tapped. The camera
 * choice comes from a popup filled with a camera tree: one request loads the ungrouped cameras and
 * the group list, then one request per group loads that group's cameras, and shared counters tell
 * when the batch is done. Choosing a camera, changing either time, or pulling to refresh all call
 * getListReview, which checks the camera id and the network before searchRecord runs the query.
 * Times are shown as "dd/MM/yyyy HH:mm" and sent as epoch-millisecond strings.
 */
package com.velmedex.cloudcamera.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.activity.PlayVideoActivity;
import com.velmedex.cloudcamera.adapter.ReviewAdapter;
import com.velmedex.cloudcamera.common.AlertPopupOK;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestCameraInGroup;
import com.velmedex.cloudcamera.groupcamera.ObjGroupCamera;
import com.velmedex.cloudcamera.libs.DateAndTimePicker;
import com.velmedex.cloudcamera.listener.ClickItemListener;
import com.velmedex.cloudcamera.listener.DateAndTimeListenner;
import com.velmedex.cloudcamera.listener.ListenerAddCamToView;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.model.ObjReview;
import com.velmedex.cloudcamera.model.camera.GroupRequest;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupModel;
import com.velmedex.cloudcamera.model.camera.ListCameraModel;
import com.velmedex.cloudcamera.model.camera.ListRecoredModel;
import com.velmedex.cloudcamera.popup.PopupAddCameraToView;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Constant;
import com.velmedex.cloudcamera.util.DateConvert;
import com.velmedex.cloudcamera.util.GridSpacingItemDecoration;
import com.velmedex.cloudcamera.util.Utils;
import com.velmedex.cloudcamera.viewonline.object.ObjectGroupWithCamera;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the popup, the date/time picker, the grid adapter and JSON-based API
 * replies, so every result comes back into this fragment's shared fields.
 */
public class ReviewFragment extends Fragment implements ListenerRequestCameraInGroup,
        ListenerAddCamToView, View.OnClickListener, DateAndTimeListenner,
        ListenerRequestAPI, ClickItemListener {

    private LinearLayout llChooseCamera, llFromTime, llToTime;
    private TextView tvCameraName, tvFromTime, tvToTime, tvNodata;
    private ProgressBar prBar;
    private DateAndTimePicker dialogDateAndTime;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycleViews;

    // Root view
    private View rootView;
    /**
     * Static and set in onAttach; the cast there means the host activity must be a MainActivity or
     * attaching fails with a ClassCastException.
     */
    static MainActivity mActivity;

    /**
     * Which field the next picked date and time goes to: 0 is From, 1 is To. onClick sets it and
     * setDisplayDateTime reads it.
     */
    private int typeTime = 0;
    /**
     * startTime and endTime hold epoch milliseconds as strings, the form the search request takes.
     * cameraId stays empty until a camera is chosen in the popup, and getListReview refuses to
     * search while it is empty.
     */
    private String strChooseTime = "", strChooseDate = "", startTime = "",
            endTime = "", cameraId = "";
    private ReviewAdapter adapter;
    private List<ObjReview> listReview = new ArrayList<ObjReview>();
    /**
     * True while a swipe refresh is in progress; each result path sets it back to false once the
     * spinner is stopped.
     */
    private boolean isRefreshLayout = false;
    private String PATTERN = "dd/MM/yyyy HH:mm";
    /**
     * Both formats and parses the shown times, so the text in tvFromTime and tvToTime must keep
     * PATTERN's layout for setDisplayDateTime to read it back.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
    public PopupAddCameraToView popupAddCamera;
    /**
     * Groups shown in the popup, with the ungrouped cameras under id "-1". Entries are only
     * appended, and onClick reuses the list once it is non-empty, so the tree is loaded once per
     * fragment instance.
     */
    private List<ObjectGroupWithCamera> listGroupCamera = new ArrayList<ObjectGroupWithCamera>();
    /**
     * countGroupCam is the number of per-group requests sent in the current batch.
     * countGetCameraInGroup is the number that have answered. The popup, filled when the tree
     * arrives, is refilled with the groups' cameras when the two are equal.
     */
    private int countGroupCam = 0, countGetCameraInGroup = 0;

    public static ReviewFragment newInstance() {
        return new ReviewFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept and reused, so views, listeners and the default time window
        // are set up only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_review,
                    container, false);
            initView();
            setOnclickView();
            startForm();
        }
        return rootView;
    }

    /**
     * Sets the default window to the last day, with To = now and From = the same wall-clock time
     * one day earlier. So endMillis is now and startMillis is a day earlier, usually endMillis minus
     * 86,400,000 ms. The gap differs across a daylight-saving change, because Calendar.DATE keeps
     * the wall-clock time.
     */
    private void startForm() {
        Calendar currentCalendar = Calendar.getInstance();
        Date today = currentCalendar.getTime();
        String strToDate = sdf.format(today);
        currentCalendar.add(Calendar.DATE, -1);
        Date yesterday = currentCalendar.getTime();
        String strFromDate = sdf.format(yesterday);

        long endMillis = today.getTime();
        long startMillis = yesterday.getTime();
        tvFromTime.setText(strFromDate);
        tvToTime.setText(strToDate);
        startTime = String.valueOf(startMillis);
        endTime = String.valueOf(endMillis);
        tvNodata.setVisibility(View.GONE);
    }

    private void initView() {
        tvCameraName = (TextView) rootView.findViewById(R.id.tvCameraName);
        prBar = (ProgressBar) rootView.findViewById(R.id.prBar);
        tvNodata = (TextView) rootView.findViewById(R.id.tvNodata);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipeRefreshLayout);
        llFromTime = (LinearLayout) rootView.findViewById(R.id.llFromTime);
        llToTime = (LinearLayout) rootView.findViewById(R.id.llToTime);
        llChooseCamera = (LinearLayout) rootView
                .findViewById(R.id.llChooseCamera);
        tvFromTime = (TextView) rootView.findViewById(R.id.tvFromTime);
        tvToTime = (TextView) rootView.findViewById(R.id.tvToTime);
        recycleViews = (RecyclerView) rootView.findViewById(R.id.recycleViews);
        // Two columns; the same count is passed to the spacing decoration so gaps line up with the
        // grid.
        int spanCount = 2;
		recycleViews.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
		int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
		recycleViews.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true, 0));
        // The adapter reports taps back through onClickItemListerner.
        adapter = new ReviewAdapter(mActivity, this);
        recycleViews.setAdapter(adapter);
        // Popup
        popupAddCamera = new PopupAddCameraToView(mActivity, this);
    }

    private void setOnclickView() {
        // A container and its text view go to the same onClick case, so a tap anywhere on the row
        // opens the picker.
        llChooseCamera.setOnClickListener(this);
        llFromTime.setOnClickListener(this);
        llToTime.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        tvToTime.setOnClickListener(this);
        // Refresh layout
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reuses the stored camera and window, so a refresh repeats the last
                        // search; with no camera chosen getListReview shows the alert and stops
                        // the spinner.
                        isRefreshLayout = true;
                        tvNodata.setVisibility(View.GONE);
                        getListReview(cameraId, startTime, endTime);
                        prBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Gate in front of searchRecord, in this order: no camera means an alert and no request; the
     * old results are cleared; no network means a toast and no request. Both early exits stop the
     * refresh spinner so the layout is not left spinning.
     */
    private void getListReview(String cameraId, String startTime, String EndTime) {
        if (cameraId.length() == 0) {
            new AlertPopupOK(mActivity, mActivity.getResources().getString(
                    R.string.name_camera_empty)).openPopup();
            swipeRefreshLayout.setRefreshing(false);
            isRefreshLayout = false;
            return;
        }
        if (listReview != null && listReview.size() > 0) {
            listReview.clear();
        }
        boolean isInternetPresent = Utils.isNetworkAvailable(mActivity);
        if (!isInternetPresent) {
            // you are NOT connected
            swipeRefreshLayout.setRefreshing(false);
            isRefreshLayout = false;
            Utils.showToast(
                    mActivity.getResources().getString(
                            R.string.error_noconnect, mActivity), mActivity);
            return;
        }
        // During a swipe refresh the layout shows its own spinner, so the progress bar and the
        // no-data text are hidden.
        if (isRefreshLayout) {
            prBar.setVisibility(View.GONE);
            tvNodata.setVisibility(View.GONE);
        }
        searchRecord(cameraId, startTime, EndTime);
    }

    private void searchRecord(String cameraId, String startTime, String EndTime) {
        // Runs asynchronously; Retrofit on Android delivers both callbacks on the main thread, so
        // they can touch views directly.
        Call<ListRecoredModel> call = RestClient.getInstance().getCameraService().searchRecord(cameraId, startTime, EndTime);
        call.enqueue(new Callback<ListRecoredModel>() {
            @Override
            public void onResponse(Call<ListRecoredModel> call, Response<ListRecoredModel> response) {
                // Every reply ends the loading state first, whatever its status.
                prBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isRefreshLayout = false;
                int mStatusCode = response.code();
                // Any status other than 200 is shown as no data, and the grid is hidden.
                if (mStatusCode != 200) {
                    tvNodata.setVisibility(View.VISIBLE);
                    recycleViews.setVisibility(View.GONE);
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                } else {
                    ListRecoredModel body = response.body();
                    // The reply's list replaces listReview rather than being appended. A null or
                    // empty list falls to the no-data branch.
                    listReview = body.getListRecored();
                    if (listReview != null && listReview.size() > 0) {
                        tvNodata.setVisibility(View.GONE);
                        recycleViews.setVisibility(View.VISIBLE);
                        // The adapter is emptied before refilling so results from an earlier
                        // camera or window do not stay on screen.
                        adapter.clearAll();
                        adapter.addAll(listReview);
                        adapter.notifyDataSetChanged();
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                        recycleViews.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ListRecoredModel> call, Throwable t) {
                prBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isRefreshLayout = false;
                tvNodata.setVisibility(View.VISIBLE);
                recycleViews.setVisibility(View.GONE);
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
        });
    }

    /**
     * Each reply fills the matching group's cameras, matched by id as a string. Success and
     * failure both advance countGetCameraInGroup. The last reply of the batch, whatever its
     * outcome, refills the popup and dismisses the progress dialog.
     */
    private void getCamInGroup(final String id) {
        Call<ListCamInGroupModel> call = RestClient.getInstance().getCameraService().getCamInGroup(id);
        call.enqueue(new Callback<ListCamInGroupModel>() {
            @Override
            public void onResponse(Call<ListCamInGroupModel> call, Response<ListCamInGroupModel> response) {
                // Counted before the status check so an error reply still completes the batch.
                countGetCameraInGroup ++;
                int mStatusCode = response.code();
                if (mStatusCode != 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                } else {
                    ListCamInGroupModel body = response.body();
                    List<ObjCamera> listCameraInGroup = body.getListCamera();
                    for (int j = 0; j < listGroupCamera.size(); j++) {
                        // Group ids are kept as strings; every entry with a matching id gets the
                        // same camera list.
                        if (String.valueOf(id).equals(listGroupCamera.get(j).getIdGroup())) {
                            listGroupCamera.get(j).setListCamera(listCameraInGroup);
                        }
                    }
                }
                // Example: with three groups, countGroupCam is 3 and only the third reply, in
                // whatever order they arrive, refills the popup.
                if (countGetCameraInGroup == countGroupCam) {
                    popupAddCamera.addListData(listGroupCamera, new ArrayList<ObjCamera>());
                    Utils.progressDismiss();
                }
            }
            @Override
            public void onFailure(Call<ListCamInGroupModel> call, Throwable t) {
                countGetCameraInGroup ++;
                // Dismissed on each failure, not only on the last reply.
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                if (countGetCameraInGroup == countGroupCam) {
                    popupAddCamera.addListData(listGroupCamera, new ArrayList<ObjCamera>());
                }
            }
        });
    }

    @Override
    public void ListenerRequest(int reqId, JsonObject mObjRespon) {
        prBar.setVisibility(View.GONE);
        if (isRefreshLayout) {
            adapter.clearAll();
            swipeRefreshLayout.setRefreshing(false);
            isRefreshLayout = false;
        }
        if (mObjRespon == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_api),
                    mActivity);
            return;
        }
        switch (reqId) {
            // Camera list with groups
            case TypeRequestAPI.TYPE_REQUEST_GET_GROUP_CAMERA:
                // A reply holding a "code" key is treated as an error and returns before the
                // progress dialog is dismissed.
                if (mObjRespon.has("code")) {
                    if (mObjRespon.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                    return;
                }
                if (mObjRespon.has("listCamera")) {
                    List<ObjCamera> listCamera = new ArrayList<ObjCamera>();
                    JsonArray array = mObjRespon.get("listCamera").getAsJsonArray();
                    // An empty "listCamera" array adds no ungrouped entry.
                    if (array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            Gson gson = new GsonBuilder().setPrettyPrinting()
                                    .create();
                            ObjCamera objCamera = gson
                                    .fromJson(array.get(i), ObjCamera.class);
                            listCamera.add(objCamera);
                        }
                        // add to group
                        ObjectGroupWithCamera groupCam = new ObjectGroupWithCamera();
                        groupCam.setIdGroup("-1");
                        groupCam.setNameGroup("Không thuộc nhóm nào");
                        groupCam.setListCamera(listCamera);
                        listGroupCamera.add(groupCam);
                    }
                }
                if (mObjRespon.has("listBunch")) {
                    // Counters are reset before the loop, so the new batch counts only the groups
                    // in this reply.
                    countGroupCam = 0;
                    countGetCameraInGroup = 0;
                    JsonArray arrayGroupCam = mObjRespon.get("listBunch").getAsJsonArray();
                    for (int j = 0; j < arrayGroupCam.size(); j++) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        ObjGroupCamera objGroupCam = gson.fromJson(arrayGroupCam.get(j), ObjGroupCamera.class);
                        ObjectGroupWithCamera groupCam = new ObjectGroupWithCamera();
                        groupCam.setIdGroup(objGroupCam.getId());
                        groupCam.setNameGroup(objGroupCam.getName());
                        listGroupCamera.add(groupCam);
                        countGroupCam++;
                        // Shown once per group; the batch's last reply refills the popup and
                        // dismisses it.
                        Utils.progressShow(mActivity);
                        getCamInGroup(objGroupCam.getId());
                    }
                }
                break;
            // Recorded video list
            case Constant.REQUEST_GET_LIST_REVIEW: {
                if (mObjRespon.has("listRecord")) {
                    JsonArray array = mObjRespon.get("listRecord").getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        // Items are appended to listReview, which getListReview clears before each
                        // search.
                        ObjReview objReview = gson.fromJson(mObjRespon.get("listRecord").getAsJsonArray().get(i),
                                ObjReview.class);
                        listReview.add(objReview);
                    }
                    if (listReview.size() > 0) {
                        tvNodata.setVisibility(View.GONE);
                        recycleViews.setVisibility(View.VISIBLE);
                        adapter.clearAll();
                        adapter.addAll(listReview);
                        adapter.notifyDataSetChanged();
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                        recycleViews.setVisibility(View.GONE);
                    }
                } else {
                    tvNodata.setVisibility(View.VISIBLE);
                    recycleViews.setVisibility(View.GONE);
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            }
                break;
            default:
                break;
        }
        // Reached by every case that does not return early, so the dialog closes once the reply is
        // handled.
        Utils.progressDismiss();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llChooseCamera:
                // The popup opens at once; its data is either loaded now or reused from an earlier
                // load.
                popupAddCamera.openPopup();
                if (listGroupCamera.size() == 0) {
                    getListCameraTree();
                } else {
                    popupAddCamera.addListData(listGroupCamera, new ArrayList<ObjCamera>());
                }
                break;
            case R.id.llFromTime:
            case R.id.tvFromTime:
                if (dialogDateAndTime == null) {
                    dialogDateAndTime = new DateAndTimePicker(mActivity, this);
                }
                dialogDateAndTime.openDatePicker();
                // typeTime is set right after the picker opens; the chosen value comes back
                // through onSetDateListerner and onSetTimeListerner.
                typeTime = 0;
                break;
            case R.id.llToTime:
            case R.id.tvToTime:
                if (dialogDateAndTime == null) {
                    dialogDateAndTime = new DateAndTimePicker(mActivity, this);
                }
                dialogDateAndTime.openDatePicker();
                typeTime = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetTimeListerner(String strChooseTime) {
        this.strChooseTime = strChooseTime;
        setDisplayDateTime();
    }

    @Override
    public void onSetDateListerner(String strChooseDate) {
        this.strChooseDate = strChooseDate;
        // Opening the time picker right after the date keeps both parts together, forming
        // "dd/MM/yyyy HH:mm" for PATTERN.
        if (dialogDateAndTime != null) {
            dialogDateAndTime.openTimePicker();
        }
    }

    /**
     * Applies the picked date and time to the field chosen by typeTime and re-runs the search. For
     * From, a value later than the current To is refused. For To, the value is always taken, and
     * From is moved back if needed.
     */
    private void setDisplayDateTime() {
        if (typeTime == 0) {
            // From time
            String toDate = tvToTime.getText().toString().trim();
            String fromDate = strChooseDate + " " + strChooseTime;
            // Uses before, so equal times pass. Example: with To at 08:00, picking From 09:00 on
            // the same day shows the alert; picking 08:00 is accepted.
            if (DateConvert.convertStringToDate(toDate, PATTERN).before(
                    DateConvert.convertStringToDate(fromDate, PATTERN))) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
                mBuilder.setCancelable(true);
                mBuilder.setTitle("");
                mBuilder.setMessage("Thời gian bắt đầu không được lớn hơn thời gian kết thúc. Vui lòng chọn lại.");
                mBuilder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Tapping OK opens the date picker again with typeTime still 0, so the
                        // user picks From again.
                        dialogDateAndTime.openDatePicker();
                    }
                });
                final AlertDialog dialog = mBuilder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                mActivity.getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(
                                Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                });
                dialog.show();
            } else {
                tvFromTime.setText(strChooseDate + " " + strChooseTime);
                // Convert to timestamp
                startTime = DateConvert.convertStringToTimestamp(fromDate, PATTERN);
                getListReview(cameraId, startTime, endTime);
            }
        } else {
            // To time
            tvToTime.setText(strChooseDate + " " + strChooseTime);
            String toDate = tvToTime.getText().toString().trim();
            String fromDate = tvFromTime.getText().toString().trim();
            Date mToDate = DateConvert.convertStringToDate(toDate, PATTERN);
            Date mFromDate = DateConvert.convertStringToDate(fromDate, PATTERN);
            // Example: From is 12:00 and To is picked as 10:00 on the same day; From becomes 10:00
            // on the day before, keeping a one-day window ending at the new To.
            if (mToDate.before(mFromDate)) {
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(mToDate);
                currentCalendar.add(Calendar.DATE, -1);
                Date yesterday = currentCalendar.getTime();
                mFromDate.setTime(yesterday.getTime());
                fromDate = sdf.format(mFromDate);
                tvFromTime.setText(fromDate);
            }
            // Both ends are recomputed from the shown text, so the timestamps match the fields
            // whether or not From was moved.
            startTime = DateConvert.convertStringToTimestamp(fromDate, PATTERN);
            endTime = DateConvert.convertStringToTimestamp(toDate, PATTERN);
            getListReview(cameraId, startTime, endTime);
        }
    }

    // Load camera tree for the popup
    private void getListCameraTree() {
        // Dismissed in both callbacks; each group request below shows it again until its batch
        // completes.
        Utils.progressShow(mActivity);
        Call<ListCameraModel> call = RestClient.getInstance().getCameraService().getListCamTree();
        call.enqueue(new Callback<ListCameraModel>() {
            @Override
            public void onResponse(Call<ListCameraModel> call, Response<ListCameraModel> response) {
                Utils.progressDismiss();
                int mStatusCode = response.code();
                // On an error status or a failure the popup is closed, since it has nothing to
                // list.
                if (mStatusCode != 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    if (popupAddCamera != null) {
                        popupAddCamera.closePopup();
                    }
                } else {
                    ListCameraModel body = response.body();
                    List<ObjCamera> listCamera = body.getListCamera();
                    List<GroupRequest> listGroup = body.getListGroup();
                    // add to group
                    ObjectGroupWithCamera groupCam = new ObjectGroupWithCamera();
                    // The "-1" id marks the ungrouped cameras and matches no group id, so the
                    // per-group replies never overwrite this entry.
                    groupCam.setIdGroup("-1");
                    groupCam.setNameGroup(mActivity.getResources().getString(R.string.lable_not_group));
                    groupCam.setListCamera(listCamera);
                    listGroupCamera.add(groupCam);
                    ObjectGroupWithCamera tmpGroup = null;
                    // Counters are reset before any group request is sent, so replies from this
                    // batch are counted against this batch's total.
                    countGroupCam = 0;
                    countGetCameraInGroup = 0;
                    if (listGroup != null && listGroup.size() > 0) {
                        for (int i = 0; i < listGroup.size(); i++) {
                            tmpGroup = new ObjectGroupWithCamera();
                            tmpGroup.setIdGroup(listGroup.get(i).getId());
                            tmpGroup.setNameGroup(listGroup.get(i).getName());
                            listGroupCamera.add(tmpGroup);
                            countGroupCam++;
                            // Get camera in group
                            Utils.progressShow(mActivity);
                            getCamInGroup(listGroup.get(i).getId());
                        }
                    }
                    // Fills the popup right away with the ungrouped cameras and group names; each
                    // group's cameras appear when the last getCamInGroup reply refills it.
                    popupAddCamera.addListData(listGroupCamera, new ArrayList<ObjCamera>());
                }
            }
            @Override
            public void onFailure(Call<ListCameraModel> call, Throwable t) {
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                if (popupAddCamera != null) {
                    popupAddCamera.closePopup();
                }
            }
        });
    }

    @Override
    public void onAddCam(ObjCamera obj) {
        cameraId = obj.getId();
        getListReview(cameraId, startTime, endTime);
        tvCameraName.setText(obj.getName());
    }

    @Override
    public void OnRespontCamInG(int groupID, JsonObject obj) {
        // Counted first, as in getCamInGroup. A reply with a "code" key returns before the
        // completion check, so that reply does not refill the popup.
        countGetCameraInGroup++;
        if (obj.has("code")) {
            if (obj.has("message")) {
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
            return;
        }
        if (obj.has("listCamera")) {
            List<ObjCamera> listCamera = new ArrayList<ObjCamera>();
            JsonArray array = obj.get("listCamera").getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                ObjCamera objCamera = gson.fromJson(array.get(i), ObjCamera.class);
                listCamera.add(objCamera);
            }
            for (int j = 0; j < listGroupCamera.size(); j++) {
                // The int group id is turned into a string to match the string ids kept in
                // listGroupCamera.
                if (String.valueOf(groupID).equals(listGroupCamera.get(j).getIdGroup())) {
                    listGroupCamera.get(j).setListCamera(listCamera);
                }
            }
        }
        if (countGetCameraInGroup == countGroupCam) {
            popupAddCamera.addListData(listGroupCamera, new ArrayList<ObjCamera>());
            Utils.progressDismiss();
        }
    }

    @Override
    public void onClickItemListerner(Object obj) {
        if (obj instanceof ObjReview) {
            boolean isInternetPresent = Utils
                    .isNetworkAvailable(mActivity);
            if (!isInternetPresent) {
                Utils.showToast(
                        mActivity.getResources().getString(
                                R.string.error_noconnect, mActivity),
                        mActivity);
                return;
            }
            ObjReview mObjReview = (ObjReview) obj;
            // PlayVideoActivity receives the record id under the "recordId" key.
            final String recordId = mObjReview.getId();
            Intent mIntent = new Intent(mActivity, PlayVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("recordId", recordId);
            mIntent.putExtras(bundle);
            mActivity.startActivity(mIntent);
        }
    }

}
