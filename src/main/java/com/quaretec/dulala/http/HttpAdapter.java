/*
 * Builds one Retrofit client for HttpApis on first use and returns that same instance on every
 * later call. Gson turns the reply bodies into Java objects.
 */
package com.quaretec.dulala.http;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpAdapter {
    private static HttpApis service;

    public static HttpApis getService() {
        if (service == null) {
            // Needs DllApplication.onCreate to have run, because the base URL is read from its
            // resources.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DllApplication.getInstance().getString(R.string.base_url))
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            service = retrofit.create(HttpApis.class);
        }
        return service;
    }
}
