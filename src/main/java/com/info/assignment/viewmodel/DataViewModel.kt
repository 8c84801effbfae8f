/*
 * Loads a DataResponse LiveData from DataRepository once in init; getData returns null until init
 * has run.
 */
package com.info.assignment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welvotro.sax.videoplayer.applist.model.DataResponse
import com.welvotro.sax.videoplayer.applist.repository.DataRepository

class DataViewModel : ViewModel() {

    private var data: MutableLiveData<DataResponse>? = null
    private val dataRepository: DataRepository = DataRepository()

    fun init() {
        // Repeat calls keep the first LiveData, so existing observers are not left on a stale
        // instance.
        if (data != null) {
            return
        }

        data = dataRepository.getModel()
    }

    fun getData(): MutableLiveData<DataResponse>? {
        return data
    }

}
