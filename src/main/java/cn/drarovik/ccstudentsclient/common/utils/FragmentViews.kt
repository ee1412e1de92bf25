package cn.drarovik.ccstudentsclient.common.utils

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's view; support-fragment 28 has no requireView() of its own. */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
