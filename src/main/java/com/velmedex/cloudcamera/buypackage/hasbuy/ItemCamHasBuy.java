/*
 * A swipeable list row for one camera whose cloud package has already been bought. It shows either
 * the current package and its expiry date, or a pending replacement with its price. Delay, change
 * and delete actions in the swipe menu each open a confirm dialog. Confirmed actions either write
 * a pending camera/package entry into the static PackageDataFragment.listCamBuy and call
 * PackageDataFragment.totalMonney(), or call the cancel endpoint and report back through
 * GetListAfterRemoveListener. Because listCamBuy is shared by every row, each lookup matches by
 * camera id, and each change is followed by a total recalculation.
 */
package com.velmedex.cloudcamera.buypackage.hasbuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.buypackage.ObjectCamChangePackage;
import com.velmedex.cloudcamera.buypackage.PackageDataFragment;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.customview.swipelayout.SwipeLayout;
import com.velmedex.cloudcamera.listener.ListenerChoosePackage;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.popup.PopupChoosePackage;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemCamHasBuy extends LinearLayout implements View.OnClickListener, ListenerChoosePackage {

    private View viewRoot;
    private ImageView imgCheckCamChange;
    private TextView tvName, tvPackageName, tvPackagedate;
    private Activity mContext;
    private int mIndexGroup = 0;
    public SwipeLayout swipeLayout;
    /**
     * Live model for this row; onChoosePackage replaces its package reference when the user picks
     * a new one.
     */
    private ObjCameraInforHasBuy cameraInforHasBuy;
    private ChangePackageListener packageListener;
    /**
     * Snapshot of id, name and package taken at construction. onChoosePackage replaces the live
     * object's package reference instead of mutating it, so this copy keeps the originally bought
     * package for the delay and delete actions.
     */
    private ObjCameraInforHasBuy cameraInforHasBuyOld;
    private GetListAfterRemoveListener getlistAfterRemoveListener;

    public ItemCamHasBuy(Activity context, int indexGroup, int index,
                         ObjCameraInforHasBuy camera,
                         ChangePackageListener changePackageListener,
                         GetListAfterRemoveListener getListAfterRemoveListener) {
        super(context);
        mContext = context;
        mIndexGroup = indexGroup;
        cameraInforHasBuy = camera;
        getlistAfterRemoveListener = getListAfterRemoveListener;
        cameraInforHasBuyOld = new ObjCameraInforHasBuy();
        cameraInforHasBuyOld.setId(camera.getId());
        cameraInforHasBuyOld.setName(camera.getName());
        cameraInforHasBuyOld.setPackageData(camera.getPackageData());
        packageListener = changePackageListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.layout_item_cam_has_buy, this);
        tvName = viewRoot.findViewById(R.id.tvNameCamera);
        tvPackageName = viewRoot.findViewById(R.id.tvPackageName);
        tvPackagedate = viewRoot.findViewById(R.id.tvPackagedate);
        imgCheckCamChange = viewRoot.findViewById(R.id.imgCheckCamChange);
        setText(cameraInforHasBuy);
        swipeLayout = findViewById(R.id.test_swipe_swipe);
        // The delay action leaves the menu open here; its confirm handler closes it only after the
        // user confirms.
        swipeLayout.findViewById(R.id.llDelayPack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupConfirm(1);
            }
        });
        swipeLayout.findViewById(R.id.llChangePack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupConfirm(2);
                swipeLayout.close();
            }
        });
        swipeLayout.findViewById(R.id.llDeletePack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupConfirm(3);
                swipeLayout.close();
            }
        });
        // Show the swipe menu once per user as an intro on the first item
        String introShown = Prefs.getInstance().getStringValue(context, Contants.KEY_SHA_INTRO_PACKAGE +
                Prefs.getInstance().getStringValue(mContext,
                        Contants.KEY_SHA_UER_NAME));
        // Only the first row of the first group runs the intro; every other row skips it even on
        // first use.
        if (introShown.length() == 0 && indexGroup == 0 && index == 0) {
            // Posted so the open runs after the layout has been measured and attached.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.open();
                    // Shows the menu for about 800 ms, then closes it; the ticks do nothing.
                    new CountDownTimer(800, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            swipeLayout.close();
                        }
                    }.start();
                }
            });
            // Written right away rather than when the animation ends, so a rebuild during the 800
            // ms does not replay the intro.
            Prefs.getInstance().putStringValue(mContext, Contants.KEY_SHA_INTRO_PACKAGE +
                    Prefs.getInstance().getStringValue(mContext, Contants.KEY_SHA_UER_NAME), "OK");
        }
    }

    /**
     * A pending entry in the shared listCamBuy wins over the bought package. When the camera id is
     * found, the row shows the pending name and price with the check mark and returns early.
     * Otherwise it shows the bought package name and expiry date. If packageData is null, the
     * package name view keeps whatever text it had.
     */
    public void setText(ObjCameraInforHasBuy camera) {
        tvName.setText(camera.getName());
        for (int i = 0; i < PackageDataFragment.listCamBuy.size(); i++) {
            if (camera.getId().equals(PackageDataFragment.listCamBuy.get(i).getCameraId())) {
                imgCheckCamChange.setVisibility(VISIBLE);
                tvPackageName.setTextColor(mContext.getResources().getColor(R.color.color_text_buy));
                tvPackageName.setText(PackageDataFragment.listCamBuy.get(i).getPackageData().getName());
                tvPackagedate.setText(mContext.getResources().getString(R.string.lable_prive,
                        Utils.getStringMoney(PackageDataFragment.listCamBuy.get(i).getPackageData().getPrice())));
                return;
            }
        }
        imgCheckCamChange.setVisibility(GONE);
        tvPackageName.setTextColor(mContext.getResources().getColor(R.color.black));
        if (camera.getPackageData() != null) {
            tvPackageName.setText(camera.getPackageData().getName());
        }
        tvPackagedate.setText(convertTime(camera.getDateExpiration()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            default:
                break;
        }
    }

    public void closeAllMenu() {
        swipeLayout.close();
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the default time zone.
     * Long.parseLong throws NumberFormatException on null or non-numeric input, so dateExpiration
     * must be a numeric string whenever no pending entry exists.
     */
    private String convertTime(String time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(time));
        return DateFormat.format("dd/MM/yyyy", calendar).toString();
    }

    @Override
    public void onChoosePackage(ObjPackageData packageData) {
        if (packageData != null) {
            cameraInforHasBuy.setPackageData(packageData);
            imgCheckCamChange.setVisibility(VISIBLE);
            tvPackageName.setTextColor(mContext.getResources().getColor(R.color.color_text_buy));
            tvPackageName.setText(cameraInforHasBuy.getPackageData().getName());
            tvPackagedate.setText(mContext.getResources().getString(R.string.lable_prive,
                    Utils.getStringMoney(cameraInforHasBuy.getPackageData().getPrice())));
            boolean isNew = true;
            for (int i = 0; i < PackageDataFragment.listCamBuy.size(); i++) {
                if (PackageDataFragment.listCamBuy.get(i).getCameraId().equals(cameraInforHasBuy.getId())) {
                    PackageDataFragment.listCamBuy.get(i).setCameraId(cameraInforHasBuy.getId());
                    PackageDataFragment.listCamBuy.get(i).setPackageData(packageData);
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                ObjectCamChangePackage ccp = new ObjectCamChangePackage();
                ccp.setCameraId(cameraInforHasBuy.getId());
                ccp.setPackageData(packageData);
                PackageDataFragment.listCamBuy.add(ccp);
            }
        }
        // Runs even when packageData is null, so the listener and the total are refreshed on every
        // callback.
        packageListener.onChangePackage();
        PackageDataFragment.totalMonney();
    }

    /**
     * Sends a cancel request for the given camera and package. It needs a connection; otherwise it
     * only shows a toast. The progress indicator is dismissed on both response and failure.
     */
    public void removepackage(final String camereID, String packageID) {
        Log.e("camera\u00a0ID 2", camereID);
        if (Utils.hasConnection(mContext)) {
            Utils.progressShow(mContext);
            RestClient.getInstance().getAccountService().cancelPackage(camereID, packageID).enqueue(new Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    Utils.progressDismiss();
                    // Only HTTP 200 counts as success; any other code, including other 2xx codes,
                    // shows the error toast.
                    int i = response.code();
                    if (i == 200) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_package_succeed), Toast.LENGTH_SHORT).show();
                        // Drops this camera's pending entry, if there is one, so the total no
                        // longer includes it. The total is recalculated only when a match was
                        // removed.
                        for (int k = 0; k < PackageDataFragment.listCamBuy.size(); k++) {
                            if (PackageDataFragment.listCamBuy.get(k).getCameraId().equals(camereID)) {
                                PackageDataFragment.listCamBuy.remove(k);
                                PackageDataFragment.totalMonney();
                                break;
                            }
                        }
                        // Runs after every 200 response, whether or not a pending entry existed,
                        // so the caller can reload the list.
                        getlistAfterRemoveListener.onGetList();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_package_eror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_package_eror), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utils.showToast(mContext.getString(R.string.error_noconnect), mContext);
        }
    }

    /**
     * type selects both the message and the confirm action: 1 is delay, 2 is change and 3 is
     * delete. Any other value shows an empty message and a confirm button that only dismisses.
     */
    private void popupConfirm(int type) {
        String mess = "";
        if (type == 1) {
            mess = mContext.getResources().getString(R.string.mess_confirm_delay_package);
        } else if (type == 2) {
            mess = mContext.getResources().getString(R.string.mess_confirm_change_package);
        } else if (type == 3) {
            mess = mContext.getResources().getString(R.string.mess_confirm_remove_package);
        }
        int widthDialog;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Portrait uses 90% of the screen width and landscape uses 50%. For example, a 1080 px
        // wide portrait screen gives 1080 * 90 / 100 = 972 px.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            widthDialog = (displayMetrics.widthPixels) * 90 / 100;
        } else {
            widthDialog = (displayMetrics.widthPixels) * 50 / 100;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_alert, null);
        final Dialog dialog = new Dialog(mContext, R.style.DialogThemeCorner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog can only be closed with the cancel or confirm button.
        dialog.setCancelable(false);
        dialog.show();
        // Applied after show() so the window size overrides the default dialog layout.
        dialog.getWindow().setLayout(widthDialog, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvButtonCancel = view.findViewById(R.id.tvCancel);
        tvButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvButtonConfirm = view.findViewById(R.id.tvConfirm);
        tvButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Delay queues the originally bought package again as this camera's pending entry,
                // upserting by id so an earlier pending choice is replaced. It then shows that
                // package and its price, and recalculates the total.
                if (type == 1) {
                    boolean isNew = true;
                    for (int i = 0; i < PackageDataFragment.listCamBuy.size(); i++) {
                        if (PackageDataFragment.listCamBuy.get(i).getCameraId().equals(cameraInforHasBuyOld.getId())) {
                            PackageDataFragment.listCamBuy.get(i).setCameraId(cameraInforHasBuyOld.getId());
                            PackageDataFragment.listCamBuy.get(i).setPackageData(cameraInforHasBuyOld.getPackageData());
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        ObjectCamChangePackage ccp = new ObjectCamChangePackage();
                        ccp.setCameraId(cameraInforHasBuyOld.getId());
                        ccp.setPackageData(cameraInforHasBuyOld.getPackageData());
                        PackageDataFragment.listCamBuy.add(ccp);
                    }
                    imgCheckCamChange.setVisibility(VISIBLE);
                    tvPackageName.setTextColor(mContext.getResources().getColor(R.color.color_text_buy));
                    tvPackageName.setText(cameraInforHasBuyOld.getPackageData().getName());
                    tvPackagedate.setText(mContext.getResources().getString(R.string.lable_prive,
                            Utils.getStringMoney(cameraInforHasBuyOld.getPackageData().getPrice())));
                    swipeLayout.close();
                    PackageDataFragment.totalMonney();
                } else if (type == 2) {
                    // The popup reports the choice back through this row's onChoosePackage.
                    new PopupChoosePackage(mContext, ItemCamHasBuy.this).openPopup();
                } else if (type == 3) {
                    Log.e("camera ID ", cameraInforHasBuyOld.getId());
                    Log.e("package ID", cameraInforHasBuyOld.getPackageData().getId());
                    // Uses the snapshot ids, so the cancel targets the originally bought package
                    // even if a different one is pending.
                    removepackage(cameraInforHasBuyOld.getId(), cameraInforHasBuyOld.getPackageData().getId());
                }
            }
        });

        tvMessage.setText(mess);
    }

}
