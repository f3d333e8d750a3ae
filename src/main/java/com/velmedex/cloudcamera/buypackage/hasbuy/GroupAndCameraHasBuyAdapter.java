/*
 * Shows purchased-package cameras in a list of expandable group rows, with one cached
 * ItemCamHasBuy view per camera. addAllList keeps the caller's groups for display and builds a
 * parallel copy whose camera lists are the source for filterData. Both lists use the same group
 * index. getView inflates or reuses a row and leaves binding to ViewHolder.setData, which rebuilds
 * the row's camera container and restores the group's open state. filterData rewrites each
 * displayed camera list from the copy, and onChangePackage only refreshes.
 */
package com.velmedex.cloudcamera.buypackage.hasbuy;

import android.app.Activity;
import android.util.Log;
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
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupAndCameraHasBuyAdapter extends BaseAdapter implements ChangePackageListener {
    private LayoutInflater inflater;
    /**
     * Groups read by getCount, getItem and setData; after addAllList it holds the caller's own
     * group objects.
     */
    private List<ObjectGroupAndCameraHasBuy> lstGroupCam = null;
    // Unfiltered copy of the groups, used as the source for filterData
    private ArrayList<ObjectGroupAndCameraHasBuy> lstGroupCamFill = null;
    private Activity mContext;
    GetListAfterRemoveListener removePackageListener;

    public GroupAndCameraHasBuyAdapter(Activity mContext, GetListAfterRemoveListener removePackageListener) {
        lstGroupCam = new ArrayList<>();
        this.mContext = mContext;
        this.removePackageListener = removePackageListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lstGroupCam.size();
    }

    @Override
    public Object getItem(int i) {
        return lstGroupCam.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * lstGroupCam holds the caller's own group objects, and filterData rewrites their camera
     * lists. The copy duplicates each camera's data (package and expiry included), not the open
     * state or cached row view.
     */
    public void addAllList(List<ObjectGroupAndCameraHasBuy> listGroup) {
        // Clearing first makes each call replace the groups rather than append to them.
        lstGroupCam.clear();
        notifyDataSetChanged();
        lstGroupCam.addAll(listGroup);
        List<ObjectGroupAndCameraHasBuy> copyList = new ArrayList<>();
        // The copy keeps the group order, so index i names the same group in both lists, which
        // filterData and setData rely on. Each copied group gets its own new camera list, so
        // clearing a displayed list later leaves the copy intact.
        for (int i = 0; i < listGroup.size(); i++) {
            ObjectGroupAndCameraHasBuy group = new ObjectGroupAndCameraHasBuy();
            group.setId(listGroup.get(i).getId());
            group.setName(listGroup.get(i).getName());
            List<ObjCameraInforHasBuy> cameraList = new ArrayList<>();
            for (int j = 0; j < listGroup.get(i).getListCamera().size(); j++) {
                ObjCameraInforHasBuy camera = new ObjCameraInforHasBuy();
                camera.setId(listGroup.get(i).getListCamera().get(j).getId());
                camera.setCloudId(listGroup.get(i).getListCamera().get(j).getCloudId());
                camera.setName(listGroup.get(i).getListCamera().get(j).getName());
                camera.setConnectionStatus(listGroup.get(i).getListCamera().get(j).getConnectionStatus());
                camera.setProvider(listGroup.get(i).getListCamera().get(j).getProvider());
                camera.setDateExpiration(listGroup.get(i).getListCamera().get(j).getDateExpiration());
                camera.setPackageData(listGroup.get(i).getListCamera().get(j).getPackageData());
                cameraList.add(camera);
            }
            group.setListCamera(cameraList);
            copyList.add(group);
        }
        lstGroupCamFill = new ArrayList<>();
        lstGroupCamFill.addAll(copyList);

        notifyDataSetChanged();
    }

    public void removeAllView() {
        lstGroupCam.clear();
        // The full copy goes too, so filterData finds no groups that are no longer displayed.
        lstGroupCamFill = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        LinearLayout layoutHeaderGroupBuyAll, llListCameraInGroup;
        TextView tvHeaderGroupBuy, tvHeaderGroupBuyAll;
        ExpandableLayout expGroupHasBuyCamera;
        ImageView imgLeftHeaderGroupBuy;
        /**
         * Group position of the latest setData; the expand listener reads it when the row is
         * toggled.
         */
        int posision;

        public void setData(int pos) {
            this.posision = pos;
            // Detaches this group's cached camera views, taken from both lists, from this row's
            // container.
            for (int i = 0; i < lstGroupCamFill.get(posision).getListCamera().size(); i++) {
                if (lstGroupCamFill.get(posision).getListCamera().get(i).getItemCamHasBuy() != null) {
                    llListCameraInGroup.removeView(lstGroupCamFill.get(posision).getListCamera().get(i).getItemCamHasBuy());
                }
            }
            for (int i = 0; i < lstGroupCam.get(posision).getListCamera().size(); i++) {
                if (lstGroupCam.get(posision).getListCamera().get(i).getItemCamHasBuy() != null) {
                    llListCameraInGroup.removeView(lstGroupCam.get(posision).getListCamera().get(i).getItemCamHasBuy());
                }
            }
            // Clears any child still left, such as a camera view of the group this recycled row
            // showed before.
            llListCameraInGroup.removeAllViews();
            String name = lstGroupCam.get(posision).getName();
            tvHeaderGroupBuy.setText(name);
            for (int i = 0; i < lstGroupCam.get(posision).getListCamera().size(); i++) {
                if (lstGroupCam.get(posision).getListCamera().get(i).getItemCamHasBuy() == null) {
                    Log.e("Item package", "null");
                    // A camera seen for the first time gets a new view that fills the row's width
                    // and is sized to its content.
                    ItemCamHasBuy itemPackage = new ItemCamHasBuy(mContext, posision, i, lstGroupCam.get(posision).getListCamera().get(i), GroupAndCameraHasBuyAdapter.this, removePackageListener);
                    LinearLayout.LayoutParams prParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemPackage.setLayoutParams(prParams);
                    llListCameraInGroup.addView(itemPackage);
                    // The view is cached on the displayed camera, which the null check above reads
                    // on the next bind, and on the camera at the same index in the copy.
                    lstGroupCam.get(posision).getListCamera().get(i).setItemCamHasBuy(itemPackage);
                    lstGroupCamFill.get(posision).getListCamera().get(i).setItemCamHasBuy(itemPackage);
                } else {
                    Log.e("Item package", "not null");
                    try {
                        // A view can have only one parent, and a recycled row's container may still
                        // hold it, so it is removed from whichever container holds it first.
                        ItemCamHasBuy itemPackage = lstGroupCam.get(posision).getListCamera().get(i).getItemCamHasBuy();
                        if (itemPackage.getParent() != null)
                            ((ViewGroup) itemPackage.getParent()).removeView(itemPackage);
                        llListCameraInGroup.addView(itemPackage);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }
            }
            // The buy-all header and its label stay hidden but keep their space, since INVISIBLE
            // is used rather than GONE.
            tvHeaderGroupBuyAll.setVisibility(View.INVISIBLE);
            layoutHeaderGroupBuyAll.setVisibility(View.INVISIBLE);
            // The row and its arrow follow the group's open state, also on a recycled row.
            if (lstGroupCam.get(posision).isOpenGroup() && !expGroupHasBuyCamera.isOpened()) {
                expGroupHasBuyCamera.show();
            } else if (!lstGroupCam.get(posision).isOpenGroup() && expGroupHasBuyCamera.isOpened()) {
                expGroupHasBuyCamera.hide();
            }
            imgLeftHeaderGroupBuy.setImageDrawable(mContext.getResources().getDrawable(lstGroupCam.get(posision).isOpenGroup() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up));

            // Each bind replaces the listener, so toggling a recycled row updates the group it
            // shows now. The state is stored on lstGroupCam, so the next setData for that position
            // restores it.
            expGroupHasBuyCamera.setListener(new onchangeListener() {
                @Override
                public void onChangeDone(boolean open) {
                    if (open) {
                        lstGroupCam.get(posision).setOpenGroup(open);
                        imgLeftHeaderGroupBuy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
                    } else {
                        lstGroupCam.get(posision).setOpenGroup(open);
                        imgLeftHeaderGroupBuy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        GroupAndCameraHasBuyAdapter.ViewHolder holder;
        // A fresh row is expanded before binding; setData then collapses it if its group is
        // closed.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_group_has_buy_camera, parent, false);
            holder = new GroupAndCameraHasBuyAdapter.ViewHolder();
            holder.expGroupHasBuyCamera = view.findViewById(R.id.expGroupHasBuyCamera);
            holder.expGroupHasBuyCamera.show();
            holder.llListCameraInGroup = view.findViewById(R.id.llListCameraInGroup);
            holder.layoutHeaderGroupBuyAll = view.findViewById(R.id.layoutHeaderGroupBuyAll);
            holder.tvHeaderGroupBuy = view.findViewById(R.id.tvHeaderGroupBuy);
            holder.tvHeaderGroupBuyAll = view.findViewById(R.id.tvHeaderGroupBuyAll);
            holder.imgLeftHeaderGroupBuy = view.findViewById(R.id.imgLeftHeaderGroupBuy);
            view.setTag(holder);
        } else {
            holder = (GroupAndCameraHasBuyAdapter.ViewHolder) view.getTag();
        }
        holder.setData(position);
        return view;
    }

    public void filterData(String query) {
        // Before the first addAllList there is no copy to filter from, so nothing changes. The
        // query must not be null.
        if (lstGroupCamFill == null) {
            return;
        }
        query = query.toLowerCase(Locale.getDefault());

        // Writes into lstGroupCam at the copy's index, so both lists must hold the same number of
        // groups, as addAllList and removeAllView leave them. Groups are never dropped and
        // getCount stays the same, so a group with no match shows an empty camera list.
        for (int i = 0; i < lstGroupCamFill.size(); i++) {
            List<ObjCameraInforHasBuy> originalCameraList = new ArrayList<>();
            originalCameraList.addAll(lstGroupCamFill.get(i).getListCamera());
            lstGroupCam.get(i).getListCamera().clear();
            // An empty query opens every group and restores all of its cameras.
            if (query.length() == 0) {
                lstGroupCam.get(i).setOpenGroup(true);
                lstGroupCam.get(i).getListCamera().addAll(originalCameraList);
            } else {

                // Matching is a substring test on both sides after lower-casing in the default
                // locale and Utils.unAccent. For example, the query "Cam" becomes "cam" and keeps
                // a camera named "Front Camera". A camera with a null name never matches. The kept
                // cameras are the copy's own objects, so afterwards both lists share them.
                for (ObjCameraInforHasBuy cameraItem : originalCameraList) {
                    if (cameraItem.getName() != null) {
                        String textToSearch = Utils.unAccent(cameraItem.getName().toLowerCase(Locale.getDefault()));
                        if (textToSearch.contains(Utils.unAccent(query))) {
                            // Only a group with at least one match is opened; the others keep
                            // their open state.
                            lstGroupCam.get(i).setOpenGroup(true);
                            lstGroupCam.get(i).getListCamera().add(cameraItem);
                        }
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onChangePackage() {
        // The refresh re-runs setData for the visible rows, which reattach their cached camera
        // views instead of building new ones.
        notifyDataSetChanged();
    }
}
