/*
 * Shows camera groups as expandable rows, each listing its cameras through a nested
 * CameraInGroupBuyAdapter. It also offers a search over camera names and a choose-for-all action
 * that gives one package to every camera shown in a group. addAllList keeps the given groups for
 * display and builds a separate copy of new group and camera objects, from which filterData
 * refills each displayed group's camera list. The copied cameras carry no package, so after
 * filtering a package shows only through the PackageDataFragment.listCamBuy lookup in the nested
 * adapter. Each group's open state lives on the group object and is reapplied on every bind.
 */
package com.velmedex.cloudcamera.buypackage.notbuy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.buypackage.ObjectCamChangePackage;
import com.velmedex.cloudcamera.buypackage.PackageDataFragment;
import com.velmedex.cloudcamera.customview.expandablelayout.ExpandableLayout;
import com.velmedex.cloudcamera.customview.expandablelayout.onchangeListener;
import com.velmedex.cloudcamera.customview.linearlistview.LinearListView;
import com.velmedex.cloudcamera.listener.ListenerChoosePackage;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.popup.PopupChoosePackage;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupAndCameraBuyAdapter extends BaseAdapter implements ListenerChoosePackage{
	/**
	 * These are the displayed groups; filterData empties and refills their camera lists.
	 */
	private List<ObjectGroupAndCameraBuy> lstGroupCam = null;
	/**
	 * Unfiltered copy used as the source for filterData. It is null until addAllList runs, so
	 * filterData needs addAllList first.
	 */
	private ArrayList<ObjectGroupAndCameraBuy> lstGroupCamFill = null;
	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * Holds only the nested adapter of the row bound most recently, because each bind replaces it.
	 */
	private CameraInGroupBuyAdapter cameraInGroupAdapter;
	/**
	 * Index of the group whose choose-for-all popup is pending, or -1 when none is.
	 */
	private int posGroupChooseAll = -1;
	
	public GroupAndCameraBuyAdapter(Activity mContext) {
		super();
		lstGroupCam = new ArrayList<ObjectGroupAndCameraBuy>();
		this.mContext = mContext;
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
	 * The cameras in the copy carry only id, cloud id, name and connection status, not package
	 * data. Group i of the copy matches group i of lstGroupCam because both are built from the
	 * same input in the same order.
	 */
	public void addAllList(List<ObjectGroupAndCameraBuy> listObject){
		lstGroupCam.clear();
		notifyDataSetChanged();
		lstGroupCam.addAll(listObject);
		
		List<ObjectGroupAndCameraBuy> listObjectTemp = new ArrayList<ObjectGroupAndCameraBuy>();
		for (int i = 0; i < listObject.size(); i++) {
			ObjectGroupAndCameraBuy object = new ObjectGroupAndCameraBuy();
			object.setIdGroup(listObject.get(i).getIdGroup());
			object.setNameGroup(listObject.get(i).getNameGroup());
			
			List<ObjCameraInforBuy> lstCameraInGroupTemp = new ArrayList<ObjCameraInforBuy>();
			for (int j = 0; j < listObject.get(i).getListCamera().size(); j++) {
				ObjCameraInforBuy camera = new ObjCameraInforBuy();
				camera.setId(listObject.get(i).getListCamera().get(j).getId());
				camera.setCloudId(listObject.get(i).getListCamera().get(j).getCloudId());
				camera.setName(listObject.get(i).getListCamera().get(j).getName());
				camera.setConnectionStatus(listObject.get(i).getListCamera().get(j).getConnectionStatus());
				lstCameraInGroupTemp.add(camera);
			}
			object.setListCamera(lstCameraInGroupTemp);
			
			listObjectTemp.add(object);
		}
		// A new list is made on each call, so the copy from any earlier call is dropped.
		lstGroupCamFill = new ArrayList<ObjectGroupAndCameraBuy>();
		notifyDataSetChanged();
		lstGroupCamFill.addAll(listObjectTemp);
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_group_buy_camera, parent, false);
			holder = new ViewHolder();
			holder.expGroupBuyCamera = convertView.findViewById(R.id.expGroupBuyCamera);
			// A freshly inflated row starts expanded; setData then applies its group's open state.
			// Recycled rows keep the listener set here.
			holder.expGroupBuyCamera.show();
			final ViewHolder holderRef = holder;
			// Attached once per inflated row. A status of true shows the down arrow and marks the
			// row's current group open, and false shows the up arrow and marks it closed.
			holder.expGroupBuyCamera.setListener(new onchangeListener() {
				
				@Override
				public void onChangeDone(boolean status) {
					if(status){
						holderRef.imgLeftHeaderGroupBuy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
					}else{
						holderRef.imgLeftHeaderGroupBuy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
					}
					// the row may have been recycled, so use the position it currently shows
					lstGroupCam.get(holderRef.posision).setOpenGroup(status);
					
				}
			});
			holder.lvCameraInGroupBuy = convertView.findViewById(R.id.lvCameraInGroupBuy);
			holder.tvHeaderGroupBuy = convertView.findViewById(R.id.tvHeaderGroupBuy);
			holder.tvHeaderGroupBuyAll = convertView.findViewById(R.id.tvHeaderGroupBuyAll);
			holder.layoutHeaderGroupBuyAll = convertView.findViewById(R.id.layoutHeaderGroupBuyAll);
			holder.imgLeftHeaderGroupBuy = convertView.findViewById(R.id.imgLeftHeaderGroupBuy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	public class ViewHolder{
		LinearLayout layoutHeaderGroupBuyAll;
		ImageView imgLeftHeaderGroupBuy;
		TextView tvHeaderGroupBuy,tvHeaderGroupBuyAll;
		ExpandableLayout expGroupBuyCamera;
		LinearListView lvCameraInGroupBuy;
		int posision;
		public void setData(final int pos){
			this.posision = pos;
			String nameGrouplist = lstGroupCam.get(pos).getNameGroup();
			tvHeaderGroupBuy.setText(nameGrouplist);
			
			//set camera
			cameraInGroupAdapter = new CameraInGroupBuyAdapter(lstGroupCam.get(pos).getListCamera(), mContext);
			lvCameraInGroupBuy.setAdapter(cameraInGroupAdapter);
			
			// A group left with no cameras, for example after a search with no match, hides its
			// choose-for-all header. INVISIBLE keeps the header's space in the layout.
			if(lstGroupCam.get(pos).getListCamera().size() == 0){
				layoutHeaderGroupBuyAll.setVisibility(View.INVISIBLE);
			}else{
				
				layoutHeaderGroupBuyAll.setVisibility(View.VISIBLE);
			}
			
			// The listener is set again on each bind and captures pos, so a recycled row acts on
			// the group it shows now.
			tvHeaderGroupBuyAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new PopupChoosePackage(mContext, GroupAndCameraBuyAdapter.this).openPopup();
					posGroupChooseAll = pos;
				}
			});
			// The row and its arrow follow the group's open state, also on a recycled row.
			if(lstGroupCam.get(pos).isOpenGroup()){
				if(!expGroupBuyCamera.isOpened()){
					expGroupBuyCamera.show();
				}
			}else if(expGroupBuyCamera.isOpened()){
				expGroupBuyCamera.hide();
			}
			imgLeftHeaderGroupBuy.setImageDrawable(mContext.getResources().getDrawable(lstGroupCam.get(pos).isOpenGroup() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up));
			
		}
	}
	/**
	 * The query and each camera name are lowercased with the default locale and passed through
	 * Utils.unAccent, then matched as a substring. For example, the query "Gate" matches a camera
	 * named "Front Gate". An empty query restores every camera and opens every group. A group with
	 * no match ends up empty and keeps its previous open state, and a camera with a null name
	 * never matches a non-empty query.
	 */
	public void filterData(String query) {
		query = query.toLowerCase(Locale.getDefault());

		for (int i = 0; i < lstGroupCamFill.size(); i++) {
			List<ObjCameraInforBuy> listCamera = new ArrayList<ObjCameraInforBuy>();
			listCamera.addAll(lstGroupCamFill.get(i).getListCamera());
			lstGroupCam.get(i).getListCamera().clear();
		      if (query.length() == 0) {
		    	  lstGroupCam.get(i).setOpenGroup(true);
		    	  lstGroupCam.get(i).getListCamera().addAll(listCamera);
			    } 
		      else 
		    	{
					for (ObjCameraInforBuy camera: listCamera){
						if (camera.getName() != null) {
							String strFindKey = camera.getName().toLowerCase(Locale.getDefault());
							if (Utils.unAccent(strFindKey).contains(Utils.unAccent(query)) ){
								lstGroupCam.get(i).setOpenGroup(true);
								lstGroupCam.get(i).getListCamera().add(camera);
							}
						}
					}
			    }
		}
		
		 
		 notifyDataSetChanged();
	}
	@Override 
	public void onChoosePackage(ObjPackageData packageData) {
		if(packageData != null){
			if(posGroupChooseAll != -1){
				for (int i = 0; i < lstGroupCam.get(posGroupChooseAll).getListCamera().size(); i++) {
					lstGroupCam.get(posGroupChooseAll).getListCamera().get(i).setPackageData(packageData);
					boolean check = true;
					for (int j = 0; j < PackageDataFragment.listCamBuy.size(); j++) {
						if(PackageDataFragment.listCamBuy.get(j).getCameraId().equals(lstGroupCam.get(posGroupChooseAll).getListCamera().get(i).getId())){
							PackageDataFragment.listCamBuy.get(j).setCameraId(lstGroupCam.get(posGroupChooseAll).getListCamera().get(i).getId());
							PackageDataFragment.listCamBuy.get(j).setPackageData(packageData);
							check = false;
							break;
						}
					}
					if(check){
						ObjectCamChangePackage object = new ObjectCamChangePackage();
						object.setCameraId(lstGroupCam.get(posGroupChooseAll).getListCamera().get(i).getId());
						object.setPackageData(packageData);
						PackageDataFragment.listCamBuy.add(object);
					}
				}
				notifyDataSetChanged();
				posGroupChooseAll =-1;
				
			}
			PackageDataFragment.totalMonney();
		}
	}
}
