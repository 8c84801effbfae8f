/*
 * Serializable value for one listed app; DataAdapter shows each one as a cell.
 */
package com.welvotro.sax.videoplayer.applist.model

import java.io.Serializable

class AppList(
    val id: Int,
    val title: String,
    val packageName: String,
    val imageurl: String
):Serializable
