/*
 * Lets the user register a camera from a name, a stream link and a chosen model. The link can be
 * previewed in an IJK video view, and the model comes from a list that is fetched from the camera
 * service and cached in listModelCameras. Saving first fetches a fee string, parses it into
 * priceAddCam and shows it in PopupConfirmAddOtherCamPrice. That popup's confirm callback,
 * onConfirmAdd, compares the fee with MainActivity's balance and either offers a top-up dialog or
 * posts the add request with the modelId that onChoose stored. ListenerRequest handles the same
 * steps for JSON replies keyed by request type, and the player is torn down in onStop and right
 * after the add request is sent.
 */
package com.velmedex.cloudcamera.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.activity.NewCameraActivity;
import com.velmedex.cloudcamera.common.PopupSelectModel;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.listener.ChooseModleCamersListener;
import com.velmedex.cloudcamera.listener.ConfirmAddOtherListener;
import com.velmedex.cloudcamera.listener.ListenerAddCamSuccess;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjModelCamera;
import com.velmedex.cloudcamera.model.camera.AddCameraOtherRequest;
import com.velmedex.cloudcamera.model.camera.ParentObjModel;
import com.velmedex.cloudcamera.player.widget.media.AndroidMediaController;
import com.velmedex.cloudcamera.player.widget.media.IjkVideoView;
import com.velmedex.cloudcamera.popup.PopupConfirmAddOtherCamPrice;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class NewCameraOtherFragment extends Fragment implements View.OnClickListener, ListenerAddCamSuccess, ListenerRequestAPI, ChooseModleCamersListener, ConfirmAddOtherListener {
    /**
     * Static, so it is shared by all instances of this fragment and holds whichever activity
     * attached last. Every method reads it and so assumes onAttach has already run.
     */
    static NewCameraActivity mActivity;
    private EditText edAddNameOther, edAddLink;
    private TextView edAddModel, tvTestLink, tvCancelAddOther;
    private RelativeLayout layoutSaveCamOther;
    /**
     * An empty list means the models were never loaded, so the model button fetches them. Once the
     * list is filled, the picker opens straight from it with no further request.
     */
    private List<ObjModelCamera> listModelCameras = new ArrayList<>();
    private ImageView imgAddModelCamOther;
    /**
     * Id of the model picked in PopupSelectModel, sent as text with the add request. It is set
     * back to 0 after a successful add.
     */
    private int modelId;
    private Dialog dialog;
    /**
     * Fee parsed from the server's fee string and compared with the balance in onConfirmAdd. If
     * parsing fails the field keeps its previous value, which is 0.0 on a new fragment.
     */
    private double priceAddCam;
    private IjkVideoView mVideoView;
    /**
     * The value assigned in setupVideoView is never played, because the test-link click replaces
     * it with the typed link before setVideoPath is called.
     */
    private String mVideoPath;
    private ProgressBar prLoadVideo;
    private AndroidMediaController mMediaController;

    public NewCameraOtherFragment() {
    }

    public static NewCameraOtherFragment newInstance() {
        return new NewCameraOtherFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a NewCameraActivity; any other activity throws
        // ClassCastException here.
        mActivity = (NewCameraActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_add_camera_other, container, false);
        initView(v);
        // setupVideoView dereferences mVideoView and prLoadVideo, so it must come after initView
        // has looked them up.
        setupVideoView();
        // One dialog is reused by every openPopupConfirm call, and each call replaces its content
        // view.
        dialog = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    private void setupVideoView() {
        mVideoPath = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
        mMediaController = new AndroidMediaController(mActivity, false);
        // The native IJK libraries are loaded before the view is given a controller. The profiling
        // begun here is ended in onStop, or in onConfirmAdd when an add is sent.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Hides the spinner that the test-link click showed, once the stream is ready to
                // play.
                prLoadVideo.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                prLoadVideo.setVisibility(View.GONE);
                Utils.showToast(mActivity.getResources().getString(R.string.error_load_camera), mActivity);
                // Returns false, so this listener reports the error as not handled after hiding
                // the spinner and toasting.
                return false;
            }
        });
    }

    private void initView(View v) {
        mVideoView = v.findViewById(R.id.video_view);
        prLoadVideo = v.findViewById(R.id.prLoadVideo);
        // Stays hidden until a test link starts loading.
        prLoadVideo.setVisibility(View.GONE);
        edAddNameOther = v.findViewById(R.id.edAddNameOther);
        edAddLink = v.findViewById(R.id.edAddLink);
        imgAddModelCamOther = v.findViewById(R.id.imgAddModelCamOther);
        tvTestLink = v.findViewById(R.id.tvTestLink);
        edAddModel = v.findViewById(R.id.edAddModel);
        tvCancelAddOther = v.findViewById(R.id.tvCancelAddOther);
        layoutSaveCamOther = v.findViewById(R.id.layoutSaveCamOther);
        tvTestLink.setOnClickListener(this);
        tvCancelAddOther.setOnClickListener(this);
        layoutSaveCamOther.setOnClickListener(this);
        imgAddModelCamOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSaveCamOther:
                // Saving runs in order: field checks, connection check, then the fee request. The
                // add itself happens only after the user confirms the fee popup.
                if (checkEmpty()) {
                    if (Utils.hasConnection(mActivity))
                        getPackageOther();
                    else
                        Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
                }
                break;
            case R.id.tvCancelAddOther:
                mActivity.onBackPressed();
                break;
            case R.id.imgAddModelCamOther:
                // The fetch path shows progress here and leaves the picker to getAllModel's reply.
                if (listModelCameras.size() == 0) {
                    if (Utils.hasConnection(mActivity)) {
                        Utils.progressShow(mActivity);
                        getAllModel();
                    } else
                        Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
                } else {
                    new PopupSelectModel(mActivity, listModelCameras, this).openPopup();
                }
                break;
            case R.id.tvTestLink:
                // Previews whatever was typed, without the scheme check that checkEmpty applies on
                // save; an empty link only toasts.
                mVideoPath = edAddLink.getText().toString().trim();
                if (mVideoPath.length() > 0) {
                    mVideoView.setVideoPath(mVideoPath);
                    prLoadVideo.setVisibility(View.VISIBLE);
                    mVideoView.start();
                } else  {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_link),mActivity);
                }
                break;
        }
    }
    /**
     * Fetches the fee as a string payload, and a non-200 code toasts and stops. Otherwise the
     * string is parsed for the balance check while the popup shows the raw string inside
     * lable_thu_phi. For example, a payload of "50000" sets priceAddCam to 50000.0 and shows
     * "50000" in the message.
     */
    private void getPackageOther() {
        RestClient.getInstance().getAccountService().getPackageOther().enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                Utils.progressDismiss();
                if (response.code() != 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data),mActivity);
                    return;
                }
                BaseObjectModel data = response.body();
                try {
                    // A non-numeric payload is ignored here and the popup still opens with the raw
                    // text.
                    priceAddCam = Double.parseDouble((String) data.getData());
                } catch (NumberFormatException nfe) {
                }
                new PopupConfirmAddOtherCamPrice(mActivity, mActivity.getResources().getString(R.string.lable_thu_phi, data.getData()), NewCameraOtherFragment.this).openPopup();
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data),mActivity);
            }
        });
    }
    /**
     * Replaces the cached list with the server's list and opens the picker on it. It is called
     * only from the model button after progressShow, so both the reply and the failure path
     * dismiss that progress.
     */
    private void getAllModel() {
        RestClient.getInstance().getCameraService().getAllModel().enqueue(new Callback<ParentObjModel>() {
            @Override
            public void onResponse(Call<ParentObjModel> call, Response<ParentObjModel> response) {
                Utils.progressDismiss();
                if (response.code() != 200) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    return;
                }
                ParentObjModel data = response.body();
                listModelCameras = data.getListModel();
                new PopupSelectModel(mActivity, listModelCameras, NewCameraOtherFragment.this).openPopup();
            }

            @Override
            public void onFailure(Call<ParentObjModel> call, Throwable t) {
                Utils.progressDismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean checkEmpty() {
        if (edAddNameOther.getText().toString().trim().length() == 0) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_name_cam),mActivity);
            return false;
        }
        if (edAddLink.getText().toString().trim().length() == 0) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_link),mActivity);
            return false;
        }
        if (edAddModel.getText().toString().trim().length() == 0) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_model),mActivity);
            return false;
        }
        if (!(edAddLink.getText().toString().trim().contains("http://") || edAddLink.getText().toString().trim().contains("https://")
                || edAddLink.getText().toString().trim().contains("rtsp://") || edAddLink.getText().toString().trim().contains("rtmp://"))) {
            Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_error_formart),mActivity);
            return false;
        }
        return true;
    }

    @Override
    public void ListenerRequest(int request, JsonObject object) {
        if (object == null) {
            Utils.progressDismiss();
            return;
        }
        switch (request) {
            case TypeRequestAPI.TYPE_REQUEST_GET_LIST_MODEL:
                if (object.has("data")) {
                    JsonArray arr = object.get("data").getAsJsonArray();
                    for (int i = 0; i < arr.size(); i++) {
                        // Each element is parsed from object's "data" array again rather than from
                        // arr, and each parsed model is added to the cache.
                        ObjModelCamera model = new GsonBuilder().setPrettyPrinting().create().fromJson(object.get("data").getAsJsonArray().get(i), ObjModelCamera.class);
                        listModelCameras.add(model);
                    }
                    new PopupSelectModel(mActivity, listModelCameras, this).openPopup();
                } else {
                    if (object.has("code") && object.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                }
                break;
            case TypeRequestAPI.TYPE_REQUEST_ADD_CAMERA_OTHER:
                if (object.has("code")) {
                    if (object.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_error_add), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (object.has("data")) {
                        // Success clears the form and modelId and then finishes the host activity.
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_add_success), mActivity);
                        edAddNameOther.setText("");
                        edAddLink.setText("");
                        edAddModel.setText("");
                        modelId = 0;
                        mActivity.finish();
                    }
                }
                break;
            case 111:
                if (object.has("code")) {
                    if (object.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                } else {
                    if (object.has("data")) {
                        try {
                            priceAddCam = Double.parseDouble(object.get("data").getAsString());
                        } catch (NumberFormatException nfe) {
                        }
                        new PopupConfirmAddOtherCamPrice(mActivity, mActivity.getResources().getString(R.string.lable_thu_phi, object.get("data").getAsString()), this).openPopup();
                    }
                }
                break;
        }
        Utils.progressDismiss();
    }

    @Override
    public void onChoose(ObjModelCamera objModelCamera) {
        // Called by PopupSelectModel with the picked model. The name fills the field that
        // checkEmpty tests, and the id is what addCameraOther sends.
        edAddModel.setText(objModelCamera.getName());
        modelId = objModelCamera.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops and releases the player each time the fragment stops and ends the native
        // profiling. Nothing restarts playback in onResume, so a preview has to be started again
        // with the test link.
        mVideoView.stopPlayback(true);
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void onDone() {
        mActivity.onBackPressed();
    }

    @Override
    public void onConfirmAdd() {
        // Called when the user confirms the fee popup. A fee above MainActivity's balance opens
        // the top-up dialog showing the balance, so a fee of 50000.0 against a balance of 20000
        // goes there, while an equal fee passes. Otherwise, when a connection exists, the add
        // request is sent and the preview player is torn down at once.
        if (priceAddCam > MainActivity.getNumberBalance()) {
            openPopupConfirm(mActivity.getResources().getString(R.string.confirm_balance, String.valueOf(MainActivity.getNumberBalance())));
        } else {
            if (Utils.hasConnection(mActivity)) {
                Utils.progressShow(mActivity);
                addCameraOther(edAddNameOther.getText().toString().trim(), "" + modelId, edAddLink.getText().toString().trim());
                mVideoView.stopPlayback(true);
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
                IjkMediaPlayer.native_profileEnd();
            } else
                Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    @Override
    public void onContinue() {

    }

    public void openPopupConfirm(String message) {
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // Width is 90% of the screen width when width is less than height, otherwise 50%. For
        // example, 1080x1920 gives 972 px and 1920x1080 gives 960 px, and a square screen takes
        // the 50% branch.
        int width = displayMetrics.widthPixels < displayMetrics.heightPixels ? (displayMetrics.widthPixels * 90) / 100 : (displayMetrics.widthPixels * 50) / 100;
        @SuppressLint("InflateParams") View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_alert, null);
        dialog.setContentView(v);
        // The dialog is not cancelable, so it can be closed only by one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
        // The window is sized and centred after show(), on the window of the dialog that is now
        // showing.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        TextView tvMessage = v.findViewById(R.id.tvMessage);
        TextView tvCancel = v.findViewById(R.id.tvCancel);
        TextView tvConfirm = v.findViewById(R.id.tvConfirm);
        tvConfirm.setText(mActivity.getResources().getString(R.string.label_nap));
        tvMessage.setText(message);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming finishes the host with RESULT_OK, so the activity that started it
                // gets that result and can open the top-up flow.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the name, the model id as text and the link. Only HTTP 200 counts as success: the
     * fields and modelId are cleared and the host is finished. Any other code, or a transport
     * failure, toasts lable_error_add and keeps the input so the user can retry.
     */
    private void addCameraOther(String name, String modelId, String link) {
        RestClient.getInstance().getCameraService().addCamOther(new AddCameraOtherRequest(name, modelId, link)).enqueue(new Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                Utils.progressDismiss();
                if (response.code() == 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_add_success), mActivity);
                    edAddNameOther.setText("");
                    edAddLink.setText("");
                    edAddModel.setText("");
                    // Qualified with the fragment because the parameter modelId hides the field.
                    NewCameraOtherFragment.this.modelId = 0;
                    mActivity.finish();
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_error_add), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                Utils.progressDismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lable_error_add), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideKeyBar() {
    }
}
