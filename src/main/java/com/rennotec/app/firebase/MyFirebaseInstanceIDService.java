/*
 * Uploads each new Firebase instance ID token when Firebase refreshes it. The token is sent
 * together with the device id from AppConfig through the API client's asynchronous call. A failed
 * upload is only logged and is not retried.
 */
package com.rennotec.app.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rennotec.app.network.ApiClient;
import com.rennotec.app.util.AppConfig;
import com.rennotec.app.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the token with this device's id; the reply carries nothing to read.
     */
    private void sendRegistrationToServer(String token) {
        ApiClient.getApi().setToken(AppConfig.getDeviceId(), token).enqueue(new Callback<Void>() {
            // Retrofit calls onResponse for any HTTP reply, error statuses included, so a
            // server-side rejection is ignored silently. Only transport failures reach onFailure
            // below.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.logError("FCM", "Token not sent: " + t.getMessage());
            }
        });
    }
}
