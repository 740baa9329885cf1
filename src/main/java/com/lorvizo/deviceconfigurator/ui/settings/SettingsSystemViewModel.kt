/*
 * Injected view model that holds a ServiceNetwork and exposes listParams, a MutableLiveData of
 * SettingView lists, for observers; it reports "ServiceNetwork" as its tag to BaseViewModel.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import androidx.lifecycle.MutableLiveData
import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork
import com.lorvizo.deviceconfigurator.di.net.response.SettingView
import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel
import javax.inject.Inject

class SettingsSystemViewModel @Inject constructor(
   private val serviceNetwork: ServiceNetwork
) : BaseViewModel() {

   private val TAG = "ServiceNetwork"
   val listParams = MutableLiveData<List<SettingView>>()

   override fun getTAG(): String = TAG


}
