/*
 * Gson target for a JSON object whose "applist" array becomes a list of AppList entries.
 */
package com.welvotro.sax.videoplayer.applist.model

import com.google.gson.annotations.SerializedName

class AppData {
    /**
     * Gson leaves this null when the "applist" key is missing.
     */
    @SerializedName("applist")
    var applist: List<AppList>? = null
}
