/*
 * Empty view model for the logs screen that only supplies its fixed tag.
 */
package com.lorvizo.deviceconfigurator.ui.logs

import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel

class LogsViewModel : BaseViewModel() {
    override fun getTAG(): String = "LogsViewModel"
}
