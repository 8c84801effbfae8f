/*
 * Lazily builds one Retrofit instance with Gson conversion and returns that same instance on later
 * calls.
 */
package com.welvotro.sax.videoplayer.applist.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    var BASE_URL = "http://apps.example/"
    private var retrofit: Retrofit? = null

    fun getRetrofitInstance(): Retrofit {
        // BASE_URL is read only at this first build, so later changes to it do not reach the
        // cached client.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
