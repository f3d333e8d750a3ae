/*
 * Lists the cameras of one group as rows. Each row shows a numbered name, the connection state,
 * and a check mark if the camera is already chosen. A click on a row compares the camera's cloud
 * id with every entry in listCameraHas. On a match it shows a toast; otherwise it hands the camera
 * to the ListenerClickCameraToAdd callback. The camera list passed in is held directly, not
 * copied, so changes the caller makes to it show on the next redraw.
 */
package com.velmedex.cloudcamera.viewonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.listener.ListenerClickCameraToAdd;
import com.velmedex.cloudcamera.model.ObjCamera;

import java.util.ArrayList;
import java.util.List;

public class CameraInGroupAdapter extends BaseAdapter{

    private Context mContext;
    private List<ObjCamera> lstCamInGoup = null;
    private List<ObjCamera> arrItemCamera = null;
    /**
     * Holds the cameras already chosen; rows whose cloud id matches one of these are marked and
     * refuse clicks. It stays empty with the three-argument constructor.
     */
    List<ObjCamera> listCameraHas = new ArrayList<>();
    private LayoutInflater inflater;

    private ListenerClickCameraToAdd clickCameraToAdd;

    /**
     * With this constructor nothing counts as already chosen, so every row's click reaches the
     * callback.
     */
    public CameraInGroupAdapter(List<ObjCamera> lstCamInGoup, Context mContext, ListenerClickCameraToAdd clickCameraToAdd) {
        this.lstCamInGoup = lstCamInGoup;
        this.arrItemCamera = lstCamInGoup;
        this.mContext = mContext;
        this.clickCameraToAdd = clickCameraToAdd;

        inflater = LayoutInflater.from(mContext);
    }
    /**
     * The chosen cameras are added into the adapter's own list, so later additions to the caller's
     * list are not seen here.
     */
    public CameraInGroupAdapter(List<ObjCamera> lstCamInGoup, Context mContext, ListenerClickCameraToAdd clickCameraToAdd, List<ObjCamera> listCameraHas) {
        this.lstCamInGoup = lstCamInGoup;
        this.arrItemCamera = lstCamInGoup;
        this.listCameraHas.addAll(listCameraHas);
        this.mContext = mContext;
        this.clickCameraToAdd = clickCameraToAdd;

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lstCamInGoup.size();
    }

    @Override
    public Object getItem(int position) {
        return lstCamInGoup.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are not used to tell rows apart; every row reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_item_camera_in_group, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.llCameraInGrouop = (LinearLayout) convertView.findViewById(R.id.llCameraInGrouop);
            viewHolder.tvCameraInGrouop = (TextView) convertView.findViewById(R.id.tvCameraInGrouop);
            viewHolder.tvLinkCameraInGrouop = (TextView) convertView.findViewById(R.id.tvLinkCameraInGrouop);
            viewHolder.imgStatusConnect = (ImageView) convertView.findViewById(R.id.imgStatusCamera);
            viewHolder.imgCheckCam = (ImageView) convertView.findViewById(R.id.imgCheckCam);
            viewHolder.llCameraItem = (RelativeLayout) convertView.findViewById(R.id.llCameraItem);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(position);
        // The listener is replaced on every bind, so a recycled row acts on the position it shows
        // now, not the one it was first built for.
        viewHolder.llCameraItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Callback tới cha
                for (int i = 0; i < listCameraHas.size(); i++) {
                    // Matching is by cloud id, not object identity: any chosen camera with an
                    // equal cloud id shows the has_camera toast and returns before the callback.
                    if (lstCamInGoup.get(position).getCloudId().equals(listCameraHas.get(i).getCloudId())) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.has_camera), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                clickCameraToAdd.onClickCameraToAdd(lstCamInGoup.get(position));
            }
        });
        return convertView;
    }

    public class ViewHolder {

        TextView tvCameraInGrouop, tvLinkCameraInGrouop;
        ImageView imgStatusConnect, imgCheckCam;
        LinearLayout llCameraInGrouop;
        RelativeLayout llCameraItem;

        int posision;

        public ViewHolder() {

        }

        public void setData(int position) {

            this.posision = position;

            String name = lstCamInGoup.get(position).getName();
            // Rows are numbered from 1, so position 0 shows as "1. " followed by the name.
            tvCameraInGrouop.setText((position + 1 ) + ". " + name);

            // Only these two exact status strings set the icon and label; any other status leaves
            // them as the row last had them.
            if (lstCamInGoup.get(position).getConnectionStatus().equals("CONNECTED")) {
                imgStatusConnect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_active));
                tvLinkCameraInGrouop.setText("Đã kết nối");
            } else if (lstCamInGoup.get(position).getConnectionStatus().equals("DISCONNECTED")) {
                imgStatusConnect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_error));
                tvLinkCameraInGrouop.setText("Không kết nối");
            }
            // The check mark is hidden first so a recycled row does not carry one over from
            // another camera; it becomes visible only on a cloud id match.
            imgCheckCam.setVisibility(View.GONE);
            for (int i = 0; i < listCameraHas.size(); i++) {
                if (lstCamInGoup.get(position).getCloudId().equals(listCameraHas.get(i).getCloudId())) {
                    llCameraInGrouop.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_GRAY_BG_SELECT));
                    imgCheckCam.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
