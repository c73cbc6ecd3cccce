/*
 * Holds one process-wide Retrofit instance, created lazily through the holder class, and turns
 * service interfaces into implementations; build must be called before create.
 */
package com.renronix.lib.net;

import retrofit2.Retrofit;

public class RetrofitClientProxy {
    private Retrofit mRetrofit;

    private static class SingletonHolder {
        private static final RetrofitClientProxy INSTANCE = new RetrofitClientProxy();
    }

    public static RetrofitClientProxy getProxy() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces any earlier instance and returns this, so build and create can be chained.
     */
    public RetrofitClientProxy build(Retrofit.Builder retrofitBuilder) {
        this.mRetrofit = retrofitBuilder.build();
        return this;
    }

    public <T> T create(Class<T> service) {
        if (mRetrofit == null) {
            throw new RuntimeException("Retrofit not init");
        }
        return mRetrofit.create(service);
    }
}
