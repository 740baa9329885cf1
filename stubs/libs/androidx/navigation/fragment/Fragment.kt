// Stand-in for the navigation-fragment-ktx extension, which no registry here serves; hands on to
// navigation-fragment 2.3.5.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
