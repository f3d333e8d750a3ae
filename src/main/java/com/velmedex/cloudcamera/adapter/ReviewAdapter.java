/*
 * Holds a list of ObjReview items for a RecyclerView, each shown as an item_review_layout cell
 * whose text is the review's start time formatted as HH:mm dd/MM/yyyy. addObject, addAll and
 * clearAll only change the list, so callers must notify the adapter themselves before the
 * RecyclerView redraws. Every holder registers itself as its view's click listener and passes its
 * bound ObjReview to the ClickItemListener given at construction.
 */
package com.velmedex.cloudcamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.listener.ClickItemListener;
import com.velmedex.cloudcamera.model.ObjReview;
import com.velmedex.cloudcamera.util.DateConvert;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String PATTERN = "HH:mm dd/MM/yyyy";
    private Activity mActivity;
    private ClickItemListener clickItemListener;
    private List<ObjReview> listReview = new ArrayList<>();

    public ReviewAdapter(Activity activity, ClickItemListener listener) {
        this.mActivity = activity;
        this.clickItemListener = listener;
    }

    public void addObject(ObjReview objReview) {
        listReview.add(objReview);
    }

    public void addAll(List<ObjReview> reviews) {
        listReview.addAll(reviews);
    }

    public void clearAll() {
        if (listReview != null && listReview.size() > 0) {
            listReview.clear();
        }
    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_review_layout, parent, false);
        // Cell height is half of the parent's measured width minus a 24 dp inset converted by
        // Utils.dpToPx: with a 1080 px parent and an inset of 72 px, each row is (1080 - 72) / 2 =
        // 504 px tall. The height is fixed when the holder is created, so recycled holders keep
        // the size measured at that moment.
        int inset = Utils.dpToPx(mActivity,24);
        int rowHeight = (parent.getMeasuredWidth() - inset)/2;
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,rowHeight));
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ObjReview objReview = listReview.get(position);
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder)holder;
        reviewViewHolder.bind(objReview);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View view;
        public TextView tvTime;
        public ObjReview data;

        public ReviewViewHolder(View itemView){
            super(itemView);
            view = itemView;
            tvTime = view.findViewById(R.id.tvTime);
            view.setOnClickListener(this);
        }

        public void bind(ObjReview review){
            this.data = review;
            // An empty start time leaves tvTime as it is; a value that fails to parse is logged
            // and falls back to 0, which is then formatted as the epoch.
            if (!review.getStartTime().equals("")){
                long startTime = 0L;
                try {
                    startTime = Long.parseLong(review.getStartTime());
                }catch (Exception e){
                    e.printStackTrace();
                }
                String time = DateConvert.convertTimestampToString(startTime ,PATTERN);
                tvTime.setText(time);
            }
        }

        @Override
        public void onClick(View v) {
            // data is the review from the latest bind, so the click reports whichever item the
            // holder currently shows.
            clickItemListener.onClickItemListerner(data);
        }
    }
}
