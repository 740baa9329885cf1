// Stand-in for the navigation-ui-ktx extension, which no registry here serves; hands on to
// navigation-ui 2.3.5.
@file:JvmName("BottomNavigationViewKt")

package androidx.navigation.ui

import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setupWithNavController(navController: NavController) =
    NavigationUI.setupWithNavController(this, navController)
