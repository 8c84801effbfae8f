/*
 * Retrofit service with one GET call whose JSON body Gson parses into DataResponse.
 */
package com.welvotro.sax.videoplayer.applist.api

import com.welvotro.sax.videoplayer.applist.model.DataResponse
import retrofit2.Call
import retrofit2.http.GET

interface APIInterface {
    @GET("apis/app_list.json")
    fun getData(): Call<DataResponse>
}
