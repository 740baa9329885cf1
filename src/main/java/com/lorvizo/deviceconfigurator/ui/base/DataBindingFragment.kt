/*
 * Base for fragments with a bound layout and a view model: the view model is made once per
 * fragment, while binding is replaced on each onCreateView.
 */
package com.lorvizo.deviceconfigurator.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

/**
 * Creates its view model in onCreate and its bound layout in onCreateView.
 */
abstract class DataBindingFragment<VM : BaseViewModel, B : ViewDataBinding> : BaseFragment() {

    lateinit var viewModel: VM
    lateinit var binding: B

    abstract fun provideViewModel(): VM
    abstract fun provideLayoutId(): Int
    abstract fun provideLifecycleOwner(): LifecycleOwner

    override fun onCreate(savedInstanceState: Bundle?) {
        // DaggerFragment injects in onAttach, which runs before onCreate, so viewModelFactory is
        // already set here.
        super.onCreate(savedInstanceState)
        viewModel = provideViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, provideLayoutId(), container, false)
        return binding.root
    }
}
