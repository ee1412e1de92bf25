/*
 * Binds ChallengeIngFragment's six view fields to views in its inflated layout and clears them
 * again, acting as the Unbinder that the fragment keeps from onCreateView. The constructor looks
 * up each view by id; unbind nulls the fields, and the fragment's request handler checks them
 * before updating the UI.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ChallengeIngFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ChallengeIngFragment target;

    @UiThread
    public ChallengeIngFragment_ViewBinding(ChallengeIngFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has a different type.
        target.llayoutEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_empty, "field 'llayoutEmpty'", LinearLayout.class);
        target.recycleChallengeActive = Utils.findRequiredViewAsType(source, R.id.recycleview_challenge_active, "field 'recycleChallengeActive'", RecyclerView.class);
        target.llayoutActive = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_active, "field 'llayoutActive'", LinearLayout.class);
        target.recycleChallengePassive = Utils.findRequiredViewAsType(source, R.id.recycleview_challenge_passive, "field 'recycleChallengePassive'", RecyclerView.class);
        target.llayoutPassive = Utils.findRequiredViewAsType(source,R.id.llayout_challenge_passive,"field 'llayoutPassive'",LinearLayout.class);
        target.llayoutContent = Utils.findRequiredViewAsType(source,R.id.llayout_challenge_content,"field 'llayoutContent'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChallengeIngFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment detect a destroyed view through llayoutEmpty.
        target.llayoutEmpty = null;
        target.recycleChallengeActive = null;
        target.llayoutActive = null;
        target.recycleChallengePassive = null;
        target.llayoutPassive = null;
        target.llayoutContent = null;
    }
}
