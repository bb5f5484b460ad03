/*
 * Configures one Retrofit client on the base address from resources. Gson turns JSON bodies into
 * objects, and the RxJava adapter lets service methods return Observable. providesService then
 * turns an interface such as RecipeService into a working client.
 */
package com.fentetro.nastarecipe.api;

import android.content.Context;

import com.fentetro.nastarecipe.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the recipe web service, whose address is R.string.api_base_url.
 */
public class ApiFactory {

    private final Retrofit mRetrofit;

    private ApiFactory(Context context) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Each call builds a fresh client; nothing is cached.
     */
    public static ApiFactory newInstance(Context context) {
        return new ApiFactory(context);
    }

    public <T> T providesService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
