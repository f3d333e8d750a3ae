/*
 * Shows the add-camera screen: a fragment container that starts with NewCameraVTFragment, plus two
 * header tabs that swap it for NewCameraVTFragment or NewCameraOtherFragment. A tab click replaces
 * the fragment and restyles both tabs through setbackGroudChooseCamera, so the highlighted tab
 * matches the fragment in view. The back image hands off to onBackPressed. Touching either tab
 * also hides the soft keyboard.
 */
package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.fragment.NewCameraOtherFragment;
import com.velmedex.cloudcamera.fragment.NewCameraVTFragment;

/**
 * Activity for adding a new camera
 */
public class NewCameraActivity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI {

    private TextView tvCameraVt, tvCameraOther;
    private ImageView imgBack;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_new_camera);
        mActivity = this;
        // Adds the first fragment only on a fresh start; after recreation the fragment manager
        // restores what was shown, and adding again would stack a second fragment in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_new_camera, NewCameraVTFragment.newInstance()).commit();
        }
        // initView has to run before hideKeyBar, because hideKeyBar attaches touch listeners to
        // the tab views that initView looks up.
        initView();
        hideKeyBar();
    }

    /**
     * intition view
     */
    private void initView() {
        tvCameraVt = (TextView) findViewById(R.id.tvCameraVt);
        tvCameraOther = (TextView) findViewById(R.id.tvCameraOther);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        // Highlights the VT tab to match the VT fragment that onCreate adds on a fresh start.
        setbackGroudChooseCamera(1);
        tvCameraVt.setOnClickListener(this);
        tvCameraOther.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * Hide bàn phím khi click ra ngoài
     */
    private void hideKeyBar(){
        // Returning false leaves the touch unconsumed, so the tab's click listener still fires
        // after the keyboard is hidden.
        tvCameraVt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm= (InputMethodManager) getSystemService(NewCameraActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        tvCameraOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm= (InputMethodManager) getSystemService(NewCameraActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    /**
     * change backgroud when select kind camera
     *
     * @param cameraType loại camera (1: camera VT, khác: camera khác)
     */
    private void setbackGroudChooseCamera(int cameraType) {
        // Any value other than 1 selects the Other styling; for example, onClick passes 2 to get
        // the left-default and right-focus drawables.
        if (cameraType == 1) {
            tvCameraVt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_left_focus));
            tvCameraOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_right_default));
        } else {
            tvCameraVt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_left_default));
            tvCameraOther.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_right_focus));
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab uses replace rather than add, so the container holds one fragment at a time; a
        // new fragment instance is created on every click, even when that tab is already selected.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvCameraVt:
                setbackGroudChooseCamera(1);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_new_camera, NewCameraVTFragment.newInstance()).commit();
                break;
            case R.id.tvCameraOther:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_new_camera, NewCameraOtherFragment.newInstance()).commit();
                setbackGroudChooseCamera(2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void ListenerRequest(int type, JsonObject result) {

    }
}
