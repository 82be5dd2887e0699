/*
 * A lazy singleton: the first getInstance call builds the Retrofit client with a Gson converter
 * and creates the ApiService proxy, and later calls return that same proxy. synchronized keeps two
 * threads from each building a client on the first call.
 */
package com.weldanix.kyserialportsslave.common.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Every endpoint of ApiService is an absolute URL, so the base
 * URL only has to be a valid one.
 */
public class RetrofitHelper {
    private static RetrofitHelper instance;
    private final ApiService api;

    private RetrofitHelper() {
        api = new Retrofit.Builder()
                .baseUrl("http://data.example:8188/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
