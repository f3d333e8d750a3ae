/*
 * Lists the cameras of one group for package purchase. Each row shows the camera's name and either
 * a buy icon or the chosen package's name and price. A package choice is kept both on the camera
 * object and in the static list PackageDataFragment.listCamBuy. A row whose camera has no package
 * looks it up in that list by camera id. Tapping a row opens PopupChoosePackage with this adapter
 * as listener and remembers the row, and onChoosePackage then stores the package in both places,
 * redraws and asks the fragment to recompute the total.
 */
package com.velmedex.cloudcamera.buypackage.notbuy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.buypackage.ObjectCamChangePackage;
import com.velmedex.cloudcamera.buypackage.PackageDataFragment;
import com.velmedex.cloudcamera.listener.ListenerChoosePackage;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.popup.PopupChoosePackage;
import com.velmedex.cloudcamera.util.Utils;

import java.util.List;

public class CameraInGroupBuyAdapter extends BaseAdapter implements ListenerChoosePackage{

	private List<ObjCameraInforBuy> lstCamInGoup;
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Index of the row whose popup was opened last, or -1 when no choice is pending.
	 * onChoosePackage reads it and resets it to -1.
	 */
	private int posCamChoosepack = -1;
	/**
	 * The list is held by reference, not copied, so packages set through this adapter land on the
	 * caller's camera objects.
	 */
	public CameraInGroupBuyAdapter(List<ObjCameraInforBuy> lstCamInGoup, Activity mActivity) {
		this.lstCamInGoup = lstCamInGoup;
		arrItemCamera = lstCamInGoup;
		this.mActivity = mActivity;
		inflater = LayoutInflater.from(mActivity);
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_camera_in_group_buy, parent, false);
			holder = new ViewHolder();
			holder.llCameraInGrouopBuy = convertView.findViewById(R.id.llCameraInGrouopBuy);
			holder.layoutPackage = convertView.findViewById(R.id.layoutPackage);
			holder.layoutPackageBuy = convertView.findViewById(R.id.layoutPackageBuy);
			holder.tvCameraInGrouopBuy = convertView.findViewById(R.id.tvCameraInGrouopBuy);
			holder.tvPackagePrice = convertView.findViewById(R.id.tvPackagedate);
			holder.tvPackageName = convertView.findViewById(R.id.tvPackageName);
			holder.llCameraItemBuy = convertView.findViewById(R.id.llCameraItemBuy);
			holder.imgBuyPackage = convertView.findViewById(R.id.imgBuyPackage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		// The listener is set again on every bind, so a recycled row opens the popup for the
		// position it shows now.
		holder.layoutPackageBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new PopupChoosePackage(mActivity, CameraInGroupBuyAdapter.this).openPopup();
				posCamChoosepack = position;
				
			}
		});
		return convertView;
	}

	public class ViewHolder {
		LinearLayout llCameraInGrouopBuy,layoutPackage ;
		RelativeLayout llCameraItemBuy;
		LinearLayout layoutPackageBuy;
		TextView tvCameraInGrouopBuy,tvPackageName,tvPackagePrice;
		ImageView imgBuyPackage;
		int posision;

		public void setData(int position) {
			this.posision = position;
			String nameCamera = lstCamInGoup.get(position).getName();
			tvCameraInGrouopBuy.setText(nameCamera);
			
				// A camera without a package is matched by id against the shared list, and the
				// match is copied onto the camera so later binds take the else branch. For
				// example, a camera with id "A" and an entry for "A" in listCamBuy shows that
				// entry's package, while with no such entry it shows the buy icon and hides the
				// package layout.
				if(lstCamInGoup.get(position).getPackageData() == null){
					for (int i = 0; i < PackageDataFragment.listCamBuy.size(); i++) {
						if(lstCamInGoup.get(position).getId().equals(PackageDataFragment.listCamBuy.get(i).getCameraId())){
							lstCamInGoup.get(position).setPackageData(PackageDataFragment.listCamBuy.get(i).getPackageData());
							imgBuyPackage.setVisibility(View.GONE);
							layoutPackage.setVisibility(View.VISIBLE);
							tvPackageName.setText(lstCamInGoup.get(position).getPackageData().getName());
							// The price goes through Utils.getStringMoney and is then inserted
							// into the lable_prive format string.
							tvPackagePrice.setText(mActivity.getResources().getString(R.string.lable_prive, 
									Utils.getStringMoney(lstCamInGoup.get(position).getPackageData().getPrice())));
							// Returning here skips the code below that shows the buy icon and
							// hides the package layout.
							return;
						}
					}
					imgBuyPackage.setVisibility(View.VISIBLE);
					layoutPackage.setVisibility(View.GONE);
				}else{
					imgBuyPackage.setVisibility(View.GONE);
					layoutPackage.setVisibility(View.VISIBLE);
					tvPackageName.setText(lstCamInGoup.get(position).getPackageData().getName());
					tvPackagePrice.setText(mActivity.getResources().getString(R.string.lable_prive, 
							Utils.getStringMoney(lstCamInGoup.get(position).getPackageData().getPrice())));
				}
			
		}

	}
	private List<ObjCameraInforBuy> arrItemCamera =null;

	@Override
	public void onChoosePackage(ObjPackageData packageData) {
		if(packageData != null){
			if(posCamChoosepack != -1){
				lstCamInGoup.get(posCamChoosepack).setPackageData(packageData);
				boolean check = true;
				// An existing entry for this camera id is updated in place, otherwise a new one is
				// appended, so choosing again for the same camera replaces its package instead of
				// adding a second entry.
				for (int i = 0; i < PackageDataFragment.listCamBuy.size(); i++) {
					if(PackageDataFragment.listCamBuy.get(i).getCameraId().equals(lstCamInGoup.get(posCamChoosepack).getId())){
						PackageDataFragment.listCamBuy.get(i).setCameraId(lstCamInGoup.get(posCamChoosepack).getId());
						PackageDataFragment.listCamBuy.get(i).setPackageData(packageData);
						check = false;
						break;
					}
				}
				if(check){
					ObjectCamChangePackage object = new ObjectCamChangePackage();
					object.setCameraId(lstCamInGoup.get(posCamChoosepack).getId());
					object.setPackageData(packageData);
					PackageDataFragment.listCamBuy.add(object);
				}
				
			}
			posCamChoosepack = -1;
			notifyDataSetChanged();
			// This runs after listCamBuy is updated, so the recomputed total includes the new
			// choice.
			PackageDataFragment.totalMonney();
		}
		
	}
}
