/*
 * Base for screens that pair a bound layout with a view model. Subclasses supply the layout id and
 * the view model, then use binding and viewModel after super.onCreate returns.
 */
package com.lorvizo.deviceconfigurator.ui.base

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.lorvizo.deviceconfigurator.util.showSnackbarShort
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * Injects the activity, binds its layout and creates its view model before the subclass's
 * onCreate body runs.
 */
abstract class DataBindingActivity<TViewModel : BaseViewModel, TBinding : ViewDataBinding> :
    DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: TViewModel
    lateinit var binding: TBinding

    abstract fun provideViewModel(): TViewModel
    abstract fun provideLayoutId(): Int
    abstract fun provideLifecycleOwner(): LifecycleOwner
    abstract fun getTAG(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate injects the activity, so viewModelFactory is set before provideViewModel
        // can use it.
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, provideLayoutId())
        // Created after the layout is bound. Reading viewModel or binding any earlier throws,
        // because both are lateinit.
        viewModel = provideViewModel()
    }

    fun showMessage(@StringRes id: Int) = showSnackbarShort(id)
}
