/*
 * Shows groups of cameras as expandable rows, each with a nested CameraInGroupAdapter list, and
 * filters those cameras by name. addAllList appends the caller's group objects to lstGroupCam,
 * which is what gets displayed. It appends deep copies of them to lstGroupCamFill, which keeps the
 * unfiltered cameras. filterData rebuilds each displayed group's camera list from its copy at the
 * same index and reads lstGroupCamFill directly, so addAllList must run before any filter. Because
 * lstGroupCam holds the caller's own objects, filtering changes their camera lists in place.
 */
package com.velmedex.cloudcamera.viewonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.customview.expandablelayout.ExpandableLayout;
import com.velmedex.cloudcamera.customview.expandablelayout.onchangeListener;
import com.velmedex.cloudcamera.customview.linearlistview.LinearListView;
import com.velmedex.cloudcamera.listener.ListenerClickCameraToAdd;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.util.Utils;
import com.velmedex.cloudcamera.viewonline.object.ObjectGroupWithCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupCameraAddAdapter extends BaseAdapter{

    private Context mContext;
    private List<ObjectGroupWithCamera> lstGroupCam = null;
    private ArrayList<ObjectGroupWithCamera> lstGroupCamFill = null;
    /**
     * Holds the cameras already chosen and passes them to every nested adapter; each addAllList
     * call appends to it.
     */
    List<ObjCamera> listCameraHas = new ArrayList<>();
    private LayoutInflater inflater;

    private ListenerClickCameraToAdd clickCameraToAdd;

    /**
     * Only the most recently built nested adapter is kept here; every row bind makes a new one.
     */
    private CameraInGroupAdapter cameraInGroupAdapter;

    public GroupCameraAddAdapter(Context mContext, ListenerClickCameraToAdd clickCameraToAdd) {
        this.lstGroupCam = new ArrayList<>();
        this.mContext = mContext;
        this.clickCameraToAdd = clickCameraToAdd;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lstGroupCam.size();
    }

    @Override
    public Object getItem(int position) {
        return lstGroupCam.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Both the groups and the chosen cameras are appended, so two calls show the groups and chosen
     * cameras from both.
     */
    public void addAllList(List<ObjectGroupWithCamera> list, List<ObjCamera> listCameraHas) {
        this.listCameraHas.addAll(listCameraHas);
        lstGroupCam.addAll(list);

        List<ObjectGroupWithCamera> listItem = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ObjectGroupWithCamera objectGroupWithCamera = new ObjectGroupWithCamera();
            objectGroupWithCamera.setIdGroup(list.get(i).getIdGroup());
            objectGroupWithCamera.setNameGroup(list.get(i).getNameGroup());
            List<ObjCamera> listObjCamera = new ArrayList<>();
            // Cameras are copied field by field (id, cloud id, name, connection status), so
            // clearing the displayed lists in filterData leaves these copies whole. Other
            // ObjCamera fields are not carried into the copies.
            for (int j = 0; j < list.get(i).getListCamera().size(); j++) {
                ObjCamera objCamera = new ObjCamera();
                objCamera.setId(list.get(i).getListCamera().get(j).getId());
                objCamera.setCloudId(list.get(i).getListCamera().get(j).getCloudId());
                objCamera.setName(list.get(i).getListCamera().get(j).getName());
                objCamera.setConnectionStatus(list.get(i).getListCamera().get(j).getConnectionStatus());
                listObjCamera.add(objCamera);
            }
            objectGroupWithCamera.setListCamera(listObjCamera);
            listItem.add(objectGroupWithCamera);
        }
        // Appended to like lstGroupCam, so group i of each list stays the same group.
        if (lstGroupCamFill == null)
            lstGroupCamFill = new ArrayList<ObjectGroupWithCamera>();
        lstGroupCamFill.addAll(listItem);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_item_group_add_view_camera, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.llGroupCamera = (LinearLayout) convertView.findViewById(R.id.llGroupCamera);
            viewHolder.expGroupCamera = (ExpandableLayout) convertView.findViewById(R.id.expGroupCamera);
            viewHolder.lvCameraInGroup = (LinearListView) convertView.findViewById(R.id.lvCameraInGroup);
            viewHolder.tvHeaderGroup = (TextView) convertView.findViewById(R.id.tvHeaderGroup);
            viewHolder.imgLeftHeaderGroup = (ImageView) convertView.findViewById(R.id.imgLeftHeaderGroup);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(position);

        return convertView;
    }

    public class ViewHolder {

        TextView tvHeaderGroup;
        LinearListView lvCameraInGroup;
        ExpandableLayout expGroupCamera;
        LinearLayout llGroupCamera;
        ImageView imgLeftHeaderGroup;

        int posision;

        public ViewHolder() {
        }

        /**
         * Runs on every bind and builds a fresh nested adapter over the group's live camera list,
         * so the filtered result shows as soon as the row is redrawn.
         */
        public void setData(final int position) {
            this.posision = position;

            String name = lstGroupCam.get(position).getNameGroup();
            tvHeaderGroup.setText(name);

            cameraInGroupAdapter = new CameraInGroupAdapter(lstGroupCam.get(position).getListCamera(), mContext, clickCameraToAdd, listCameraHas);
            lvCameraInGroup.setAdapter(cameraInGroupAdapter);

            // The expand state is stored on the group object so it survives row recycling; the
            // arrow points down when the group is open and up when it is closed.
            expGroupCamera.setListener(new onchangeListener() {
                @Override
                public void onChangeDone(boolean changeDone) {
                    if (changeDone) {
                        lstGroupCam.get(posision).setOpenGroup(changeDone);
                        imgLeftHeaderGroup.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
                    } else {
                        lstGroupCam.get(posision).setOpenGroup(changeDone);
                        imgLeftHeaderGroup.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
                    }
                }
            });

            // show or hide is called only when the layout's state differs from the group's, so a
            // recycled row is brought into line with the group it now shows.
            if (lstGroupCam.get(position).isOpenGroup()) {
                if (!expGroupCamera.isOpened())
                    expGroupCamera.show();
            } else {
                if (expGroupCamera.isOpened())
                    expGroupCamera.hide();
            }

        }

    }

    // Filters the cameras of each group by name
    public void filterData(String query) {

        // The query and every camera name are lowercased and both passed through Utils.unAccent
        // before a contains test.
        query = query.toLowerCase(Locale.getDefault());
        for (int i = 0; i < lstGroupCamFill.size(); i++) {
            List<ObjCamera> listCam = new ArrayList<>();
            listCam.addAll(lstGroupCamFill.get(i).getListCamera());
            // The displayed list is cleared only after its copy is taken from lstGroupCamFill, so
            // every filter starts from the full list, not from the last result.
            lstGroupCam.get(i).getListCamera().clear();
            // An empty query restores every camera and opens the group. Otherwise a group opens
            // only if at least one camera matches, and a group with no match keeps its earlier
            // open state.
            if (query.length() == 0) {
                lstGroupCam.get(i).setOpenGroup(true);
                lstGroupCam.get(i).getListCamera().addAll(listCam);
            } else {
                for (ObjCamera objCamera : listCam) {
                    // A camera with a null name never matches a non-empty query.
                    if (objCamera.getName() != null) {
                        if (Utils.unAccent(objCamera.getName().toLowerCase(Locale.getDefault())).contains(Utils.unAccent(query))) {
                            lstGroupCam.get(i).setOpenGroup(true);
                            lstGroupCam.get(i).getListCamera().add(objCamera);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
