/*
 * Hosts the payment checkout page in a WebView and turns its navigation into an activity result.
 * onCreate reads checkoutUrl, returnUrl and cancelUrl from the "bundle" extra, then initView sets
 * up the WebView and loads checkoutUrl. The WebViewClient checks each URL the page navigates to: a
 * prefix match on cancelUrl finishes with RESULT_CANCELED, a match on returnUrl finishes with
 * RESULT_OK, and other URLs load only while the network is available. The back image also finishes
 * with RESULT_CANCELED.
 */
package com.velmedex.cloudcamera.InputMoney;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.util.Utils;

public class BankingActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private ProgressBar progressLoading;
    private Activity mActivity;
    private ImageView imgBackBank;

    /**
     * These stay empty when the extra is absent, and a null or empty returnUrl or cancelUrl never
     * matches in isRedirectTo, so the page then never finishes the activity by itself.
     */
    String checkoutUrl = "";
    String returnUrl = "";
    String cancelUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_banking);

        mActivity = this;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            checkoutUrl = bundle.getString("checkoutUrl");
            returnUrl = bundle.getString("returnUrl");
            cancelUrl = bundle.getString("cancelUrl");
        }
        initView();
    }

    private void initView() {
        imgBackBank = findViewById(R.id.imgBackBank);

        progressLoading = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);

        setUpWebView();
        // Must follow setUpWebView so the clients and the JavaScript setting are in place before
        // the first request.
        webView.loadUrl(checkoutUrl);

        imgBackBank.setOnClickListener(this);
    }

    private void setUpWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar reappears when a new load starts below 100 and is hidden at exactly 100,
                // so it is visible only while a page is loading.
                if (progress < 100 && progressLoading.getVisibility() == ProgressBar.GONE) {
                    progressLoading.setVisibility(ProgressBar.VISIBLE);
                }

                progressLoading.setProgress(progress);
                if (progress == 100) {
                    progressLoading.setVisibility(ProgressBar.GONE);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cancel is tested before return, so a URL that starts with both targets counts as
                // a cancel.
                if (isRedirectTo(url, cancelUrl)) {
                    Utils.showToast(mActivity.getString(R.string.lable_cancel_bay), mActivity);
                    // setResult comes before finish so that the caller receives this result when
                    // the activity closes.
                    setResult(RESULT_CANCELED);
                    BankingActivity.this.finish();
                    return false;
                } else if (isRedirectTo(url, returnUrl)) {
                    Utils.showToast(mActivity.getString(R.string.lable_success_bay), mActivity);
                    setResult(RESULT_OK);
                    BankingActivity.this.finish();
                    return false;
                }

                try {
                    if (!Utils.isNetworkAvailable(mActivity)) {
                        webView.stopLoading(); // Chặn luồng đang chạy
                        Snackbar.make(webView, R.string.error_noconnect, Snackbar.LENGTH_LONG).show();
                        // Returning true tells the WebView the navigation was handled, so the page
                        // is not requested while offline.
                        return true;
                    }

                    view.loadUrl(url); // load url khác
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Covers loads that do not pass through shouldOverrideUrlLoading, such as the
                // initial checkoutUrl, by stopping them when offline.
                if (!Utils.isNetworkAvailable(mActivity)) {
                    webView.stopLoading(); // Chặn luồng đang chạy
                    Snackbar.make(webView, R.string.error_noconnect, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    /**
     * Prefix test: target "abc" matches url "abc?status=1" and also "abcd", while a null or empty
     * target never matches.
     */
    private static boolean isRedirectTo(String url, String target) {
        return url != null && target != null && target.length() > 0 && url.startsWith(target);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        switch (v.getId()) {
            case R.id.imgBackBank:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
