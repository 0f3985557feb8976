/*
 * Shows a full-screen splash, loads remote settings from Firestore into AppState unless a VPN is
 * already active, and then routes to the next screen. With an active VPN it opens HomeActivity at
 * once. Otherwise, after a one-second delay, a first run goes to WelcomeActivity and later runs
 * log in with the device ID before opening HomeActivity. A failed login repeats the delayed step,
 * so the splash stays until a login succeeds.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.rennotec.app.R;
import com.rennotec.app.data.AppData;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.callback.UserListener;
import com.rennotec.app.util.AppConfig;
import com.rennotec.app.firebase.AppState;
import com.rennotec.app.firebase.TopicSubscriber;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.model.User;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.Iterator;
import java.util.Map;

public class SplashActivity extends CustomActivity {
    private Handler handler;

    public SplashActivity() {
        // A Handler built with no Looper uses the constructing thread's Looper, so the delayed
        // runnable runs on the UI thread.
        this.handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; called later, it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TopicSubscriber.subscribe("message");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_splash);

        // When VpnStatus.isVPNActive() is true, the remote settings are not loaded at all.
        if(VpnStatus.isVPNActive()) {
            navigateNext();
        } else {
            checkServerConfig();
        }
    }

    private void checkServerConfig() {
        // Reads every document in the collection. Success and failure both continue to
        // navigateNext, so a failed read only leaves AppState's fields as they were.
        FirebaseFirestore.getInstance().collection("rennotec").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            public void onComplete(Task<QuerySnapshot> task) {
                if(task.isSuccessful()) {
                    Iterator<QueryDocumentSnapshot> iterator = task.getResult().iterator();

                    // Only the first document holds the configuration
                    if(iterator.hasNext()) {
                        QueryDocumentSnapshot document = iterator.next();
                        Log.v(">>", document.getId() + " => " + document.getData());
                        Map<String, Object> mapData = document.getData();
                        // The casts throw if a field has a different type, and missing fields
                        // store null.
                        AppState.serverUrl = (String)mapData.get("server_url");
                        AppState.serverUrlHttps = (String)mapData.get("server_url_https");
                        // Firestore returns whole numbers as Long, which is why these two fields
                        // are cast to Long.
                        AppState.version = (Long)mapData.get("version");
                        AppState.supportPhone = (String)mapData.get("whatsapp");
                        AppState.flagHttps = (Long)mapData.get("flag_https");
                    }

                    // Also reached when the collection is empty, in which case AppState is left
                    // unchanged.
                    navigateNext();
                } else {
                    Log.v(">>", "Error getting documents.", task.getException());
                    navigateNext();
                }
            }
        });
    }

    private void navigateNext() {
        // The VPN check runs on every call, including retries after a failed login. With an active
        // VPN, HomeActivity opens without finishing this screen.
        if(VpnStatus.isVPNActive()) {
            openActivity(HomeActivity.class);
        } else {
            // Waits 1000 ms before deciding between the welcome screen and login.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if(AppData.isFirstRun()) {
                        // The splash finishes before the next screen opens, so back from there
                        // does not return here.
                        finish();
                        openActivity(WelcomeActivity.class);
                    } else {
                        ApiCalls.login(AppConfig.getDeviceId(), new UserListener() {
                            @Override
                            public void onUser(User user) {
                                AppData.setUser(user);
                                finish();
                                openActivity(HomeActivity.class);
                            }

                            @Override
                            public void onError(String error) {
                                // A failed login calls navigateNext again, which waits another
                                // second and retries. The shown code sets no retry limit.
                                navigateNext();
                            }
                        });
                    }
                }
            }, 1000L);
        }
    }
}
