/*
 * Gson target whose "data" JSON field fills data; reading data before it is assigned throws.
 */
package com.welvotro.sax.videoplayer.applist.model

import com.google.gson.annotations.SerializedName

class DataResponse {
    @SerializedName("data")
    lateinit var data: AppData
}
