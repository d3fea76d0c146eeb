package com.gallemex.barcodescannerforebay.result;

import android.os.SystemClock;

import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;

import e.b0;
import e.d0;
import e.p;
import e.w;
import e.z;

import java.io.IOException;

import retrofit2.t;

public class UpcClientFactory {

    private static t retrofitInstance;

    /**
     * Built once and cached. simulateDelay is read only on the first call; later calls get the
     * same client whatever they pass.
     */
    public static t createClient(boolean simulateDelay) {
        if (retrofitInstance == null) {

            p dispatcher = new p();
            dispatcher.j(1);

            e.i0.a.a logging = new e.i0.a.a();
            logging.b(e.i0.a.a.a_2.HEADERS);

            // Blocks the thread running the request for 3000 ms before forwarding it.
            w delayInterceptor = new w() {
                @Override
                public d0 intercept(w.a chain) throws IOException {
                    SystemClock.sleep(3000);
                    b0 request = chain.g();
                    return chain.a(request);
                }
            };

            w plainInterceptor = new w() {
                @Override
                public d0 intercept(w.a chain) throws IOException {
                    b0 request = chain.g();
                    return chain.a(request);
                }
            };

            w apiKeyInterceptor = new w() {
                @Override
                public d0 intercept(w.a chain) throws IOException {
                    b0 request = chain.g();
                    // Read on every request, so a changed remote config value reaches later calls
                    // without rebuilding the client.
                    String userKey = RemoteConfigHelper.getUpcItemDbUserKey();
                    return chain.a(request.h().a("user_key", userKey).b());
                }
            };

            z httpClient = new z.a()
                    .a(logging)
                    .a(simulateDelay ? delayInterceptor : plainInterceptor)
                    .a(apiKeyInterceptor)
                    .e(dispatcher)
                    .b();

            // The trailing slash lets the relative "lookup" path resolve under prod/v1/.
            retrofitInstance = new t.b_2()
                    .b("https://api.upcitemdb.com/prod/v1/")
                    .a(retrofit2.y.a.a.f())
                    .f(httpClient)
                    .d();
        }
        return retrofitInstance;
    }
}
