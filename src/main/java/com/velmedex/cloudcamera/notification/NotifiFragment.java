/*
 * Shows the account's notifications as a scrolling list, fetched from the REST service in pages of
 * numberGet items. Each load goes through getListNotifi, which checks connectivity, sets
 * loadingList and calls getNotify. The getNotify callback clears the busy indicators, appends the
 * page to notifiList, moves the totalNotifiGet offset forward and shows the empty-state text when
 * nothing is loaded. The first load starts in onCreateView, later pages start when scrolling
 * reaches the last row, and a pull to refresh clears the list and restarts from offset 0.
 * ListenerRequest applies a JSON reply to the same list by the same placement rules.
 */
package com.velmedex.cloudcamera.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.account.ParentNotifyModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifiFragment extends Fragment implements View.OnClickListener, ListenerRequestAPI {
    /**
     * Static, so it holds the activity from the latest onAttach of any instance; the toasts,
     * string lookups, system service calls, adapter and layout manager here all use it.
     */
    static MainActivity mActivity;
    private RelativeLayout layoutContentNotifi;
    private RecyclerView recyclerNotifi;
    private NotifiAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared with the adapter, which is built on this same list object, so edits here show after
     * notifyDataSetChanged; once a non-empty page has arrived, its last entry is an empty
     * ObjNotifi placeholder.
     */
    private List<ObjNotifi> notifiList = new ArrayList<>();
    private TextView tvNoDataNotifi;
    /**
     * True from the moment a request is sent until its reply or failure arrives.
     */
    private boolean loadingList = false;
    /**
     * Count of real notifications loaded so far, placeholder excluded, used as the start index of
     * the next page; after pages of 10 and 4 it is 14, so the next request asks for "14" to "24".
     */
    private int totalNotifiGet = 0;
    /**
     * Page size; each request's end index is the start index plus this.
     */
    private int numberGet = 10;
    private SwipeRefreshLayout swipeRefresNotifi;
    /**
     * Marks a load started by pull to refresh, so the reply stops the swipe indicator instead of
     * hiding the center progress bar, and the center bar is not shown for that load.
     */
    private boolean isRefreshLayout = false;
    private ProgressBar prLoadingNotifi;

    public static NotifiFragment newInstance() {
        return new NotifiFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_notifi, container, false);
        initView(view);
        // First page: start "0", end "10" with the initial field values.
        getListNotifi(String.valueOf(totalNotifiGet), String.valueOf(totalNotifiGet + numberGet));
        return view;
    }

    private void initView(View view) {
        tvNoDataNotifi = view.findViewById(R.id.vtNoDataNotifi);
        tvNoDataNotifi.setVisibility(View.GONE);
        layoutContentNotifi = view.findViewById(R.id.layoutContentNotifi);
        layoutContentNotifi = view.findViewById(R.id.layoutContentNotifi);
        prLoadingNotifi = view.findViewById(R.id.prLoadingNotifi);
        swipeRefresNotifi = view.findViewById(R.id.swipeRefresNotifi);
        swipeRefresNotifi.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);
        swipeRefresNotifi.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page; the list is emptied before the request so the reply's
                // page becomes the whole list.
                notifiList.clear();
                totalNotifiGet = 0;
                isRefreshLayout = true;
                tvNoDataNotifi.setVisibility(View.GONE);
                mAdapter.setLoadView(false);
                getListNotifi(String.valueOf(totalNotifiGet), String.valueOf(totalNotifiGet + numberGet));
                // Hides the center bar in case an earlier load left it showing; the swipe
                // indicator shows this load's progress.
                prLoadingNotifi.setVisibility(View.GONE);
            }
        });

        recyclerNotifi = view.findViewById(R.id.recyclerNotifi);
        mAdapter = new NotifiAdapter(notifiList, mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerNotifi.setLayoutManager(mLayoutManager);
        recyclerNotifi.setItemAnimator(new DefaultItemAnimator());
        recyclerNotifi.setAdapter(mAdapter);

        // The same manager set just above, cast back so the scroll listener can read positions.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerNotifi.getLayoutManager();
        recyclerNotifi.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Children on screen plus the first visible position reaching the item count means
                // the last row is showing; for example, 5 rows on screen from position 6 of 11
                // gives 11 >= 11.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // loadingList blocks a second request while one is still in flight; it is set
                    // in getListNotifi and cleared by the reply.
                    if (!loadingList) {
                        // Shows the adapter's loading footer until the reply or failure hides it.
                        mAdapter.setLoadView(true);
                        getListNotifi(String.valueOf(totalNotifiGet), String.valueOf(totalNotifiGet + numberGet));
                    }
                }
            }
        });

        // Starts the list empty before onCreateView sends the first request.
        notifiList.clear();
        mAdapter.notifyDataSetChanged();
        // Any touch on the content area or the list hides the soft keyboard; returning false lets
        // the touch go on to scrolling and clicks.
        layoutContentNotifi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        recyclerNotifi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void getListNotifi(String startIndex, String endIndex) {
        // Offline, no request is sent and loadingList stays false, so the next scroll to the end
        // tries again.
        if (Utils.hasConnection(mActivity)) {
            // The center bar shows only for a non-refresh load into an empty list, not for
            // refreshes or later pages.
            if (notifiList.size() == 0 && !isRefreshLayout) {
                prLoadingNotifi.setVisibility(View.VISIBLE);
            }
            loadingList = true;
            getNotify(startIndex, endIndex);
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
            mAdapter.setLoadView(false);
            prLoadingNotifi.setVisibility(View.GONE);
            if (isRefreshLayout) {
                swipeRefresNotifi.setRefreshing(false);
                isRefreshLayout = false;
            }
        }
    }

    private void getNotify(String startIndex, String endIndex) {
        RestClient.getInstance().getAccountService().getNotify(startIndex, endIndex).enqueue(new Callback<ParentNotifyModel>() {
            @Override
            public void onResponse(Call<ParentNotifyModel> call, Response<ParentNotifyModel> response) {
                // Stops whichever indicator this load used, then clears the footer and the
                // loadingList guard before reading the body, so any reply frees the next request.
                if (isRefreshLayout) {
                    swipeRefresNotifi.setRefreshing(false);
                    isRefreshLayout = false;
                } else {
                    prLoadingNotifi.setVisibility(View.GONE);
                }
                Utils.progressDismiss();
                mAdapter.setLoadView(false);
                loadingList = false;
                if (response.code() == 200) {
                    ParentNotifyModel parentNotifyModel = response.body();
                    List<ObjNotifi> page = parentNotifyModel.getListNotify();
                    // The page goes in before the trailing placeholder row, the adapter's footer.
                    if (page.size() > 0) {
                        // Drops the old placeholder, which is the last entry whenever the list is
                        // not empty.
                        if (notifiList.size() > 0) notifiList.remove(notifiList.size() - 1);
                        notifiList.addAll(page);
                        notifiList.add(new ObjNotifi());
                    }
                    // An empty page leaves the list and the offset unchanged, so a later scroll
                    // asks for the same range again.
                    totalNotifiGet = totalNotifiGet + page.size();
                    // notifyDataSetChanged runs only when there are entries to show.
                    if (notifiList.size() == 0) {
                        tvNoDataNotifi.setVisibility(View.VISIBLE);
                    } else {
                        tvNoDataNotifi.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any non-200 status only shows an error toast; the list and the offset stay
                    // as they were.
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
            }

            @Override
            public void onFailure(Call<ParentNotifyModel> call, Throwable t) {
                // Same cleanup as a reply, so the guard is released and scrolling can retry.
                if (isRefreshLayout) {
                    swipeRefresNotifi.setRefreshing(false);
                    isRefreshLayout = false;
                } else {
                    prLoadingNotifi.setVisibility(View.GONE);
                }
                Utils.progressDismiss();
                mAdapter.setLoadView(false);
                loadingList = false;
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
        });
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject data) {
        // Stops the indicator before checking data, so a null payload still clears the on-screen
        // busy state.
        if (isRefreshLayout) {
            swipeRefresNotifi.setRefreshing(false);
            isRefreshLayout = false;
        } else {
            prLoadingNotifi.setVisibility(View.GONE);
        }
        Utils.progressDismiss();
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case TypeRequestAPI.TYPE_REQUEST_GET_LIST_NOTIFI:
                mAdapter.setLoadView(false);
                loadingList = false;
                // A "code" key marks an error reply, and nothing is added.
                if (data.has("code")) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                } else {
                    // Each element of "listNotification" is parsed into an ObjNotifi with Gson and
                    // appended, followed by a fresh placeholder, as in getNotify.
                    JsonArray listNotifiJsArr = data.get("listNotification").getAsJsonArray();
                    if (listNotifiJsArr.size() > 0) {
                        if (notifiList.size() > 0) {
                            notifiList.remove(notifiList.size() - 1);
                        }
                        // The offset grows by the number of parsed entries, not counting the
                        // placeholder.
                        totalNotifiGet = totalNotifiGet + listNotifiJsArr.size();
                        for (int i = 0; i < listNotifiJsArr.size(); i++) {
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            ObjNotifi notifi = gson.fromJson(listNotifiJsArr.get(i), ObjNotifi.class);
                            notifiList.add(notifi);
                        }
                        ObjNotifi placeholder = new ObjNotifi();
                        notifiList.add(placeholder);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (notifiList.size() == 0) {
                        tvNoDataNotifi.setVisibility(View.VISIBLE);
                    } else {
                        tvNoDataNotifi.setVisibility(View.GONE);
                    }
                }
                break;
            default:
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
