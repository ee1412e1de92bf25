/*
 * Collects the status bar and navigation bar background views from an activity's decor and pairs
 * each with its system transition name, for use as shared elements in an activity scene
 * transition.
 */
package cn.drarovik.ccstudentsclient.common.widget;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared elements for a scene transition: the system bar backgrounds, so they do not flash
 * while the next screen animates in.
 */
public class TransitionHelper {
    @SuppressWarnings("unchecked")
    public static Pair<View, String>[] createSafeTransitionParticipants(Activity activity, boolean includeStatusBar) {
        View decor = activity.getWindow().getDecorView();
        List<Pair<View, String>> participants = new ArrayList<>();
        // Either view can be absent for a given window, so each is added only when found, and the
        // returned array may be empty.
        View statusBar = includeStatusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
        if (statusBar != null) {
            participants.add(new Pair<>(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);
        if (navBar != null) {
            participants.add(new Pair<>(navBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }
        return participants.toArray(new Pair[0]);
    }
}
