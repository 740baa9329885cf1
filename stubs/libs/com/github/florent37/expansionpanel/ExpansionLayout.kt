// Stand-in for ExpansionPanel (com.github.florent37.expansionpanel), which no registry here serves.
// The app only inflates it and shows or hides it: a plain container for the section's rows.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpansionLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
