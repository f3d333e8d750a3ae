/*
 * Backs the camera-picking ListView. setList loads cameras, filter narrows what is shown, and each
 * row tap toggles the camera's selection flag, which getListSelect later collects as ids. Both
 * internal lists hold the same ObjCameraAddGroup objects, so a toggle made in a filtered view is
 * stored on the object and survives later filter changes.
 */
package com.velmedex.cloudcamera.groupcamera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps two lists over the same camera objects. lstCamAddGroup is what the ListView shows after
 * filtering, and arrItemCamera is the full set.
 */
public class AddCamToGroupAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ObjCameraAddGroup> lstCamAddGroup = new ArrayList<>();
    /**
     * Holds every camera from the last setList. filter and getListSelect read from it, and only
     * setList changes it.
     */
    private List<ObjCameraAddGroup> arrItemCamera =null;

    public AddCamToGroupAdapter(Context context) {
        arrItemCamera = new ArrayList<>();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<ObjCameraAddGroup> listCamera) {
        // Both lists are rebuilt from the same elements, so any active filter is dropped and all
        // cameras are shown until filter runs again.
        lstCamAddGroup.clear();
        arrItemCamera.clear();
        lstCamAddGroup.addAll(listCamera);
        arrItemCamera.addAll(listCamera);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lstCamAddGroup.size();
    }

    @Override
    public Object getItem(int position) {
        return lstCamAddGroup.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no stable id; the adapter addresses them by position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_item_add_cam_group, parent, false);

            holder = new ViewHolder();

            holder.llCameraAddGroup = convertView.findViewById(R.id.llCameraAddGroup);
            holder.llCameraAddGroupContent = convertView.findViewById(R.id.llCameraAddGroupContent);
            holder.tvNameCamAdd = convertView.findViewById(R.id.tvNameCamAdd);
            holder.tvStateCamAdd = convertView.findViewById(R.id.tvStateCamAdd);
            holder.imgSelectCam = convertView.findViewById(R.id.imgSelectCam);
            holder.imgStateCamAdd = convertView.findViewById(R.id.imgStateCamAdd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder is reused across positions, so every bind must set both the on and off state
        // of each view.
        holder.setData(position);

        // The listener is replaced on each bind so it captures this call's position. Toggling the
        // flag and notifying redraws the check icon and the background.
        holder.llCameraAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstCamAddGroup.get(position).isSelect()) {
                    lstCamAddGroup.get(position).setIsSelect(false);
                } else {
                    lstCamAddGroup.get(position).setIsSelect(true);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        int position;
        LinearLayout llCameraAddGroup;
        RelativeLayout llCameraAddGroupContent;
        ImageView imgSelectCam;
        TextView tvNameCamAdd;
        TextView tvStateCamAdd;
        ImageView imgStateCamAdd;

        public void setData(int position) {
            this.position = position;
            String name = lstCamAddGroup.get(position).getName();
            tvNameCamAdd.setText(name);

            // Only the exact, case-sensitive value "CONNECTED" shows the on state; null or any
            // other status shows off.
            if (lstCamAddGroup.get(position).getConnectionStatus() != null) {
                if (lstCamAddGroup.get(position).getConnectionStatus().equals("CONNECTED")) {
                    tvStateCamAdd.setText(mContext.getResources().getString(R.string.lable_state_on));
                    imgStateCamAdd.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_active));
                } else {
                    tvStateCamAdd.setText(mContext.getResources().getString(R.string.lable_state_off));
                    imgStateCamAdd.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_error));
                }
            } else {
                tvStateCamAdd.setText(mContext.getResources().getString(R.string.lable_state_off));
                imgStateCamAdd.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_error));
            }

            if (lstCamAddGroup.get(position).isSelect()) {
                imgSelectCam.setVisibility(View.VISIBLE);
                llCameraAddGroupContent.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_GRAY_BG_SELECT));
            } else {
                imgSelectCam.setVisibility(View.GONE);
                llCameraAddGroupContent.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    // Filter by camera name, ignoring case and accents
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        lstCamAddGroup.clear();
        // An empty query restores the full list; for example, after typing "kho" and then clearing
        // the box, every camera reappears.
        if (charText.length() == 0) {
            lstCamAddGroup.addAll(arrItemCamera);
        } else {
            for (ObjCameraAddGroup it : arrItemCamera) {
                String name = it.getName();
                // A camera without a name becomes an empty string, which contains no non-empty
                // query, so it is hidden whenever the search text is non-empty.
                if(name==null){
                    name = "";
                }
                // Both sides are lower-cased with the default locale and passed through
                // Utils.unAccent, so the test is a substring match on the same normalised form;
                // for example, query "a" matches "Kho A".
                if (Utils.unAccent(name.toLowerCase(Locale.getDefault())).contains(Utils.unAccent(charText))) {
                    lstCamAddGroup.add(it);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getListSelect() {
        List<String> list = new ArrayList<>();
        // Scans the full list rather than the filtered one, so selected cameras hidden by the
        // search are still returned, in setList order.
        for (int i = 0; i < arrItemCamera.size(); i++) {
            if (arrItemCamera.get(i).isSelect()) {
                list.add(arrItemCamera.get(i).getId());
            }
        }
        return list;
    }
}
