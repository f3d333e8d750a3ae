/*
 * Declares the account and package HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation, and each method only returns an unexecuted Call, so nothing is sent until the
 * caller executes or enqueues it. Request objects go in the body through the configured converter.
 * Simple values such as e-mail, refresh token and camera or package ids travel as query
 * parameters. Most write operations answer with a BaseObjectModel wrapping a String, while reads
 * answer with their own model types.
 */
package com.velmedex.cloudcamera.services;

import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.account.AccountModel;
import com.velmedex.cloudcamera.model.account.AccountRequest;
import com.velmedex.cloudcamera.model.account.BalanceModel;
import com.velmedex.cloudcamera.model.account.FcmTokentRequest;
import com.velmedex.cloudcamera.model.account.LoginRequest;
import com.velmedex.cloudcamera.model.account.NotifyModel;
import com.velmedex.cloudcamera.model.account.ParentAccountDetailModel;
import com.velmedex.cloudcamera.model.account.ParentHistoryModel;
import com.velmedex.cloudcamera.model.account.ParentNotifyModel;
import com.velmedex.cloudcamera.model.account.ParentPackageModel;
import com.velmedex.cloudcamera.model.account.PasswordRequest;
import com.velmedex.cloudcamera.model.account.RefreshModel;
import com.velmedex.cloudcamera.model.account.RefreshTokenRequest;
import com.velmedex.cloudcamera.model.account.RegisterRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {

    @POST("services/account/login")
    Call<AccountModel> login(@Body LoginRequest loginRequest);

    @POST("services/account/refresh-token")
    Call<RefreshModel> refreshToken(@Body RefreshTokenRequest request);

    @POST("services/account/register")
    Call<BaseObjectModel<String>> register(@Body RegisterRequest registerRequest);

    @GET("services/account/forgot-password")
    Call<BaseObjectModel<String>> forgotPassword(@Query("email") String email);

    /**
     * The refresh token is sent as the refresh-token query parameter of a GET, so it appears in
     * the request URL rather than in a body.
     */
    @GET("services/account/logout")
    Call<BaseObjectModel<String>> logout(@Query("refresh-token") String token);

    @POST("services/account/update")
    Call<BaseObjectModel<String>> updateAccount(@Body AccountRequest accountRequest);

    @POST("services/account/change-password")
    Call<BaseObjectModel<String>> changePassword(@Body PasswordRequest changePasswordRequest);

    @POST("services/account/update-fcm-client-token")
    Call<BaseObjectModel<String>> updateFcmTockent(@Body FcmTokentRequest fcmTokentRequest);

    @GET("services/account/detail")
    Call<ParentAccountDetailModel> getAccountDetail();

    @GET("services/account/count-unread-notification")
    Call<NotifyModel> getCountNotify();

    /**
     * Both paging values are strings, so callers convert numbers before the call; getHistory takes
     * the same first-result and max-result pair.
     */
    @GET("services/account/notification")
    Call<ParentNotifyModel> getNotify(@Query("first-result") String startNumber,
                                      @Query("max-result") String number);

    @GET("services/account/transaction-history")
    Call<ParentHistoryModel> getHistory(@Query("first-result") String startNumber,
                                        @Query("max-result") String number);

    @GET("services/account/balance")
    Call<BalanceModel> getBalance();

    /**
     * Package endpoints share this interface but live under services/package rather than
     * services/account.
     */
    @GET("services/package/find-all")
    Call<ParentPackageModel> getPackage();

    @GET("services/package/add-third-party-camera-price")
    Call<BaseObjectModel<String>> getPackageOther();

    /**
     * Both the camera id and the package id are required query parameters, so one call targets one
     * package on one camera.
     */
    @GET("services/package/remove-camera")
    Call<BaseObjectModel<String>> cancelPackage(@Query("camera-id") String cameraId,
                                                @Query("package-id") String packageId);
}
