/*
 * Builds one Retrofit HttpService and caches it in static fields. The service posts a form-encoded
 * "info" field to a path given on each call and parses each reply with fastjson into a
 * Code<AccountLogin>. HttpQuery builds the service again whenever KyzhHttpUrl.BASE_URL has changed
 * since the last build.
 */
package com.tellerel.sdk2.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.beans.Code;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class NetCon {
    public interface HttpService {
        @FormUrlEncoded
        @POST
        Call<Code<AccountLogin>> loginResult(@Url String url, @Field("info") String info);
    }

    private static HttpService service;
    private static String serviceUrl;

    /** The service for KyzhHttpUrl.BASE_URL; its callbacks run on the main thread. */
    public static HttpService HttpQuery() {
        // Comparing against the URL of the last build lets a run point BASE_URL elsewhere later,
        // as the tests do, without keeping a stale service.
        if (service == null || !KyzhHttpUrl.BASE_URL.equals(serviceUrl)) {
            serviceUrl = KyzhHttpUrl.BASE_URL;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(HttpService.class);
        }
        return service;
    }
}
