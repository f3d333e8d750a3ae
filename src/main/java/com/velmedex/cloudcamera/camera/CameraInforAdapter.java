/*
 * Backs the camera list with two lists: mCamList holds the rows currently shown, and arrItemCamera
 * holds the full set from the last setList. filter rebuilds the shown rows from the full set.
 * removeItem drops an item from both lists, so a deleted camera does not come back when the filter
 * changes. Each row shows the camera's name and connection state, and tapping a row opens
 * DetailCamActyvity with that camera's id and name.
 */
package com.velmedex.cloudcamera.camera;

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
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraInforAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Shown rows, possibly filtered; getCount, getItem and removeItem all index into this list.
     */
    private List<ObjCamera> mCamList = new ArrayList<>();
    /**
     * Unfiltered copy that filter uses as its source.
     */
    ArrayList<ObjCamera> arrItemCamera = null;

    public CameraInforAdapter(Activity context) {
        this.arrItemCamera = new ArrayList<ObjCamera>();
        this.mActivity = context;
    }

    /**
     * Copies the given list into both lists, so later changes to the caller's list do not reach
     * the adapter, and any active filter is cleared.
     */
    public void setList(List<ObjCamera> camList) {
        this.mCamList.clear();
        this.mCamList.addAll(camList);
        arrItemCamera.clear();
        arrItemCamera.addAll(camList);
        notifyDataSetChanged();
    }

    /**
     * Removes the shown row at pos from both lists.
     */
    public void removeItem(int pos) {
        // pos indexes the shown list, so after filtering it is the filtered position. The removed
        // object is then dropped from the full list by equals, first match only.
        arrItemCamera.remove(this.mCamList.remove(pos));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCamList.size();
    }

    @Override
    public ObjCamera getItem(int position) {
        return mCamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift when a row is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows cycle through three view types by position, e.g. position 4 is type 1; all three
        // use the same layout.
        return position % 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view gets a holder that stores itself as the view's tag, so the tag read below
        // works for new and recycled views alike.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_list_cam_infor, null);
            holder = new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        RelativeLayout layoutCamInfor;
        TextView tvState;
        ImageView imgState;

        public ViewHolder(View v) {
            tv_name = v.findViewById(R.id.tv_name);
            tvState = v.findViewById(R.id.tvState);
            imgState = v.findViewById(R.id.imgState);
            layoutCamInfor = v.findViewById(R.id.layoutCamInfor);
            v.setTag(this);
        }

        public void setData(final ObjCamera item) {
            tv_name.setText(item.getName());
            // Only a status exactly equal to "CONNECTED" shows the on state; any other value, or
            // null, shows off.
            if (item.getConnectionStatus() != null) {
                if (!item.getConnectionStatus().equals("CONNECTED")) {
                    tvState.setText(mActivity.getResources().getString(R.string.lable_state_off));
                    imgState.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_state_camera_error));
                } else {
                    tvState.setText(mActivity.getResources().getString(R.string.lable_state_on));
                    imgState.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_state_camera_active));
                }
            } else {
                tvState.setText(mActivity.getResources().getString(R.string.lable_state_off));
                imgState.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_state_camera_error));
            }

            // The click listener is replaced on each bind, so it always opens the item currently
            // bound to this row.
            layoutCamInfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, DetailCamActyvity.class);
                    Bundle b = new Bundle();
                    // The detail screen receives the id and name under the keys IDCAMERA and
                    // NAMECAMERA.
                    b.putString("IDCAMERA", item.getId());
                    b.putString("NAMECAMERA", item.getName());
                    intent.putExtras(b);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    public void filter(String charText) {
        // The query is lowercased with the default locale; an empty query restores the full set.
        String charText1 = charText.toLowerCase(Locale.getDefault());
        mCamList.clear();
        if (charText1.length() == 0) {
            mCamList.addAll(arrItemCamera);
        } else {
            for (ObjCamera camera : arrItemCamera) {
                String name = "";
                // A null name is matched as an empty string.
                if (camera.getName() == null) {
                    name = "";
                } else {
                    name = camera.getName();
                }
                // Matching is by substring after both sides pass through Utils.unAccent, e.g.
                // query "DOOR" is first lowercased to "door".
                if (Utils.unAccent(name.toLowerCase(Locale.getDefault())).contains(Utils.unAccent(charText1))) {
                    mCamList.add(camera);
                }

            }
        }
        notifyDataSetChanged();
    }

}
