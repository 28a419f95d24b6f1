package com.selvenix.videostatusapp.service;

import android.os.Handler;
import android.os.Looper;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.VidStatusApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance, on the base URL held by the base_url string resource. Replies are
 * handed to the screens on the main thread.
 */
public class VidStatusClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(VidStatusApplication.getContext().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
