/*
 * Runs the signed-in main screen: a navigation drawer whose six entries swap fragments into one
 * container, a header bar with title, search box and buttons, and dialogs for logout and app
 * updates. onCreate builds the views and drawer, prepares a Google sign-in client, adds the
 * live-view fragment on first creation, starts background checks for a newer app version and the
 * account balance, and registers the device for push messaging. Notification extras, from onCreate
 * or onNewIntent, choose a section or dialog through getDataNotifi. The current section lives in
 * two places that have to agree: itemDrawerClick here, which is passed to the static search
 * listener, and the drawer position in ApplicationManager, which leftMenuClick compares against.
 */
package com.velmedex.cloudcamera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galratec.base.recyclerview.RecyclerItemClickListener;
import com.velmedex.cloudcamera.InputMoney.InputMoneyFragment;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.adapter.LeftMenuAdapter;
import com.velmedex.cloudcamera.buypackage.PackageDataFragment;
import com.velmedex.cloudcamera.camera.CameraFragment;
import com.velmedex.cloudcamera.common.AlertPopup;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.firecloudmess.ObjectDataNotifi;
import com.velmedex.cloudcamera.firecloudmess.SaveTokenToServer;
import com.velmedex.cloudcamera.fragment.ReviewFragment;
import com.velmedex.cloudcamera.groupcamera.GroupCameraFragment;
import com.velmedex.cloudcamera.listener.AlertListener;
import com.velmedex.cloudcamera.listener.ListenerSearchTextChange;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.MenuModel;
import com.velmedex.cloudcamera.model.account.BalanceModel;
import com.velmedex.cloudcamera.model.account.NotifyModel;
import com.velmedex.cloudcamera.model.camera.UpdateModel;
import com.velmedex.cloudcamera.notification.NotifiFragment;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.ApplicationManager;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;
import com.velmedex.cloudcamera.viewonline.fragment.ViewOnlineFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the exit popup's AlertListener (onConfirmAlert), as the failure listener for the
 * auto-managed Google client, and as the single click handler for the header and drawer views
 * wired in setOnclick.
 */
public class MainActivity extends AppCompatActivity implements AlertListener, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    public TextView tvTitle, lable_version;
    private DrawerLayout drawer;
    private TextView tvNumFree, tvFullName, tvEmailHelp, tvHotLine;
    private ImageView imgOption, imgMenu, imgCancelSearch;
    private EditText edSearchCam;
    private RelativeLayout layoutSearch, layoutBar;
    private ImageView inforPackData;

    private RecyclerView rvLeftMenu;
    private LeftMenuAdapter mLeftMenuAdpater;
    /**
     * Static, so a fragment can register itself without holding this activity; only the
     * TextWatcher in setupEditSearch reads it, and while it is null typed text goes nowhere.
     */
    public static ListenerSearchTextChange searchTextChange;
    public ViewOnlineFragment viewOnlineFragment;
    public ReviewFragment reviewFragment;
    /**
     * Stays 0 when the activity is recreated from saved state, because only the first-creation
     * branch of onCreate sets it; it changes again on the next drawer tap or notification.
     */
    private int itemDrawerClick;
    /**
     * Written only by a successful getBalance response and read through getNumberBalance; 0.0
     * until the first response arrives.
     */
    static double balance;
    private GoogleApiClient mGoogleApiClient;
    private Dialog dialogConfirm, dialogConfirmCheckUpdate;
    private boolean loadingBalance = false;
    private Activity mActivity;
    /**
     * Order gives the positions leftMenuClick switches on: 0 live view, 1 review, 2 camera, 3
     * group camera, 4 service package, 5 logout.
     */
    private List<MenuModel> arrMenu = new ArrayList<>();
    /**
     * A top-up result compared on its low 16 bits in onActivityResult, after which the balance is
     * fetched again.
     */
    public static final int REQUEST_CODE_RECHANGER = 2000;
    public static final int REQUEST_CODE_INPUT_MONEY = 3000;
    /**
     * Returning from AccountDetailActivity with this code refreshes the drawer's name from
     * preferences, whatever the result code.
     */
    public static final int REQUEST_CODE_DETAIL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be set before initView, which reads resources through mActivity.
        mActivity = MainActivity.this;
        // Set up the drawer.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The action bar is hidden right after being installed; the custom layoutBar carries the
        // title, and imgMenu opens the drawer from onClick.
        getSupportActionBar().hide();
        // initView has to run before setOnclick, since the listeners attach to the views it looks
        // up.
        initView();

        setOnclick();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()

                .build();
        // With enableAutoManage the client connects and disconnects along with this activity's
        // lifecycle, and connection failures are reported to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this , this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // After recreation the fragment manager restores the container's fragment itself, so
        // adding one here too would stack a second fragment on top.
        if (savedInstanceState == null) {
            if (viewOnlineFragment == null) {
                viewOnlineFragment = ViewOnlineFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, viewOnlineFragment).commit();
            tvTitle.setText(getResources().getString(R.string.lable_view_online));
            // itemDrawerClick codes set in this class: 1 to 5 the menu position plus one (1 live
            // view), 6 input money, 7 notifications. The search listener receives this value.
            itemDrawerClick = 1;
            // Position 0 matches the live-view entry, so tapping it again only closes the drawer.
            ApplicationManager.getInstance().setPossitionMenu(0);
        }

        // The saved user name is used as a preference key of its own. While the value under that
        // key is empty, NewCameraActivity opens and the name is then stored under itself, so this
        // runs once per user name.
        if (Prefs.getInstance().getStringValue(this, Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_UER_NAME)).length() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, NewCameraActivity.class);
            startActivity(intent);
            Prefs.getInstance().putStringValue(this, Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_UER_NAME), Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_UER_NAME));
        }
        // Both dialogs are created once and reused; requestWindowFeature must come before the
        // setContentView calls made later in the popup methods.
        dialogConfirmCheckUpdate = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialogConfirmCheckUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both requests are asynchronous. When offline, each shows its own no-connection toast, in
        // addition to the one from onStart.
        getCheckUpdate();
        getBalance();
        dialogConfirm = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // logout unsubscribes from this same topic.
        FirebaseMessaging.getInstance().subscribeToTopic("cloudcamera");
        // getToken can return null before a token has been generated, and the value is passed on
        // as it is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        new SaveTokenToServer().saveTocken(mActivity, refreshedToken);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getDataNotifi(extras);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d("bundle onNewIntent", bundle.toString());
            getDataNotifi(bundle);
        }
    }

    /**
     * Each branch clears the opposite window flag before setting its own, so FULLSCREEN and
     * FORCE_NOT_FULLSCREEN are never both set. Hiding the bar gives fullscreen; showing it leaves
     * fullscreen.
     */
    public void visiblelayoutBar(boolean visible) {
        if (visible) {
            layoutBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            layoutBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initView() {
        rvLeftMenu = (RecyclerView) findViewById(R.id.rvLeftMenu);
        tvNumFree = (TextView) findViewById(R.id.tvNumFree);
        // Selection is what starts marquee scrolling, if the layout gives this view marquee
        // ellipsizing.
        tvNumFree.setSelected(true);
        tvEmailHelp = (TextView) findViewById(R.id.tvEmailHelp);
        tvEmailHelp.setText(mActivity.getResources().getString(R.string.lable_emailhelp) + mActivity.getResources().getString(R.string.email_emailhelp));
        tvHotLine = (TextView) findViewById(R.id.tvHotLine);
        tvHotLine.setText(mActivity.getResources().getString(R.string.lable_Hotline) + mActivity.getResources().getString(R.string.number_Hotline));
        imgCancelSearch = (ImageView) findViewById(R.id.imgCancelSearch);
        layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);
        edSearchCam = (EditText) findViewById(R.id.edSearchCam);
        setupEditSearch();
        layoutBar = (RelativeLayout) findViewById(R.id.layoutBar);
        imgOption = (ImageView) findViewById(R.id.imgOption);
        inforPackData = (ImageView) findViewById(R.id.inforPackData);
        // The info button stays hidden until someone calls showButtonInforPack(true);
        // replaceFragmentMoney and the alarm notification path hide it again.
        showButtonInforPack(false);

        // Depends on layoutBar having been found just above.
        visiblelayoutBar(true);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lable_version = (TextView) findViewById(R.id.lable_version);
        // If the package lookup fails, the version label keeps the text from its layout.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            lable_version.setText(mActivity.getResources().getString(R.string.lable_version_name, version));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvFullName = (TextView) findViewById(R.id.tvFullName);
        tvFullName.setText(Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_FULL_NAME));
        // initLeftMenu appends to arrMenu, so it has to run only once; a second call would
        // duplicate all six entries.
        initLeftMenu();
    }

    private void initLeftMenu() {
        arrMenu.add(new MenuModel(R.drawable.ic_live, getResources().getString(R.string.lable_view_online)));
        arrMenu.add(new MenuModel(R.drawable.ic_review, getResources().getString(R.string.lable_review)));
        arrMenu.add(new MenuModel(R.drawable.ic_camera, getResources().getString(R.string.lable_camera)));
        arrMenu.add(new MenuModel(R.drawable.ic_group_camera, getResources().getString(R.string.lable_group_camera)));
        arrMenu.add(new MenuModel(R.drawable.ic_package, getResources().getString(R.string.lable_by_service)));
        arrMenu.add(new MenuModel(R.drawable.ic_logout, getResources().getString(R.string.lable_logout)));

        mLeftMenuAdpater = new LeftMenuAdapter(this, arrMenu);
        LinearLayoutManager mLinearLayoutManagerLeftMenu = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvLeftMenu.setLayoutManager(mLinearLayoutManagerLeftMenu);
        // Taps are reported by adapter position, which indexes arrMenu directly.
        rvLeftMenu.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                leftMenuClick(position);
            }
        }));
        rvLeftMenu.setAdapter(mLeftMenuAdpater);
    }

    /**
     * Each change passes the current section code and the full text to the listener. setText("")
     * in setupOption and resetSearch also fires this, so clearing the box sends an empty string.
     */
    public void setupEditSearch() {
        edSearchCam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchTextChange != null) {
                    searchTextChange.onSearchTextChange(itemDrawerClick, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setOnclick() {
        tvHotLine.setOnClickListener(this);
        tvEmailHelp.setOnClickListener(this);
        imgCancelSearch.setOnClickListener(this);
        imgOption.setOnClickListener(this);
        inforPackData.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        tvFullName.setOnClickListener(this);
    }


    /**
     * Tapping the already selected entry only closes the drawer. Every other position but 5
     * (logout, which only asks) is recorded as current and the menu is redrawn.
     */
    private void leftMenuClick(int position) {
        if (position != ApplicationManager.getInstance().getPossitionMenu()) {
            if (position == 0) {
                // The new instance is kept in the field so closeAllPlayer can stop its videos
                // later.
                viewOnlineFragment = ViewOnlineFragment.newInstance();
                replaceFragment(viewOnlineFragment);
                setupOption(View.GONE, getResources().getString(R.string.lable_view_online));
            } else if (position == 1) {
                replaceFragment(new ReviewFragment());
                setupOption(View.GONE, getResources().getString(R.string.lable_review));
            } else if (position == 2) {
                replaceFragment(new CameraFragment());
                setupOption(View.VISIBLE, getResources().getString(R.string.lable_camera));
            } else if (position == 3) {
                replaceFragment(new GroupCameraFragment());
                setupOption(View.VISIBLE, getResources().getString(R.string.lable_group_camera));
            } else if (position == 4) {
                replaceFragment(new PackageDataFragment());
                setupOption(View.VISIBLE, getResources().getString(R.string.lable_by_service));
            } else if (position == 5) {
                // Logout is not recorded as the current position, so the entry can be tapped again
                // after the confirmation is cancelled.
                popupConfirm(1, mActivity.getResources().getString(R.string.lable_confirm_logout));
            }
            // For example, tapping position 2 sets itemDrawerClick to 3 and stores 2 as the
            // current menu position.
            if (position < 5) {
                itemDrawerClick = position + 1;
                ApplicationManager.getInstance().setPossitionMenu(position);
            }
            mLeftMenuAdpater.notifyDataSetChanged();
        }
        // Runs for every tap, including a tap on the entry already selected.
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * showButtnOption is View.GONE or View.VISIBLE. The title, the cleared search box and the
     * hidden search bar apply to every section; the option button turns back into a search icon
     * only when it is visible.
     */
    private void setupOption(int showButtnOption, String title) {
        tvTitle.setText(title);
        edSearchCam.setText("");
        layoutSearch.setVisibility(View.GONE);
        imgOption.setVisibility(showButtnOption);
        if (showButtnOption == View.VISIBLE) {
            imgOption.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_search));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgMenu) {
            drawer.openDrawer(Gravity.START);
        } else if (id == R.id.tvFullName) {
            // Opened for a result so that onActivityResult can refresh the displayed name on
            // return.
            startActivityForResult(new Intent(this, AccountDetailActivity.class), REQUEST_CODE_DETAIL);
        } else if (id == R.id.inforPackData) {
            startActivity(new Intent(this, InforPackDataActivity.class));
        } else if (id == R.id.imgOption) {
            // Only reveals the search bar; the text watcher starts forwarding input when typing
            // begins.
            layoutSearch.setVisibility(View.VISIBLE);
        } else if (id == R.id.imgCancelSearch) {
            resetSearch();
        } else if (id == R.id.tvHotLine) {
            // ACTION_DIAL fills in the dialer without placing the call, so no call permission is
            // needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.number_Hotline))));
        } else if (id == R.id.tvEmailHelp) {
            // ACTION_SENDTO with a mailto: URI limits the choice to email apps.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_emailhelp))));
        }
    }

    /**
     * Section code 6 marks the top-up screen for the search listener. Also called from
     * getDataNotifi for package notifications.
     */
    public void replaceFragmentMoney() {
        itemDrawerClick = 6;
        // No drawer entry is current now, so each one opens its section again.
        ApplicationManager.getInstance().setPossitionMenu(-1);
        mLeftMenuAdpater.notifyDataSetChanged();
        tvTitle.setText(getResources().getString(R.string.lable_input_money));
        itemClickToCloseDrwa = false;
        if (inforPackData.getVisibility() == View.VISIBLE) {
            inforPackData.setVisibility(View.GONE);
        }
        replaceFragment(new InputMoneyFragment());
    }

    public void showButtonInforPack(boolean isShow) {
        if (isShow) {
            inforPackData.setVisibility(View.VISIBLE);
        } else {
            inforPackData.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setupOption, this leaves the title and the option button's visibility unchanged.
     */
    public void resetSearch() {
        edSearchCam.setText("");
        layoutSearch.setVisibility(View.GONE);
        imgOption.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_search));
    }

    private boolean itemClickToCloseDrwa = false;

    /**
     * Videos are stopped only while the live-view section (code 1) is current. The progress dialog
     * is dismissed right after stopAllVideo returns, and the dismiss runs in every case.
     */
    public void closeAllPlayer() {
        if (itemDrawerClick == 1) {
            Utils.progressShow(mActivity);
            viewOnlineFragment.stopAllVideo();
        }
        Utils.progressDismiss();
    }

    @Override
    public void onConfirmAlert() {
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }

    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            new AlertPopup(mActivity, getResources().getString(R.string.message_exit), this).openPopup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL) {
            tvFullName.setText(Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_FULL_NAME));
        }
        // BankingFragment starts the top-up itself, so its code carries the fragment's index above
        // the low 16 bits.
        if ((requestCode & 0xffff) == REQUEST_CODE_RECHANGER) {
            getBalance();
        }
    }

    /**
     * The first two animations play on this replace. commit() is applied asynchronously and throws
     * IllegalStateException if called after the activity's state has been saved.
     */
    private void replaceFragment(Fragment replace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.fragment_container, replace);
        transaction.commit();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("ListenerRequest", connectionResult.toString());
    }

    /**
     * Skipped entirely when the client is not connected; logout goes on clearing local data either
     * way.
     */
    private void signOutGoogle() {
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            Log.d("signOut", status.toString());
                            status.isSuccess();
                        }
                    });
        }
    }

    /**
     * Returns the last balance a successful getBalance stored, or 0.0 before any response.
     */
    public static double getNumberBalance() {
        return balance;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!Utils.hasConnection(mActivity)) {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * The new version is stored as already seen before the dialog shows, so getCheckUpdate will
     * not offer the same optional update twice. A notification-driven call passes "", which
     * replaces the stored version, so the next optional prompt appears again.
     */
    public void popupConfirmCheckUpdate(final int type, final String newVersion, final String currentVersion, final String urlApp) {
        Prefs.getInstance().putStringValue(MainActivity.this, Contants.KEY_SHA_VERSION_HAS_CHECK, newVersion);
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        int dialogWidth;
        // Width is 90% in portrait and 50% in landscape: 1080x1920 gives 972 px, and 1920x1080
        // gives 960 px.
        if (displaymetrics.widthPixels < displaymetrics.heightPixels) {
            dialogWidth = (displaymetrics.widthPixels * 90) / 100;
        } else {
            dialogWidth = (displaymetrics.widthPixels * 50) / 100;
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_alert, null);
        dialogConfirmCheckUpdate.setContentView(view);
        // Not cancelable, so Back and outside taps do nothing; with the cancel button hidden for a
        // forced update, confirm is the only way out.
        dialogConfirmCheckUpdate.setCancelable(false);
        dialogConfirmCheckUpdate.show();
        // The size is set once the dialog is showing, replacing the theme's default window width.
        dialogConfirmCheckUpdate.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogConfirmCheckUpdate.getWindow().setGravity(Gravity.CENTER);

        TextView txtTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView txtMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView txtCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView txtConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        if (type == 1) { // update bắt buộc
            txtCancel.setVisibility(View.GONE);
            // Only the forced type changes the confirm label; the other types keep the label from
            // the layout.
            txtConfirm.setText(mActivity.getResources().getString(R.string.lable_update));
            txtMessage.setText(mActivity.getResources().getString(R.string.string_update_force, newVersion, currentVersion));
        } else if (type == 2) { // update không bắt buộc
            txtCancel.setVisibility(View.VISIBLE);
            txtMessage.setText(mActivity.getResources().getString(R.string.string_update_nomal, newVersion, currentVersion));
        } else if (type == 0) {
            txtCancel.setVisibility(View.VISIBLE);
            txtMessage.setText(mActivity.getResources().getString(R.string.string_update));
        }

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirmCheckUpdate.dismiss();
                // Both paths open urlApp and close this screen. In the non-forced path a failing
                // launch is caught and logged, and since finish() is then skipped the screen stays
                // open.
                if (type == 1) {
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                    updateIntent.setData(Uri.parse(urlApp));
                    startActivity(updateIntent);
                    mActivity.finish();
                } else {
                    try {
                        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                        updateIntent.setData(Uri.parse(urlApp));
                        startActivity(updateIntent);
                        mActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirmCheckUpdate.dismiss();
            }
        });
    }

    /**
     * Confirm always runs logout, whatever the type. Only type 1 shows the cancel button and the
     * message; other types keep the layout's defaults.
     */
    public void popupConfirm(int type, String strMessage) {
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        int dialogWidth;
        if (displaymetrics.widthPixels < displaymetrics.heightPixels) {
            dialogWidth = (displaymetrics.widthPixels * 90) / 100;
        } else {
            dialogWidth = (displaymetrics.widthPixels * 50) / 100;
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_alert, null);
        dialogConfirm.setContentView(view);
        dialogConfirm.setCancelable(false);
        dialogConfirm.show();
        dialogConfirm.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogConfirm.getWindow().setGravity(Gravity.CENTER);

        TextView txtTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView txtMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView txtCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView txtConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        if (type == 1) {
            txtCancel.setVisibility(View.VISIBLE);
            txtMessage.setText(strMessage);
        }

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirm.dismiss();
                logout();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirm.dismiss();
            }
        });
    }


    /**
     * Asynchronous. Only a 200 response updates the static balance and the drawer's formatted
     * amount; other codes and failures leave both as they were.
     */
    public void getBalance() {
        if (Utils.hasConnection(mActivity)) {
            loadingBalance = true;
            RestClient.getInstance().getAccountService().getBalance().enqueue(new retrofit2.Callback<BalanceModel>() {
                @Override
                public void onResponse(Call<BalanceModel> call, Response<BalanceModel> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        BalanceModel baseModel = response.body();
                        balance = Double.valueOf(baseModel.getBalace());
                        tvNumFree.setText(mActivity.getResources().getString(R.string.money_number_balance, Utils.getStringMoney(baseModel.getBalace())));

                    }
                }

                @Override
                public void onFailure(Call<BalanceModel> call, Throwable t) {

                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * Offline, no request is made and the no-connection toast appears instead.
     */
    public void getCountNotifi() {
        if (Utils.hasConnection(mActivity)) {
            RestClient.getInstance().getAccountService().getCountNotify().enqueue(new retrofit2.Callback<NotifyModel>() {
                @Override
                public void onResponse(Call<NotifyModel> call, Response<NotifyModel> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        NotifyModel baseModel = response.body();
                    }

                }

                @Override
                public void onFailure(Call<NotifyModel> call, Throwable t) {
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }


    /**
     * Signs out of the provider recorded at login, then clears local session data and returns to
     * LoginActivity. An email login needs no provider sign-out.
     */
    public void logout() {

        if (Prefs.getInstance().getStringValue(this, Config.KEY_SHA_TYPE_LOGIN).equals(Config.TYPE_LOGIN_FACEBOOK)) {
            // The Facebook SDK is initialized before LoginManager is used.
            FacebookSdk.sdkInitialize(getApplicationContext());
            LoginManager.getInstance().logOut();
        } else if (Prefs.getInstance().getStringValue(this, Config.KEY_SHA_TYPE_LOGIN).equals(Config.TYPE_LOGIN_GOOGLE)) {
            signOutGoogle();
        } else if (Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_TYPE_LOGIN).equals(Config.TYPE_LOGIN_EMAIL)) {

        }
        // The refresh token is read while the request is built, before it is blanked below;
        // reversing the order would send an empty token. The empty callbacks mean local logout
        // goes ahead whatever the server replies.
        RestClient.getInstance().getAccountService().logout(Prefs.getInstance().getStringValue(this, Config.KEY_SHA_REFRESH_TOKEN)).enqueue(new retrofit2.Callback<BaseObjectModel<String>>() {
            @Override
            public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
            }

            @Override
            public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
            }
        });
        Prefs.getInstance().putStringValue(this, Config.KEY_SHA_FULL_NAME, Config.BLANK);
        Prefs.getInstance().putStringValue(this, Config.KEY_SHA_ACCET_TOKEN, Config.BLANK);
        Prefs.getInstance().putStringValue(this, Config.KEY_SHA_REFRESH_TOKEN, Config.BLANK);
        Prefs.getInstance().putStringValue(this, Config.KEY_SHA_UER_NAME, Config.BLANK);
        Prefs.getInstance().putStringValue(this, Config.KEY_SHA_TYPE_LOGIN, Config.BLANK);
        // Clearing the login flag together with the stored tokens leaves no session for the next
        // launch.
        Prefs.getInstance().putBooleanValue(this, Config.LOGIN_STATUS, false);
        FirebaseMessaging.getInstance().unsubscribeFromTopic("cloudcamera");
        Intent mainIntent = new Intent();
        mainIntent.setClass(MainActivity.this, LoginActivity.class);
        startActivity(mainIntent);
        // Finishing keeps Back on the login screen from returning here.
        mActivity.finish();
    }

    /**
     * Only bundles marked as notifications are handled; any other extras are ignored.
     */
    private void getDataNotifi(Bundle bundle) {
        if (Contants.KEY_BUNDLE_NOTIFI.equals(bundle.getString(Contants.KEY_BUNDLE))) {
            // The same per-user check as in onCreate: while nothing is stored under the saved user
            // name, the login screen opens and this activity finishes without handling the
            // notification.
            if (Prefs.getInstance().getStringValue(this, Prefs.getInstance().getStringValue(this, Contants.KEY_SHA_UER_NAME)).length() == 0) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(MainActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                mActivity.finish();
                return;
            }
            ObjectDataNotifi data = (ObjectDataNotifi) bundle.getSerializable(Contants.KEY_BUNDLE_NOTIFIBODY);
            if (data != null) {
                Log.d("bundle", data.getTypeNoti());
                if (data.getTypeNoti().equalsIgnoreCase(Contants.KEY_TYPE_NOTIFI_CAMERA_ALARM)) {
                    // Code 7 and drawer position -1 mark the notification list as current, so any
                    // drawer entry opens its section again.
                    itemDrawerClick = 7;
                    ApplicationManager.getInstance().setPossitionMenu(-1);
                    mLeftMenuAdpater.notifyDataSetChanged();
                    tvTitle.setText(getResources().getString(R.string.label_notifi));

                    replaceFragment(NotifiFragment.newInstance());
                    if (inforPackData.getVisibility() == View.VISIBLE) {
                        inforPackData.setVisibility(View.GONE);
                    }
                } else if (data.getTypeNoti().equalsIgnoreCase(Contants.KEY_TYPE_NOTIFI_PACKAGE)) { //  mở màn hình cước
                    replaceFragmentMoney();
                } else if (data.getTypeNoti().equalsIgnoreCase(Contants.KEY_TYPE_NOTIFI_UPDATE)) {
                    // Type 0 shows a generic update message with no versions, and the notification
                    // content is used as the address to open.
                    popupConfirmCheckUpdate(0, "", "", data.getContentNoti());

                } else if (data.getTypeNoti().equalsIgnoreCase(Contants.KEY_TYPE_NOTIFI_OTHER)) {

                }
            }
        }
    }

    /**
     * Sends the installed versionCode as a string along with the platform name. On a 200 response
     * the latest version is compared as an integer: with 12 installed and "15" returned, FORCE
     * gives the forced dialog, and any other type gives the optional dialog unless "15" is already
     * stored as seen. Equal or lower versions show nothing.
     */
    private void getCheckUpdate() {
        if (Utils.hasConnection(mActivity)) {
            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                int version = pInfo.versionCode;
                RestClient.getInstance().getCameraService().checkUpdate(String.valueOf(version), "ANDROID").enqueue(new retrofit2.Callback<UpdateModel>() {
                    @Override
                    public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
                        int statusCode = response.code();
                        if (statusCode == 200) {
                            UpdateModel baseModel = response.body();
                            try {
                                PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                                int version = pInfo.versionCode;
                                // A non-numeric latest version throws here; the catch below logs
                                // it, and no dialog appears.
                                if (Integer.valueOf(baseModel.getLatestVersion()) > version) {
                                    if (baseModel.getUpdateType().equals("FORCE")) {
                                        popupConfirmCheckUpdate(1, baseModel.getLatestVersion(), String.valueOf(version), baseModel.getUpdateUrl());
                                    } else {
                                        if (!Prefs.getInstance().getStringValue(MainActivity.this, Contants.KEY_SHA_VERSION_HAS_CHECK).equals(baseModel.getLatestVersion())) {
                                            popupConfirmCheckUpdate(2, baseModel.getLatestVersion(), String.valueOf(version), baseModel.getUpdateUrl());
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateModel> call, Throwable t) {

                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }
}
