/*
 * Binds the history list shared with HistoryActivity to two kinds of row: ordinary history rows,
 * and one load-more footer at the last position. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches by holder
 * class. The footer's spinner follows the loadView flag, which HistoryActivity sets through
 * setLoadView.
 */
package com.velmedex.cloudcamera.history;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.util.Utils;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object HistoryActivity fills; the constructor keeps the reference, so the item
     * count and rows always reflect its current contents.
     */
    private List<ObjHistory> historyList;
    private Activity mActivity;
    /**
     * Read by LoadMoreHolder.onBind to show or hide the footer spinner.
     */
    private boolean loadView = false;

    public HistoryAdapter(List<ObjHistory> historyList, Activity mActivity) {
        this.historyList = historyList;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the load-more footer
        if (position == historyList.size() - 1 && historyList.size() != 0) {
            return 1;
        }
        return 0;
    }

    public void setLoadView(boolean loadView) {
        // notifyDataSetChanged rebinds every row, so the footer picks up the new flag.
        this.loadView = loadView;
        notifyDataSetChanged();
    }

    public boolean getLoadingState() {
        return loadView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Type 0 is a history row and type 1 is the footer, matching the values getItemViewType
        // returns.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_row_history, parent, false);
                return new MyViewHolder(itemView);
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_row_history_loading, parent, false);
                return new LoadMoreHolder(itemView);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches by holder class rather than view type; each holder binds from its own
        // position.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).onBind(position);
        } else if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutNotifiLoading;

        public LoadMoreHolder(View view) {
            super(view);
            layoutNotifiLoading = (RelativeLayout) view.findViewById(R.id.layoutNotifiLoading);

        }

        public void onBind(int position) {
            if (loadView ) {
                layoutNotifiLoading.setVisibility(View.VISIBLE);
            } else {
                layoutNotifiLoading.setVisibility(View.GONE);
            }

        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvDescription;
        public RelativeLayout layoutHistory;
        public ImageView  imgHistory;

        public MyViewHolder(View view) {
            super(view);
            // The date and description are shown in the views with ids code and name in the row
            // layout.
            tvDate = (TextView) view.findViewById(R.id.code);
            tvDescription = (TextView) view.findViewById(R.id.name);
            layoutHistory = (RelativeLayout) view.findViewById(R.id.layoutHistory);
            imgHistory = (ImageView) view.findViewById(R.id.imgHistory);
        }

        public void onBind(int position) {
            ObjHistory data = historyList.get(position);
            tvDate.setText(Utils.convertTimeHour(data.getDateCreated()));

            // INCREASE and DECREASE rows put the amount into their own string resources. Any other
            // type shows the item's description as given.
            if (data.getType().equals("INCREASE")) {
                tvDescription.setText(mActivity.getResources().getString(R.string.label_name_his_1,data.getAmount()));
            } else if (data.getType().equals("DECREASE")) {
                tvDescription.setText(mActivity.getResources().getString(R.string.label_name_his_2,data.getAmount()));
            } else {
                tvDescription.setText(data.getDescription());
            }


            layoutHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

}
