// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves.
// Only what the app calls: a binding holds the root view of its layout.
package androidx.databinding

import android.view.View

abstract class ViewDataBinding(val root: View)
