/*
 * Keeps open activities in a list in the order they were added, behind a lazily created singleton.
 * getActivity searches from the newest end, and finishActivity finishes every activity of the
 * class. Only getInstance is synchronized; the list itself has no locking.
 */
package com.velnetor.rylib.wallet.refresh;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet screens that are open, oldest first; BaseActivity adds and removes them.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest open screen of this class, or null.
     */
    public <T extends Activity> T getActivity(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The class must match exactly, so an instance of a subclass of cls is not found.
            if (activities.get(i).getClass() == cls) {
                return cls.cast(activities.get(i));
            }
        }
        return null;
    }

    public void finishActivity(Class<? extends Activity> cls) {
        // Loops over a copy, so the list can change while activities finish without a
        // ConcurrentModificationException, and every match is finished, not only the newest.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
