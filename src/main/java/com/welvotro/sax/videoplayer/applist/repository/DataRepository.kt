/*
 * Turns the app-list request into LiveData: getModel builds the service from ApiClient's Retrofit,
 * enqueues the call and hands back a LiveData that the callback fills later. Each call sends its
 * own request and returns its own LiveData, so callers must keep and observe the one they got.
 */
package com.welvotro.sax.videoplayer.applist.repository

import androidx.lifecycle.MutableLiveData
import com.welvotro.sax.videoplayer.applist.api.APIInterface
import com.welvotro.sax.videoplayer.applist.api.ApiClient
import com.welvotro.sax.videoplayer.applist.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DataRepository {

    /**
     * Requests the app list; the LiveData gets the parsed body once it arrives. A failed call or an
     * error status hands nothing on.
     */
    fun getModel(): MutableLiveData<DataResponse> {
        val data = MutableLiveData<DataResponse>()
        ApiClient.getRetrofitInstance().create(APIInterface::class.java).getData()
            .enqueue(object : Callback<DataResponse> {
                override fun onResponse(call: Call<DataResponse>, response: Response<DataResponse>) {
                    // Retrofit may call back off the main thread, so the value is posted.
                    response.body()?.let { data.postValue(it) }
                }

                override fun onFailure(call: Call<DataResponse>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        // Returned while the request is still in flight, so its value stays null until a body
        // arrives.
        return data
    }
}
