/*
 * Builds the Retrofit client for barcode lookups once and returns the cached instance afterwards.
 * Each request passes through header logging, then either a fixed 3-second sleep or a
 * pass-through, then an interceptor that adds the user_key header from remote config.
 * simulateDelay only matters on the first call, because later calls return the cached client
 * whatever they pass.
 */
package com.gallemex.barcodescannerforebay.result;

import android.os.SystemClock;

import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;

import retrofit2.Retrofit;

public class UpcClientFactory {

    private static Retrofit retrofitInstance;

    public static Retrofit createClient(boolean simulateDelay) {
        if (retrofitInstance == null) {

            Dispatcher dispatcher = new Dispatcher();
            // Allows one asynchronous request at a time; further calls wait in the dispatcher's
            // queue.
            dispatcher.setMaxRequests(1);

            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
            logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS);

            Interceptor delayInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // Blocks the calling thread for 3000 ms before the request proceeds.
                    SystemClock.sleep(3000);
                    Request request = chain.request();
                    return chain.proceed(request);
                }
            };

            Interceptor plainInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request);
                }
            };

            Interceptor apiKeyInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    // The key is read from remote config on every request, so a later config value
                    // applies without rebuilding the client.
                    String userKey = RemoteConfigHelper.getUpcItemDbUserKey();
                    return chain.proceed(request.newBuilder().addHeader("user_key", userKey).build());
                }
            };

            // Interceptors run in the order they are added, so logging sees the request before the
            // user_key header is attached.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(simulateDelay ? delayInterceptor : plainInterceptor)
                    .addInterceptor(apiKeyInterceptor)
                    .dispatcher(dispatcher)
                    .build();

            retrofitInstance = new Retrofit.Builder()
                    .baseUrl(System.getProperty("upc.lookup.base.url", "https://api.upcitemdb.com/prod/v1/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return retrofitInstance;
    }
}
