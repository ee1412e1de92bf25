package cn.drarovik.ccstudentsclient.business.widget;

import android.view.View;

/** Click inside a list row: the clicked view and the row's position. */
public interface OnCustomListener {
    void onCustomerListener(View view, int position);
}
