package cn.drarovik.ccstudentsclient.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first: screens add themselves on create and remove themselves on
 * destroy, so others can close them by class or all at once.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open activity, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
        activities.clear();
    }
}
