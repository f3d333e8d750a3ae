/*
 * Uploads the push token without waiting for the result. It reads the stored refresh token from
 * Prefs, wraps both values in an FcmTokentRequest and queues that on the account service through
 * Retrofit, only logging the outcome.
 */
package com.velmedex.cloudcamera.firecloudmess;

import android.app.Activity;
import android.util.Log;

import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.account.FcmTokentRequest;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the push token of this install to the server, with the stored refresh token naming the
 * session it belongs to.
 */
public class SaveTokenToServer {

    private static final String TAG = "SaveTokenToServer";

    public void saveTocken(Activity activity, String token) {
        String refreshToken = Prefs.getInstance().getStringValue(activity, Config.KEY_SHA_REFRESH_TOKEN);
        RestClient.getInstance().getAccountService().updateFcmTockent(new FcmTokentRequest(refreshToken, token))
                .enqueue(new Callback<BaseObjectModel<String>>() {
                    @Override
                    public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                        // Any HTTP response lands here, error statuses included; only the code is
                        // logged and the body is not read.
                        Log.d(TAG, "push token sent, HTTP " + response.code());
                    }

                    @Override
                    public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                        // Network or conversion failures are only logged, with no retry, so the
                        // token stays unsent until this is called again.
                        Log.e(TAG, "push token not sent", t);
                    }
                });
    }
}
