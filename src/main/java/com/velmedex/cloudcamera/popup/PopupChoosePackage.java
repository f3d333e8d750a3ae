/*
 * Shows a modal dialog listing purchasable packages from the account service and passes the one
 * the user confirms to a listener. openPopup builds and sizes the dialog, binds the adapter to an
 * empty list, starts the asynchronous load and then wires the two buttons. The Retrofit callback
 * swaps the loaded list into the adapter. Confirm reads the adapter's current choice, and
 * ListenerRequest offers a second way to fill the same list from a raw JSON object. onClick and
 * resize rely on the dialog and views that openPopup creates.
 */
package com.velmedex.cloudcamera.popup;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.buypackage.notbuy.PackageDataAdapter;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.listener.ListenerChoosePackage;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.model.account.ParentPackageModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupChoosePackage implements View.OnClickListener,ListenerRequestAPI {
	private Activity context;
	/**
	 * Set from the adapter on each confirm press; stays null until a package has been selected.
	 */
	private ObjPackageData packageBuy=null;
	private ListenerChoosePackage listener;
	/**
	 * Replaced wholesale by the Retrofit response, but cleared and refilled in place by
	 * ListenerRequest.
	 */
	private List<ObjPackageData> packageDatas;
	private PackageDataAdapter dataAdapter;
	private ListView lvChoosePackage;
	
	public PopupChoosePackage(Activity context,
			 ListenerChoosePackage listener) {
		super();
		this.context = context;
		this.listener = listener;
	}
	/**
	 * Null until openPopup runs, which is why resize checks it.
	 */
	private  Dialog dialog;
	
	private TextView tvCancel,tvConfirm;
	
	public  void openPopup(){
		int width;
		int height;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Portrait uses most of the width, landscape half of it; for example 1080x1920 gives
		// 972x1152, and 1920x1080 gives 960x972.
		if(displayMetrics.widthPixels<displayMetrics.heightPixels){
			width = displayMetrics.widthPixels * 90 / 100;
			height = displayMetrics.heightPixels * 60/ 100;
		}
		else{
			width = displayMetrics.widthPixels * 50 / 100;
			height = displayMetrics.heightPixels * 90/ 100;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_package,	null);
		dialog = new Dialog(context, R.style.DialogThemeCorner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Back presses do not close the dialog, so only the two buttons dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setLayout(width,height );
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		tvCancel	=view.findViewById(R.id.tvCancel);
		tvConfirm	=view.findViewById(R.id.tvConfirm);
		
		lvChoosePackage	=view.findViewById(R.id.lvChoosePackage);
		
		// The adapter starts on an empty list, so the dialog shows no rows until the request
		// returns.
		packageDatas	= new ArrayList<>();
		dataAdapter	= new PackageDataAdapter(context);
		dataAdapter.setList(packageDatas);
		lvChoosePackage.setAdapter(dataAdapter);
		// The load is asynchronous, so the buttons are wired and usable while it is still running.
		getListPackageData();
		setOnclickView();
	}

	private void setOnclickView() {
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCancel:
			dialog.dismiss();
			break;
		case R.id.tvConfirm:
			// Null means no row is selected; the dialog then stays open and only a toast is shown.
			packageBuy	=dataAdapter.getPackageChoose();
			
			if(packageBuy!=null){
				// The dialog is dismissed before the listener runs, so the listener may open other
				// UI.
				dialog.dismiss();
				listener.onChoosePackage(packageBuy);
			}
			else
				Utils.showToast(context.getResources().getString(R.string.lable_no_choose_pack), context);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Recomputes the window size with the same orientation test, for use after the screen size
	 * changes.
	 */
	public void resize(){
		if(dialog!=null){
			int width;
			int height;
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			if(displayMetrics.widthPixels<displayMetrics.heightPixels){
				width = displayMetrics.widthPixels * 90 / 100;
				height = displayMetrics.heightPixels * 50/ 100;
			}
			else{
				width = displayMetrics.widthPixels * 50 / 100;
				height = displayMetrics.heightPixels * 90/ 100;
			}
			dialog.getWindow().setLayout(width,height );
		}
	}
	private  void getListPackageData() {
		// Without a connection no request is sent and the list stays empty.
		if(Utils.hasConnection(context)){
			// The progress indicator is dismissed in both the response and failure callbacks.
			Utils.progressShow(context);
			RestClient.getInstance().getAccountService().getPackage().enqueue(new Callback<ParentPackageModel>() {
				
				@Override
				public void onResponse(Call<ParentPackageModel> call, Response<ParentPackageModel> response) {
					Utils.progressDismiss();
					// Only HTTP 200 fills the list; any other code shows a connection-error toast.
					if (response.code() == 200) {
						ParentPackageModel packages=response.body();
						packageDatas=packages.getListPackage();
						dataAdapter.setList(packageDatas);
					}
					else{
						Toast.makeText(context, "Lỗi kết nối vui lòng thử lại", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(Call<ParentPackageModel> call, Throwable t) {
					// On a transport failure only the progress indicator is closed; no message is
					// shown.
					Utils.progressDismiss();
				}
			});
			
		}else{
			Utils.showToast(context.getString(R.string.error_noconnect), context);
		}
	}
	@Override
	public void ListenerRequest(int code, JsonObject rspon) {
		Utils.progressDismiss();
		// Progress is dismissed first, so a null response still clears the indicator before
		// returning.
		if(rspon==null){
			return;
		}
		switch (code) {
		case TypeRequestAPI.TYPE_REQUEST_GET_LIST_PACKAGE_DATA:
			
			if(rspon.has("listPackage")){
				packageDatas.clear();
				JsonArray arrPackage = rspon.get("listPackage").getAsJsonArray();
				for (int i = 0; i <arrPackage .size(); i++) {
					// Each array element is converted separately into an ObjPackageData and
					// appended.
					ObjPackageData packageData = new GsonBuilder().setPrettyPrinting().create()
					.fromJson(rspon.get("listPackage").getAsJsonArray().get(i),ObjPackageData.class);
					packageDatas.add(packageData);
				}
				
				dataAdapter.setList(packageDatas);
			}else{
				
				// Without listPackage, an error is shown only when both code and message are
				// present; otherwise nothing is shown.
				if (rspon.has("code") && rspon.has("message")) {
					Toast.makeText(context, "error: "+rspon.get("message").getAsString(), Toast.LENGTH_SHORT).show();					
				}
			}
			break;

		default:
			break;
		}
	}

}
