/*
 * Declares the Retrofit calls the app makes to its backend. Each relative path is resolved against
 * the base URL that ApiClient sets, and Gson decodes each reply into a model class. Every POST
 * sends its arguments as form fields. All POSTs except sync and setToken ask for JSON with an
 * Accept header. Most calls identify the caller by device_id; setInviter and getInviteInfo use
 * user_id, and sync and forgotPassword use email. The two GET calls take a full URL instead of a
 * path.
 */
package com.rennotec.app.network;

import com.rennotec.app.model.BaseInfo;
import com.rennotec.app.model.InviteInfoModel;
import com.rennotec.app.model.LatLngModel;
import com.rennotec.app.model.LevelModel;
import com.rennotec.app.model.MessageModel;
import com.rennotec.app.model.Server;
import com.rennotec.app.model.Update;
import com.rennotec.app.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Interface {

    /**
     * register and login send the same device_id field, and both decode into User, filling token,
     * id and the levels from matching JSON keys.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/register")
    Call<User> register(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/login")
    Call<User> login(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @POST("api/sync")
    Call<Update> sync(
            @Field("email") String email
    );

    /**
     * A Void call discards any response body, so the caller sees only whether the request
     * succeeded.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/setInviter")
    Call<Void> setInviter(
            @Field("user_id") int user_id,
            @Field("invit_code") String invit_code
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/getInviteInfo")
    Call<InviteInfoModel> getInviteInfo(
            @Field("user_id") int user_id
    );


    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/forgotPassword")
    Call<MessageModel> forgotPassword(
            @Field("email") String email
    );

    /**
     * getServers and getUserServers send the same field and decode the same list type; only the
     * path differs.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/getServers")
    Call<ArrayList<Server>> getServers(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/getUserServers")
    Call<ArrayList<Server>> getUserServers(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/getBest")
    Call<Server> getBest(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/connect")
    Call<Server> connect(
            @Field("device_id") String deviceId,
            @Field("server_id") int serverId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/disconnect")
    Call<Server> disconnect(
            @Field("device_id") String deviceId,
            @Field("server_id") int serverId
    );

    /**
     * getLevel, purchase, purchaseByCoupon and cancelPurchase all decode into LevelModel, which
     * exposes one integer level.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/getLevel")
    Call<LevelModel> getLevel(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/purchase")
    Call<LevelModel> purchase(
            @Field("device_id") String deviceId,
            @Field("sku") String skuId,
            @Field("purchaseToken") String purchaseToken
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/purchaseByCoupon")
    Call<LevelModel> purchaseByCoupon(
            @Field("device_id") String deviceId,
            @Field("coupon") String coupon
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/cancelPurchase")
    Call<LevelModel> cancelPurchase(
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @POST("api/setToken")
    Call<Void> setToken(
            @Field("device_id") String deviceId,
            @Field("token") String token
    );

    @GET
    Call<BaseInfo> getFirebaseInfo(@Url String url);

    @GET
    Call<LatLngModel> getLatLng(@Url String url);
}
