/*
 * Binds a notification list to a RecyclerView, drawing every entry but the last as a notification
 * row and the last as a loading footer. getItemViewType picks the row kind by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands off to that holder's
 * onBind. Both holders read the adapter's shared list and its loadView flag, which setLoadView
 * flips before rebinding all rows.
 */
package com.velmedex.cloudcamera.notification;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.velmedex.cloudcamera.R;

import java.util.List;

public class NotifiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list object is stored directly, so entries it later adds or removes appear only
     * after a notify call on this adapter.
     */
    private List<ObjNotifi> notifiList;
    private Activity mActivity;
    /**
     * Read by LoadMoreHolder.onBind to decide footer visibility; it starts hidden.
     */
    private boolean loadView = false;

    public NotifiAdapter(List<ObjNotifi> notifiList, Activity mActivity) {
        this.notifiList = notifiList;
        this.mActivity = mActivity;
    }

    // The last row is always the loading footer
    @Override
    public int getItemViewType(int position) {
        // For a list of 5, position 4 returns 1 and positions 0 to 3 return 0, so the last
        // element's data is never shown as a notification.
        return (position == notifiList.size() - 1 && (notifiList.size() != 0)) ? 1 : 0;
    }

    public void setLoadView(boolean loadView) {
        this.loadView = loadView;
        // A full refresh is needed because the footer's visibility is set only when its holder is
        // bound.
        notifyDataSetChanged();
    }

    public boolean getLoadingState() {
        return loadView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row_notifi, parent, false);
                return new MyViewHolder(itemView);
            case 1:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row_notifi_loading, parent, false);
                return new LoadMoreHolder(loadingView);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).onBind(position);
        } else if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer slot, since the footer occupies the last list entry.
        return notifiList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeTimeTextView tvTime;
        public TextView tvDescription;
        public RelativeLayout layoutNotifi;
        public ImageView imgNotifi;

        public MyViewHolder(View view) {
            super(view);

            tvTime = view.findViewById(R.id.code);
            tvDescription = view.findViewById(R.id.name);
            layoutNotifi = view.findViewById(R.id.layoutNotifi);
            imgNotifi = view.findViewById(R.id.imgNotifi);
        }

        public void onBind(int viewPosition) {
            ObjNotifi objNotifi = notifiList.get(viewPosition);
            // The creation time arrives as a numeric string; it is trimmed and parsed to a long,
            // and a non-numeric value throws NumberFormatException.
            tvTime.setReferenceTime(Long.parseLong(objNotifi.getDateCreated().trim()));
            tvDescription.setText(objNotifi.getDescription());
            // A status of exactly UNREADED draws the text black and any other status gray; equals
            // is called on the getter's result, so status and type must be non-null.
            if (objNotifi.getStatus().equals("UNREADED")) {
                tvDescription.setTextColor(mActivity.getResources().getColor(R.color.colorBlack));
            } else {
                tvDescription.setTextColor(mActivity.getResources().getColor(R.color.COLOR_GRAY));
            }
            // PACKAGE_EXPIRATION and CAMERA_ALARM each get their own drawable, and every other
            // type falls back to the general notification icon.
            if (objNotifi.getType().equals("PACKAGE_EXPIRATION")) {
                imgNotifi.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_backage_detail));
            } else if (objNotifi.getType().equals("CAMERA_ALARM")) {
                imgNotifi.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_camera));
            } else {
                imgNotifi.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_notifi));
            }
            layoutNotifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layoutNotifiLoading;

        public LoadMoreHolder(View view) {
            super(view);
            layoutNotifiLoading = view.findViewById(R.id.layoutNotifiLoading);
        }

        public void onBind(int viewPosition) {
            if (loadView) {
                layoutNotifiLoading.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden footer takes no space at the end of
                // the list.
                layoutNotifiLoading.setVisibility(View.GONE);
            }
        }
    }
}
