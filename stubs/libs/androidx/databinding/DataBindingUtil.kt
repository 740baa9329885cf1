// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves.
// A layout named like activity_main binds to <package>.databinding.ActivityMainBinding, the
// class the data-binding compiler would generate for it; that class takes the layout's root view.
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {

    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return bind(content.getChildAt(0), layoutId)
    }

    @JvmStatic
    fun <T : ViewDataBinding> inflate(
        inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean
    ): T {
        val root = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent?.addView(root)
        return bind(root, layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(root: View, layoutId: Int): T {
        val resources = root.context.resources
        val className = resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
        val bindingClass = Class.forName("${resources.getResourcePackageName(layoutId)}.databinding.$className")
        return bindingClass.getConstructor(View::class.java).newInstance(root) as T
    }
}
