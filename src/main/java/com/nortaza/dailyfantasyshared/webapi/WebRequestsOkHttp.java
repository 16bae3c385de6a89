/*
 * Sends optimizer input as a JSON POST to the server's optimizer endpoint through OkHttp and hands
 * the parsed OptimizerResponse to a FutureCallback. An OkHttp client is built for each call with
 * the platform's default trust store and a custom hostname verifier. The return value says only
 * whether the request was queued. The outcome arrives later on an OkHttp worker thread as either
 * an exception or a response. Failures while building the request go to the callback at once and
 * return false.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;
import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WebRequestsOkHttp {

    /**
     * callback may be null; each path checks it before calling onCompleted.
     */
    public static boolean WebOptimizeLineups(final Context context, OptimizerInput input, final FutureCallback<OptimizerResponse> callback) {
        try {
            // The request body comes from input.toJsonObject(), so that method decides the field
            // names the server receives.
            String json = input.toJsonObject().toString();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            Gson gson = new Gson();
            String str = gson.toJson(input);

            RequestBody body = RequestBody.create(JSON, json);

            // Install the platform's default trust manager
            final SSLContext sslContext;
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                trustManagerFactory.init((KeyStore) null);
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new java.security.SecureRandom());
                // Create an ssl socket factory with the default trust manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                // OkHttp needs the X509TrustManager behind the socket factory, so the first
                // default trust manager is passed alongside it.
                OkHttpClient client = new OkHttpClient.Builder()
                        .hostnameVerifier((hostname, session) -> {
                            // Only the dev server skips hostname verification
                            if (hostname.equals("dev.optimizer-one.example")) {
                                return true;
                            } else {
                                HostnameVerifier hv =
                                        HttpsURLConnection.getDefaultHostnameVerifier();
                                // Every other host gets the platform's standard hostname check.
                                return hv.verify(hostname, session);
                            }
                        })
                        .sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]).build();

                // The path is appended directly, so the base URL has to end with a slash.
                Request request = new Request.Builder()
                        .url(WebRequests.getBaseUrl(context) + "api/optimizer")
                        .post(body)
                        .build();

                Call call = client.newCall(request);
                // enqueue returns at once, and both callbacks run on an OkHttp background thread.
                // A FutureCallback that updates UI has to switch threads itself.
                call.enqueue(new Callback() {


                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Reached for connection errors, timeouts and cancellation; no response
                        // exists here.
                        Log.d("Web Optimizer", String.format("Weboptimizer e %s", e.toString()));

                        UtilityHelper.reportError("ERROR: GetMlbDingerReport Failed!");

                        if( callback != null) {
                            callback.onCompleted(e, null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {

                        if (response != null) {
                            Log.d("TAG", String.format("GetMlbDingerReport abc: %d", response.code()));
                        }
                        if (!response.isSuccessful()) {
                            // A 401 logs the user out through WebRequests.Logout before the
                            // callback gets the failure.
                            if (response.code() == 401) {
                                UtilityHelper.reportError("ERROR: GetMlbDingerReport Not Logged In!");
                                WebRequests.Logout(context);
                            } else {
                                UtilityHelper.reportError("ERROR: GetMlbDingerReport Failed!");
                            }

                            if (callback != null) {
                                callback.onCompleted(new IOException("Unexpected code " + response), null);
                            }
                            // Closing the body returns the connection to the pool; on success,
                            // string() reads and closes it.
                            response.close();

                            return;
                        }
                        try {
                            // The whole body is read into memory and parsed with a fresh Gson.
                            OptimizerResponse pitcherStatLines = new Gson().fromJson(response.body().string(), OptimizerResponse.class);
                            if (callback != null) {
                                callback.onCompleted(null, pitcherStatLines);
                            }
                        } catch (com.google.gson.JsonSyntaxException json_exc) {
                            // A malformed body reaches the callback as the JsonSyntaxException
                            // itself.
                            if(callback != null) {
                                callback.onCompleted(json_exc, null);
                            }
                        }
                    }

                });
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                // Rethrown so the outer catch reports it to the callback and returns false.
                throw e;
            }
        } catch (Exception e) {
            // Any exception before the call is queued ends here: no request is sent, the callback
            // receives the exception and the method returns false.
            e.printStackTrace();
            if (callback != null) {
                callback.onCompleted(e, null);
            }
            return false;
        }
        return true;
    }
}
