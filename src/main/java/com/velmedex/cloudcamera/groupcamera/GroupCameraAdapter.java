/*
 * Holds group rows for a list, keeps a full copy for name search, and opens DetailGroupCamActivity
 * for a tapped group. setList fills both the shown list and the copy; filter rebuilds the shown
 * list from the copy and needs setList to have run first. getCount, getItem and getView read only
 * the shown list. Each row's ViewHolder binds the name and camera text, and puts the group's id
 * and name under the IDGROUP and NAMEGROUP keys that DetailGroupCamActivity.onCreate reads.
 */
package com.velmedex.cloudcamera.groupcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupCameraAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<ObjGroupCamera> mGroupCamList = new ArrayList<ObjGroupCamera>();
    /**
     * Full copy from the last setList. filter reads from it and never changes it.
     */
    ArrayList<ObjGroupCamera> arrItemGroupCam = null;
    public GroupCameraAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Copies the items into both lists, so later adds or removes in the caller's list do not reach
     * the adapter.
     */
    public void setList(List<ObjGroupCamera> mGroupList) {
        mGroupCamList.clear();
        mGroupCamList.addAll(mGroupList);
        arrItemGroupCam = new ArrayList<>();
        arrItemGroupCam.addAll(mGroupList);
        notifyDataSetChanged();
    }


    /**
     * Only the shown list changes; arrItemGroupCam still holds the item.
     */
    public void removeItem(int position) {
        mGroupCamList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroupCamList.size();
    }

    @Override
    public ObjGroupCamera getItem(int position) {
        return mGroupCamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows cycle through three view types by position, so row 4 is type 1. All types use the
        // same layout, and recycled views come from the pool of the matching type.
        return position % 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.layout_item_group_camera, null);
            holder = new ViewHolder(convertView);
        } else {
            // The tag is the holder that the ViewHolder constructor stored on the first inflate.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    //search name cameras
    public void filter(String charText) {
        // Matching ignores case under the default locale, and both sides pass through
        // Utils.unAccent. An empty query restores every item in its stored order.
        String charNew = charText.toLowerCase(Locale.getDefault());
        mGroupCamList.clear();
        if (charNew.length() == 0) {
            mGroupCamList.addAll(arrItemGroupCam);
        } else {
            for (ObjGroupCamera cam : arrItemGroupCam) {
                String nameCam = cam.getName();
                // A null name becomes an empty string and so never matches a non-empty query.
                if (nameCam == null) {
                    nameCam = "";
                }
                if (Utils.unAccent(nameCam.toLowerCase(Locale.getDefault())).contains(Utils.unAccent(charNew))) {
                    mGroupCamList.add(cam);

                }
            }

        }

        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tvItemListInGroup, tvNameGroup;
        public ImageView imgItemIsEnable;
        public RelativeLayout layoutGroup;

        public ViewHolder(View view) {
            tvItemListInGroup = view.findViewById(R.id.tvItemListInGroup);
            tvNameGroup = view.findViewById(R.id.tvNameGroup);
            layoutGroup = view.findViewById(R.id.layoutGroup);
            view.setTag(this);
        }

        public void setData(final ObjGroupCamera itemGroup) {
            tvNameGroup.setText(itemGroup.getName());
            tvItemListInGroup.setText(itemGroup.getListCamera());

            // The listener is set again on every bind, so a recycled row opens the group it now
            // shows.
            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, DetailGroupCamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("IDGROUP", itemGroup.getId());
                    bundle.putString("NAMEGROUP", itemGroup.getName());
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
        }
    }


}
