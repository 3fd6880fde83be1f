package com.melvitro.oko24.view_model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * [ViewModel] отображающий загрузку, и имеющий метод для запуска загрузки Запускает корутину в фоновом диспатчере
 * [loadResult]
 **/
open class LoadingViewModel<T> : BaseViewModel() {
    init {
        Log.i("ListFragmentTag", "Init LoadingViewModel")
    }
    
    /**Результат загрузки**/
    private val _result: MutableLiveData<T> = MutableLiveData()
    val result: LiveData<T> = _result
    
    /**true после окончания предыдущей загрузки**/
    private val _isLoading = MediatorLiveData<Boolean>().apply {
        value = false
    }
    val isLoading: LiveData<Boolean> = _isLoading
    
    /**
     * Запускает корутину в фоновом диспатчере
     * @param loader метод загрузчика
     **/
    protected fun loadResult(loader: suspend () -> T?) {
        launchInBackGround {
            // Both states are posted. For a fast loader, true and false may coalesce, and
            // observers may never see true.
            _isLoading.postValue(true)
            // A null result from loader is posted as is.
            _result.postValue(loader())
            _isLoading.postValue(false)
        }
    }
    
    /**
     * Запускает корутину в фоновом диспатчере, результат не записывается в [result]
     **/
    protected fun loadWithoutResult(loader: suspend () -> Unit) {
        launchInBackGround {
            _isLoading.postValue(true)
            loader()
            _isLoading.postValue(false)
        }
    }
    
    /**
     * Sets result directly without changing isLoading.
     */
    protected fun postResult(result: T?) {
        _result.postValue(result)
    }
}
