/*
 * Shows the account's transaction history as a list that loads one page at a time as the user
 * scrolls, and starts over on pull-to-refresh. onCreate builds the views and asks for the first
 * page. Both the scroll listener and the refresh listener go through getListHistory, which checks
 * the connection, shows a loading indicator and hands off to getHistory. Each reply appends its
 * page to historyList, the same list object HistoryAdapter reads, and keeps one blank ObjHistory
 * at its end as the footer row. totalHistoryGet carries the running offset between requests, and
 * loadingList stops a second request from starting while one is outstanding.
 */
package com.velmedex.cloudcamera.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.model.account.ParentHistoryModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing account history one page at a time. Results can arrive through the Retrofit
 * callback in getHistory or through ListenerRequest, and each path clears whichever loading
 * indicator is showing.
 */
public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI {
    private RecyclerView recyclerHistory;
    private ImageView imgBackHis;
    private Activity mActivity;
    private HistoryAdapter mAdapter;
    private RelativeLayout layoutContentHistory;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar prLoadingHistory;
    /**
     * Shared by reference with HistoryAdapter, so every change here needs a notify call before the
     * list redraws. When the list is not empty, its last entry is the blank footer placeholder.
     */
    private List<ObjHistory> historyList = new ArrayList<>();
    /**
     * Set to true when a request is sent and back to false when onResponse, onFailure or
     * ListenerRequest handles the reply; the scroll listener checks it. It is set only when there
     * is a connection, so an offline attempt leaves it unchanged.
     */
    private boolean loadingList = false;
    /**
     * totalHistoryGet counts the real items received so far and is the next offset; numberGet is
     * the page size. Each request sends totalHistoryGet and, as its second value, totalHistoryGet
     * plus numberGet. The first call sends 0 and 10; after ten items arrive, the next call sends
     * 10 and 20.
     */
    private int totalHistoryGet = 0, numberGet = 10;
    private TextView tvNoDataHistory;
    private SwipeRefreshLayout swipeRefresHistory;

    /**
     * Marks that the current request came from pull-to-refresh, so its reply stops the swipe
     * spinner instead of hiding the centre progress bar. Every reply path and the offline branch
     * reset it to false.
     */
    private boolean isRefreshLayout = false;

    public static HistoryActivity newInstance() {
        return new HistoryActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_history_activity);
        mActivity = this;
        // initView must run before the first request, because getListHistory uses
        // prLoadingHistory, historyList and mAdapter, which are set up there.
        initView();

        getListHistory(String.valueOf(totalHistoryGet), String.valueOf(totalHistoryGet + numberGet));
    }

    private void initView() {
        imgBackHis = (ImageView) findViewById(R.id.imgBackHis);
        imgBackHis.setOnClickListener(this);

        tvNoDataHistory = (TextView) findViewById(R.id.tvNoDataHistory);
        tvNoDataHistory.setVisibility(View.GONE);

        layoutContentHistory = (RelativeLayout) findViewById(R.id.layoutContentHistory);

        layoutContentHistory = (RelativeLayout) findViewById(R.id.layoutContentHistory);
        prLoadingHistory = (ProgressBar) findViewById(R.id.prLoadingHistory);

        swipeRefresHistory = (SwipeRefreshLayout) findViewById(R.id.swipeRefresHistory);
        swipeRefresHistory.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.app_blue, R.color.COLOR_GRAY);
        swipeRefresHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from offset 0. isRefreshLayout is set before the request
                // so getListHistory skips the centre spinner.
                historyList.clear();
                totalHistoryGet = 0;
                isRefreshLayout = true;
                tvNoDataHistory.setVisibility(View.GONE);
                // setLoadView also calls notifyDataSetChanged, so the adapter sees the cleared
                // list at once and stops reading stale positions.
                mAdapter.setLoadView(false);
                getListHistory(String.valueOf(totalHistoryGet), String.valueOf(totalHistoryGet + numberGet));
                prLoadingHistory.setVisibility(View.GONE);
            }
        });
        recyclerHistory = (RecyclerView) findViewById(R.id.recyclerHistory);
        mAdapter = new HistoryAdapter(historyList, mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerHistory.setLayoutManager(mLayoutManager);
        recyclerHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerHistory.setAdapter(mAdapter);


        // The cast holds because a LinearLayoutManager was set on this RecyclerView a few lines
        // above.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerHistory.getLayoutManager();
        recyclerHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // True once the last adapter position is on screen. Example: 11 rows (10 items
                // plus the footer), with 7 children visible and the first visible at position 4,
                // gives 11 >= 11.
                if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                    // onScrolled fires many times per gesture. This flag keeps it to one request
                    // until the reply clears it.
                    if (!loadingList) {

                        // Shows the footer row's spinner while the next page loads.
                        mAdapter.setLoadView(true);
                        getListHistory(String.valueOf(totalHistoryGet), String.valueOf(totalHistoryGet + numberGet));
                    }
                }
            }
        });
        // Starting empty makes the first load show the centre spinner (size 0 in getListHistory).
        historyList.clear();
        mAdapter.notifyDataSetChanged();

        // Touches on the content area or the list hide the soft keyboard. Returning false lets the
        // touch go on to normal handling, such as scrolling.
        layoutContentHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        recyclerHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBackHis:
                finish();
                break;
        }
    }

    /**
     * Offline, it shows a toast, clears both loading indicators and the refresh flag, and sends no
     * request. Online, the centre spinner appears only for a first load that is not a refresh.
     */
    private void getListHistory(String offset, String limit) {
        if (Utils.hasConnection(mActivity)) {
            if (historyList.size() == 0 && !isRefreshLayout) {
                prLoadingHistory.setVisibility(View.VISIBLE);
            }
            loadingList = true;
            getHistory(offset, limit);
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
            mAdapter.setLoadView(false);
            prLoadingHistory.setVisibility(View.GONE);
            if (isRefreshLayout) {
                swipeRefresHistory.setRefreshing(false);
                isRefreshLayout = false;
            }
        }
    }

    /**
     * Retrofit runs the request asynchronously and, on Android, delivers both callbacks on the
     * main thread, so they can change the views and historyList directly.
     */
    private void getHistory(String offset, String limit) {
        RestClient.getInstance().getAccountService().getHistory(offset, limit).enqueue(new Callback<ParentHistoryModel>() {
            @Override
            public void onResponse(Call<ParentHistoryModel> call, Response<ParentHistoryModel> response) {
                // Undoes whichever indicator the refresh listener or getListHistory raised, then
                // clears loadingList so that the next scroll to the end can load again.
                if (isRefreshLayout) {
                    swipeRefresHistory.setRefreshing(false);
                    isRefreshLayout = false;
                } else {
                    prLoadingHistory.setVisibility(View.GONE);
                }
                Utils.progressDismiss();
                mAdapter.setLoadView(false);
                loadingList = false;
                // Retrofit gives a null body for non-2xx replies, so after this toast such a reply
                // ends at the null check below.
                if (response.code() != 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                }
                ParentHistoryModel parentHistoryModel = response.body();
                if (parentHistoryModel == null) {
                    return;
                }
                List<ObjHistory> page = parentHistoryModel.getListHistory();
                // The page goes in before the trailing load-more placeholder, which the adapter
                // draws as the footer.
                if (page.size() > 0) {
                    // Example: 10 items plus the footer (size 11) and a 10-item page: removing the
                    // footer leaves 10, adding the page makes 20, and the new footer makes 21.
                    if (historyList.size() > 0) historyList.remove(historyList.size() - 1);
                    historyList.addAll(page);
                    historyList.add(new ObjHistory());
                }

                // An empty page adds 0, so the next scroll to the end asks for the same range
                // again.
                totalHistoryGet = totalHistoryGet + page.size();


                // The no-data text shows only if nothing was ever loaded.
                if (historyList.size() == 0)
                    tvNoDataHistory.setVisibility(View.VISIBLE);
                else {
                    mAdapter.notifyDataSetChanged();
                    tvNoDataHistory.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ParentHistoryModel> call, Throwable t) {
                // On a network or parsing failure, the indicators and loadingList are reset as in
                // onResponse and the error toast always shows; historyList is left as it was.
                if (isRefreshLayout) {
                    swipeRefresHistory.setRefreshing(false);
                    isRefreshLayout = false;
                } else {
                    prLoadingHistory.setVisibility(View.GONE);
                }
                Utils.progressDismiss();
                mAdapter.setLoadView(false);
                loadingList = false;
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
        });
    }

    @Override
    public void ListenerRequest(int request, JsonObject result) {
        if (isRefreshLayout) {
            swipeRefresHistory.setRefreshing(false);
            isRefreshLayout = false;
        } else {
            prLoadingHistory.setVisibility(View.GONE);
        }
        Utils.progressDismiss();
        if (result == null)
            return;
        if (request == TypeRequestAPI.TYPE_REQUEST_GET_LIST_HISTORY) {
            mAdapter.setLoadView(false);
            loadingList = false;
            // A reply with a "code" key is treated as an error. Otherwise the items are read from
            // the "listTransaction" array.
            if (result.has("code")) {
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            } else {
                JsonArray listData = result.get("listTransaction").getAsJsonArray();

                if (listData.size() > 0) {
                    // Drop the trailing load-more placeholder before appending
                    if (historyList.size() > 0) {
                        historyList.remove(historyList.size() - 1);
                    }

                    // The offset moves on by the array size before the elements are parsed.
                    totalHistoryGet = totalHistoryGet + listData.size();
                    for (int i = 0; i < listData.size(); i++) {
                        // Each element is parsed into an ObjHistory with Gson. Pretty printing
                        // affects only output, not this parse.
                        ObjHistory history = new GsonBuilder().setPrettyPrinting().create()
                                .fromJson(listData.get(i), ObjHistory.class);
                        historyList.add(history);
                    }
                    // New blank footer placeholder after the appended items, which getItemViewType
                    // treats as the last row.
                    ObjHistory history = new ObjHistory();
                    historyList.add(history);
                    mAdapter.notifyDataSetChanged();
                }
                if (historyList.size() == 0)
                    tvNoDataHistory.setVisibility(View.VISIBLE);
                else
                    tvNoDataHistory.setVisibility(View.GONE);
            }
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
     * Only passes the call to the superclass; no request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
