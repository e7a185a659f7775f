package com.galmevex.core;

import android.app.Activity;

import com.galmevex.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's open screens, oldest first: logout closes them all, backHome all but the home screen.
 */
public class ActivitysManager {

    private static final ActivitysManager INSTANCE = new ActivitysManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivitysManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void killAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void backHome() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof HomeActivity)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
