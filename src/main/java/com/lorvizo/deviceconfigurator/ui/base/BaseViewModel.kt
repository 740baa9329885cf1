package com.lorvizo.deviceconfigurator.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Subscriptions added to compositeDisposable end when the view model is cleared.
 */
abstract class BaseViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    abstract fun getTAG(): String

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
