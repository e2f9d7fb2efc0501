/*
 * Keeps a lazily created singleton and a list of activities, so exit can finish every recorded
 * activity and then end the process.
 */
package com.ZENVONOR.JIAMI360;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Grows with each addActivity call; nothing here removes entries.
     */
    private List<Activity> activities = new ArrayList<>();
    private static App instance;

    private App() {
    }

    public static App getInstance() {
        if (instance == null) instance = new App();
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit(final Context cxt) {
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0); //安全退出
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
