/*
 * Declares the camera-side HTTP endpoints as a Retrofit interface, grouped by path prefix. The
 * management endpoints list, add, update and remove cameras, and the bunch endpoints create groups
 * and move cameras in and out of them. The payment endpoints top up by bank or mobile card, stream
 * serves live and recorded video, package handles purchases, ptz moves cameras, and application
 * runs the update check. Each method returns an unexecuted Call, so nothing is sent until the
 * caller executes or enqueues it. Cameras and groups are named by string ids in query parameters,
 * while larger inputs are request objects serialized into the body by the configured converter.
 */
package com.velmedex.cloudcamera.services;

import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.account.BalanceModel;
import com.velmedex.cloudcamera.model.camera.AddCamToGroupRequest;
import com.velmedex.cloudcamera.model.camera.AddCamViettelRequest;
import com.velmedex.cloudcamera.model.camera.AddCameraOtherRequest;
import com.velmedex.cloudcamera.model.camera.BankModel;
import com.velmedex.cloudcamera.model.camera.BankRequest;
import com.velmedex.cloudcamera.model.camera.BuyPackageModel;
import com.velmedex.cloudcamera.model.camera.CameraOtherRequest;
import com.velmedex.cloudcamera.model.camera.CameraViettelRequest;
import com.velmedex.cloudcamera.model.camera.GroupRequest;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupBuyModel;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupModel;
import com.velmedex.cloudcamera.model.camera.ListCameraModel;
import com.velmedex.cloudcamera.model.camera.ListGroupModel;
import com.velmedex.cloudcamera.model.camera.ListRecoredModel;
import com.velmedex.cloudcamera.model.camera.MobileCardRequest;
import com.velmedex.cloudcamera.model.camera.ParentCamAddGroup;
import com.velmedex.cloudcamera.model.camera.ParentDetailCamModel;
import com.velmedex.cloudcamera.model.camera.ParentObjModel;
import com.velmedex.cloudcamera.model.camera.PtzRequest;
import com.velmedex.cloudcamera.model.camera.StreamModel;
import com.velmedex.cloudcamera.model.camera.UpdateModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CameraService {

    @GET("services/management/find-all-camera")
    Call<ListCameraModel> getAllCamera();

    @POST("services/payment/by-bank-card")
    Call<BankModel> paymentBank(@Body BankRequest bankRequest);

    /**
     * Mobile-card payment answers with a BalanceModel, the same type AccountService.getBalance
     * returns, not a payment-specific model.
     */
    @POST("services/payment/by-mobile-card")
    Call<BalanceModel> paymentMobileCard(@Body MobileCardRequest mobileCardRequest);

    @GET("services/management/remove-camera")
    Call<BaseObjectModel<String>> removeCamera(@Query("camera-id") String cameraId);

    /**
     * These two tree views split cameras by whether a package was bought. The bunch-id variants
     * further down give the same split for one group and return the same ListCamInGroupBuyModel
     * type.
     */
    @GET("services/management/tree-view-not-buy-package")
    Call<ListCamInGroupBuyModel> getListCamNotBuy();

    @GET("services/management/tree-view-already-bought-package")
    Call<ListCamInGroupBuyModel> getListCamHasBuy();

    @GET("services/management/list-camera-tree-view")
    Call<ListCameraModel> getListCamTree();

    @GET("services/bunch/find-all")
    Call<ListGroupModel> getListGroup();

    @GET("services/management/find-camera-no-bunch")
    Call<ParentCamAddGroup> getListCamNoGroup();

    @POST("services/bunch/create")
    Call<BaseObjectModel<String>> createGroup(@Body GroupRequest groupRequest);

    /**
     * Group removal is a GET with the group id in the id query parameter, unlike create and
     * update, which post a GroupRequest.
     */
    @GET("services/bunch/remove")
    Call<BaseObjectModel<String>> removeGroup(@Query("id") String id);

    @POST("services/bunch/update")
    Call<BaseObjectModel<String>> updateGroup(@Body GroupRequest groupRequest);

    @POST("services/bunch/add-camera")
    Call<BaseObjectModel<String>> addCamToGroup(@Body AddCamToGroupRequest addCamToGroupRequest);

    @GET("services/management/list-camera-by-bunch-id")
    Call<ListCamInGroupModel> getCamInGroup(@Query("bunch-id") String bunchId);

    /**
     * Removing a camera from a group reuses AddCamToGroupRequest, so one request type describes
     * both directions of the move.
     */
    @POST("services/bunch/remove-camera")
    Call<BaseObjectModel<String>> removeCamInGroup(@Body AddCamToGroupRequest addCamToGroupRequest);

    @GET("services/management/find-camera-not-buy-package-by-bunch-id")
    Call<ListCamInGroupBuyModel> getCamNotBuyInGroup(@Query("bunch-id") String bunchId);

    @GET("services/management/find-camera-already-bought-package-by-bunch-id")
    Call<ListCamInGroupBuyModel> getCamHasBuyInGroup(@Query("bunch-id") String bunchId);

    @GET("services/model/find-all")
    Call<ParentObjModel> getAllModel();

    /**
     * Viettel and third-party cameras have separate add and update endpoints, each with its own
     * request type.
     */
    @POST("services/management/add-camera-viettel")
    Call<BaseObjectModel<String>> addCamViettel(@Body AddCamViettelRequest addCamViettelRequest);

    @POST("services/management/add-camera-third-party")
    Call<BaseObjectModel<String>> addCamOther(@Body AddCameraOtherRequest addCameraOtherRequest);

    @POST("services/management/update-camera-viettel")
    Call<BaseObjectModel<String>> updateCamViettel(@Body CameraViettelRequest urlCameraRequest);

    @POST("services/management/update-camera-third-party")
    Call<BaseObjectModel<String>> updateCamOther(@Body CameraOtherRequest cameraOtherRequest);

    @GET("services/management/detail-camera")
    Call<ParentDetailCamModel> detailCamera(@Query("camera-id") String cameraId);

    @GET("services/stream/live")
    Call<StreamModel> getStream(@Query("camera-id") String cameraId);

    /**
     * Live video can be fetched by camera id or by cloud id; both answer with the StreamModel that
     * getUrlRecord also returns for playback.
     */
    @GET("services/stream/live-by-cloud-id")
    Call<StreamModel> getStreamByCloudId(@Query("cloud-id") String cloudId);

    /**
     * The start and end times are plain strings, so their format is whatever the caller builds;
     * Retrofit URL-encodes them into the start-time and end-time query parameters.
     */
    @GET("services/stream/search-record")
    Call<ListRecoredModel> searchRecord(@Query("camera-id") String cameraId,
                                        @Query("start-time") String timeStart,
                                        @Query("end-time") String timeEnd);

    @GET("services/stream/playback")
    Call<StreamModel> getUrlRecord(@Query("record-id") String rocordId);

    /**
     * The whole list goes out as one body, so several package purchases are made in a single
     * request.
     */
    @POST("services/package/buy")
    Call<BaseObjectModel<String>> buyPackage(@Body List<BuyPackageModel> buyPackageModels);

    /**
     * Retrofit turns the float arguments into query strings with their plain string form, so a pan
     * of 0.5f is sent as pan=0.5.
     */
    @GET("services/ptz/move")
    Call<BaseObjectModel<String>> ptzControl(@Query("camera-id") String cameraId,
                                             @Query("pan") float pan,
                                             @Query("tilt") float tilt,
                                             @Query("zoom") float zoom);

    @POST("services/ptz/update")
    Call<BaseObjectModel<String>> updatePtz(@Body PtzRequest ptzRequest);
    @GET("services/application/check-update")
    Call<UpdateModel> checkUpdate(@Query("current-version") String version,
                                  @Query("os") String os);
}
