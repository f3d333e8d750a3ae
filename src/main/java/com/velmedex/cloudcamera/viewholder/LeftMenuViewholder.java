/*
 * Holds the icon, label and container views of one left-menu row in a RecyclerView; ButterKnife
 * fills the fields when the holder is built.
 */
package com.velmedex.cloudcamera.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmedex.cloudcamera.R;

public class LeftMenuViewholder extends RecyclerView.ViewHolder {

    @BindView(R.id.imgItemMenu)
    public ImageView mLblIcon;
    @BindView(R.id.tvItemMenu)
    public TextView mLblName;
    @BindView(R.id.rlMenu)
    public RelativeLayout mRlMenu;

    public LeftMenuViewholder(View itemView) {
        super(itemView);
        // Binding in the constructor means each view field is set before any adapter code can read
        // it.
        ButterKnife.bind(this, itemView);
    }
}
