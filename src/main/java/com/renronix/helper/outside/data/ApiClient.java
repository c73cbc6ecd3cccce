/*
 * Lazily builds one shared ApiService: an OkHttp client with two interceptors feeds a Retrofit
 * builder, and RetrofitClientProxy turns that builder into the service stored in sApiService.
 * getInstance is synchronized, so concurrent first calls build it only once; getApi and
 * getApiService just delegate to it. On each request the first interceptor reads the current user
 * JSON from WmApp and, when it is not empty, URL-encodes it into the userJson header before
 * ProtocolInterceptor runs.
 */
package com.renronix.helper.outside.data;

import com.renronix.helper.outside.WmApp;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.RetrofitClientProxy;
import com.renronix.lib.net.interceptor.ProtocolInterceptor;
import com.wm.wmcommon.util.URL;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one way the screens reach ApiService. Retrofit is built on first use, against the server
 * root of URL.BASE_URL (".../app-server/vc" gives ".../app-server/"), and handed to
 * RetrofitClientProxy so that ContractClient shares it. Each request carries the signed-in user.
 */
public class ApiClient {
    /**
     * Header name under which the interceptor writes the encoded user JSON.
     */
    public static final String USER_HEADER = "userJson";
    private static ApiService sApiService;

    public static synchronized ApiService getInstance() {
        if (sApiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder request = chain.request().newBuilder();
                            // Read when each request is made rather than when the client is built,
                            // so a login or logout after the build still changes the header.
                            String userJson = WmApp.getInstance().getUserJson();
                            if (StrUtils.isNotEmpty(userJson)) {
                                // URL-encoding keeps quotes, braces and non-ASCII characters out
                                // of the raw header value; for example {"a":1} is sent as
                                // %7B%22a%22%3A1%7D.
                                request.header(USER_HEADER, encode(userJson));
                            }
                            return chain.proceed(request.build());
                        }
                    })
                    .addInterceptor(new ProtocolInterceptor())
                    .build();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(URL.BASE_URL.substring(0, URL.BASE_URL.lastIndexOf('/') + 1))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            sApiService = RetrofitClientProxy.getProxy().build(builder).create(ApiService.class);
        }
        return sApiService;
    }

    public static ApiService getApi() {
        return getInstance();
    }

    public static ApiService getApiService() {
        return getInstance();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected; the
            // exception is rethrown unchecked so that encode can be called inside intercept.
            throw new IllegalStateException(e);
        }
    }
}
