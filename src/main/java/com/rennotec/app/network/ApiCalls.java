/*
 * Wraps backend endpoints as static methods. Each one enqueues an asynchronous Retrofit call on
 * ApiClient.getApi() and turns the outcome into a callback on the caller's listener. Every method
 * splits the outcome the same three ways. A successful response passes response.body() to the
 * typed success callback. An unsuccessful response is parsed by ErrorResponse.parse and its
 * message goes to onError. A transport failure shows a short toast and then reports a fixed
 * connection-error string through onError. No state is kept between calls, and each method returns
 * before its listener is invoked.
 */
package com.rennotec.app.network;

import android.widget.Toast;

import com.rennotec.app.MyApp;
import com.rennotec.app.callback.InviteInfoListener;
import com.rennotec.app.callback.LatLngListener;
import com.rennotec.app.callback.LevelListener;
import com.rennotec.app.callback.MessageListener;
import com.rennotec.app.callback.ServerListListener;
import com.rennotec.app.callback.ServerListener;
import com.rennotec.app.callback.StatusListener;
import com.rennotec.app.callback.UpdateListener;
import com.rennotec.app.callback.UserListener;
import com.rennotec.app.model.InviteInfoModel;
import com.rennotec.app.model.LatLngModel;
import com.rennotec.app.model.LevelModel;
import com.rennotec.app.model.MessageModel;
import com.rennotec.app.model.Server;
import com.rennotec.app.model.Update;
import com.rennotec.app.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCalls {

    /**
     * Calls the sync endpoint with a fixed argument rather than one from the caller; the resulting
     * Update goes to onUpdate.
     */
    public static void checkUpdate(final UpdateListener listener) {

        ApiClient.getApi().sync("abc").enqueue(new Callback<Update>() {
            @Override
            public void onResponse(Call<Update> call, Response<Update> response) {

                // isSuccessful() is true only for HTTP 2xx codes; the body is forwarded as
                // Retrofit decoded it, so a listener may receive null for an empty 2xx body.
                if (response.isSuccessful()) {

                    listener.onUpdate(response.body());
                } else {

                    // Non-2xx responses never reach the success callback; the listener sees only
                    // the message ErrorResponse extracts from the response.
                    listener.onError(ErrorResponse.parse(response).getMessage());
                }


            }

            @Override
            public void onFailure(Call<Update> call, Throwable t) {

                // On a transport failure the user sees the toast and the listener also gets the
                // same text, so a listener that toasts its error string shows it twice.
                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * deviceId is forwarded to the login endpoint as is; the success path hands the resulting User
     * to onUser.
     */
    public static void login(final String deviceId, final UserListener listener) {

        ApiClient.getApi().login(deviceId).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                if (response.isSuccessful()) {

                    // Both login and register end in onUser, so a shared UserListener cannot tell
                    // from the callback which request produced the User.
                    listener.onUser(response.body());
                } else {

                    listener.onError(ErrorResponse.parse(response).getMessage());
                }


            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * Same contract as login, but against the register endpoint; both report through
     * UserListener.onUser.
     */
    public static void register(final String deviceId, final UserListener listener) {

        ApiClient.getApi().register(deviceId).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {

                    listener.onUser(response.body());
                } else {

                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * Fetches the level for deviceId. purchaseByCoupon reports through the same
     * LevelListener.onLevel callback.
     */
    public static void getLevel(final String deviceId, final LevelListener listener) {

        ApiClient.getApi().getLevel(deviceId).enqueue(new Callback<LevelModel>() {
            @Override
            public void onResponse(Call<LevelModel> call, Response<LevelModel> response) {

                if (response.isSuccessful()) {

                    listener.onLevel(response.body());
                } else {

                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<LevelModel> call, Throwable t) {

                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * Sends the email to the forgot-password endpoint as given; the server's MessageModel reply
     * goes to onMessage.
     */
    public static void forgotPassword(final String email, final MessageListener listener) {

        ApiClient.getApi().forgotPassword(email).enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {

                if (response.isSuccessful()) {

                    listener.onMessage(response.body());
                } else {

                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<MessageModel> call, Throwable t) {

                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * Returns the full server list through onServersLoaded; CountryActivity.onRefresh passes the
     * stored token here and saves the result into the server pool.
     */
    public static void getUserServers(final String deviceId, final ServerListListener listener) {

        ApiClient.getApi().getUserServers(deviceId).enqueue(new Callback<ArrayList<Server>>() {
            @Override
            public void onResponse(Call<ArrayList<Server>> call, Response<ArrayList<Server>> response) {

                if (response.isSuccessful()) {

                    listener.onServersLoaded(response.body());
                } else {

                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Server>> call, Throwable t) {

                showToast("Network connection error.");
                listener.onError("Network connection error.");

            }
        });
    }

    /**
     * Follows the same success and error contract as the other user-scoped calls.
     */
    public static void getBestServer(final String deviceId, final ServerListener listener) {

        ApiClient.getApi().getBest(deviceId).enqueue(new Callback<Server>() {
            @Override
            public void onResponse(Call<Server> call, Response<Server> response) {

                if (response.isSuccessful()){

                    listener.onServer(response.body());
                } else {

                    listener.onError(ErrorResponse.parse(response).getMessage());
                }


            }

            @Override
            public void onFailure(Call<Server> call, Throwable t) {
                showToast("Network connection error.");
                listener.onError("Network connection error.");



            }
        });

    }

    /**
     * Looks up invite information by a numeric id; the decoded InviteInfoModel goes to
     * onInviteInfo.
     */
    public static void getInviteInfo(final int id, final InviteInfoListener listener) {
        ApiClient.getApi().getInviteInfo(id).enqueue(new Callback<InviteInfoModel>() {
            @Override
            public void onResponse(Call<InviteInfoModel> call, Response<InviteInfoModel> response) {
                if (response.isSuccessful()) {
                    listener.onInviteInfo(response.body());
                } else {
                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<InviteInfoModel> call, Throwable t) {
                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * The response type is Void, so success carries no data and is reported only as onSuccess();
     * id and code are sent in that order.
     */
    public static void setInviter(final int id, final String code, final StatusListener listener) {
        ApiClient.getApi().setInviter(id, code).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess();
                } else {
                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    /**
     * deviceId and coupon are passed to the coupon endpoint in this order. The updated level comes
     * back through onLevel.
     */
    public static void purchaseByCoupon(final String deviceId, final String coupon, final LevelListener listener) {
        ApiClient.getApi().purchaseByCoupon(deviceId, coupon).enqueue(new Callback<LevelModel>() {
            @Override
            public void onResponse(Call<LevelModel> call, Response<LevelModel> response) {
                if (response.isSuccessful()) {
                    listener.onLevel(response.body());
                } else {
                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<LevelModel> call, Throwable t) {
                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }

    public static void getLatLng(final LatLngListener listener) {
        // Unlike the other calls, the request argument here is not supplied by the caller; it is
        // taken from a_2.e() at the moment the call is built.
        ApiClient.getApi().getLatLng(de.blinkt.openvpn.a.a_2.e()).enqueue(new Callback<LatLngModel>() {
            @Override
            public void onResponse(Call<LatLngModel> call, Response<LatLngModel> response) {
                if (response.isSuccessful()) {
                    listener.onLatLng(response.body());
                } else {
                    listener.onError(ErrorResponse.parse(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<LatLngModel> call, Throwable t) {
                showToast("Network connection error.");
                listener.onError("Network connection error.");
            }
        });
    }


    /**
     * Uses the application instance from MyApp as the toast context, so the helper needs no
     * Activity and can be called from any of the callbacks above.
     */
    private static void showToast(String toastText) {

        Toast.makeText(MyApp.getSharedInstance(), toastText, Toast.LENGTH_SHORT).show();
    }
}
