/*
 * Builds one shared Retrofit client and, on first use, an implementation of the Interface service.
 * getRetrofit sets up an OkHttp client with 15-second read and connect timeouts and a logging
 * interceptor. It limits TLS trust to a certificate loaded from a raw resource, then points
 * Retrofit at the base URL from Urls with a Gson converter. getApi reuses that Retrofit instance,
 * and ErrorResponse takes its converter from it too.
 */
package com.rennotec.app.network;

import com.rennotec.app.MyApp;
import com.rennotec.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Both fields are created on first use and never reset, so the base URL and TLS setup are
     * fixed from the first call on.
     */
    private static Retrofit retrofit;
    private static Interface api;

    public static Interface getApi() {
        if (api == null) {
            // getRetrofit returns the cached instance if it already exists, so this line does not
            // build a second client.
            retrofit = getRetrofit();
            api = retrofit.create(Interface.class);
        }
        return api;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // At level NONE the interceptor logs nothing; a higher level would print request and
            // response details.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS);
            InputStream inputStream = null;
            try {
                // Trust only the certificate bundled in res/raw
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Resources come from MyApp.getInstance(), so the application instance must exist
                // before the first API call.
                inputStream = MyApp.getInstance().getResources().openRawResource(R.raw.cert);
                Certificate ca = cf.generateCertificate(inputStream);

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null arguments creates an empty key store, so it holds only the one
                // certificate added next.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Trust managers built from this store accept only server chains that lead to that
                // one certificate.
                tmf.init(keyStore);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean the client presents no certificate of its own, and a null
                // random source means the default is used.
                sslContext.init(null, tmf.getTrustManagers(), null);
                client.sslSocketFactory(sslContext.getSocketFactory());
                client.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to OkHttp's standard check that the hostname matches the
                        // server certificate.
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    }
                });

            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } finally {
                // Closes the resource stream both after success and after any of the caught
                // failures.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The base URL is read once here; later changes returned by Urls do not reach this
            // cached instance.
            retrofit = new Retrofit.Builder()
                    .baseUrl(de.blinkt.openvpn.utils.Urls.getBaseUrl())
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
