/*
 * Lists the fragments that can be injected. ActivityBuilder installs this module in every activity
 * injector, so each fragment receives its fields from the graph of the activity that hosts it.
 */
package com.lorvizo.deviceconfigurator.di.builder

import com.lorvizo.deviceconfigurator.ui.home.StatusFragment
import com.lorvizo.deviceconfigurator.ui.settings.SettingsCategoryFragment
import com.lorvizo.deviceconfigurator.ui.settings.SettingsListItemsFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuilder {

    @ContributesAndroidInjector
    abstract fun bindSettingsCategoryFragment(): SettingsCategoryFragment

    @ContributesAndroidInjector
    abstract fun bindSettingsSystemFragment(): SettingsListItemsFragment

    @ContributesAndroidInjector
    abstract fun bindStatusFragment(): StatusFragment
}
