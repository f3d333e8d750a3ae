/*
 * Backs a list widget with ObjModelCamera items, each shown as a numbered name in
 * layout_item_modle_camera. getView inflates a row only when no recycled view is offered and
 * stores a ViewHolder in that view's tag, so later calls reuse the found child views and only
 * rebind the text. The chosen model is held in modelCameraChoose for callers to set and read; the
 * adapter's own drawing does not use it.
 */
package com.velmedex.cloudcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.model.ObjModelCamera;

import java.util.List;

public class ModelCameraAdapter extends BaseAdapter {

    private List<ObjModelCamera> lstModelCam;
    private Context mContext;
    private LayoutInflater inflater;
    private ObjModelCamera modelCameraChoose;

    public ModelCameraAdapter(List<ObjModelCamera> lsModelCam, Context context) {
        this.lstModelCam = lsModelCam;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lstModelCam.size();
    }

    @Override
    public Object getItem(int position) {
        return lstModelCam.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and the position is the only key.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_modle_camera, parent, false);
            holder = new ViewHolder();
            holder.llModel = convertView.findViewById(R.id.llModel);
            holder.tvNameModel = convertView.findViewById(R.id.tvNameModel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    public class ViewHolder {
        int position;
        LinearLayout llModel;
        TextView tvNameModel;

        public void setData(int position) {
            this.position = position;
            String nameModel = lstModelCam.get(position).getName();
            // Numbers are one-based: position 0 with the name "A" shows "1. A".
            tvNameModel.setText((position+1)+ ". " + nameModel);
        }
    }

    public ObjModelCamera getModelCameraChoose() {
        return modelCameraChoose;
    }

    public void setModelCameraChoose(ObjModelCamera modelCameraChoose) {
        this.modelCameraChoose = modelCameraChoose;
    }
}
