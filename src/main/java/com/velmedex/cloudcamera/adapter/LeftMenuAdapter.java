/*
 * Binds a list of MenuModel entries into item_menu rows of a RecyclerView, showing each entry's
 * icon and name. The highlighted row is not stored in the adapter: onBindViewHolder compares each
 * position with the menu position held by the ApplicationManager singleton, so after that value
 * changes the affected rows must be rebound before the highlight moves.
 */
package com.velmedex.cloudcamera.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.model.MenuModel;
import com.velmedex.cloudcamera.util.ApplicationManager;
import com.velmedex.cloudcamera.viewholder.LeftMenuViewholder;

import java.util.List;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuViewholder> {
    private List<MenuModel> arrMenu;
    private Context mContext;

    public LeftMenuAdapter(Context context, List<MenuModel> arrMenu) {
        this.mContext = context;
        this.arrMenu = arrMenu;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row to the list itself.
     */
    @Override
    public LeftMenuViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_menu, parent, false);
        return new LeftMenuViewholder(view);
    }

    @Override
    public void onBindViewHolder(LeftMenuViewholder holder, int position) {
        MenuModel model = arrMenu.get(position);
        holder.mLblIcon.setImageResource(model.getResourceId());
        holder.mLblName.setText(model.getName());
        // Both branches set the background, the text color and the icon filter, so a recycled
        // holder never keeps the look of the row it showed before.
        if (position == ApplicationManager.getInstance().getPossitionMenu()) {
            holder.mRlMenu.setBackgroundResource(R.color.color_bg_item_leftmenu_select);
            holder.mLblName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            holder.mLblIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);

        } else {
            holder.mRlMenu.setBackgroundResource(R.color.tranfer);
            holder.mLblName.setTextColor(mContext.getResources().getColor(R.color.color_text_white));
            holder.mLblIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public int getItemCount() {
        return arrMenu.size();
    }
}
