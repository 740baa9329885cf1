/*
 * Injected view model that holds a ServiceNetwork and reports "ServiceNetwork" as its tag to
 * BaseViewModel.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork
import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel
import javax.inject.Inject

class SettingsServerViewModel @Inject constructor(
    private val serviceNetwork: ServiceNetwork
) : BaseViewModel(){

    override fun getTAG(): String = "ServiceNetwork"
}
