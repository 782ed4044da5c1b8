/*
 * Counts started activities. The step from 0 to 1 fires the foreground listeners, and a stop that
 * brings the count to 0 fires the background listeners. A stop that reaches 0 during a
 * configuration change sets a flag instead, and the next start clears it without firing, so a
 * rotation produces neither event. The current activity is held weakly. getInstance creates and
 * registers the single instance on its first call, and later calls ignore their application
 * argument.
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities to tell when the app enters the foreground (first activity started)
 * and the background (last activity stopped, not for a configuration change), and which activity is
 * current.
 */
public class SessionManager implements Application.ActivityLifecycleCallbacks {
    private static SessionManager instance;

    /**
     * Copy-on-write lists let a listener be added while the listeners are being notified, without
     * a ConcurrentModificationException.
     */
    private final List<OnAppEnterForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<OnAppEnterBackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Never drops below 0: a stop with no counted start before it leaves the count at 0.
     */
    private int startedCount;
    /** Set when the last activity stopped only to be recreated, so its restart is no foreground entry. */
    private boolean changingConfigurations;

    public interface OnAppEnterForegroundListener {
        void onAppEnterForeground();
    }

    public interface OnAppEnterBackgroundListener {
        void onAppEnterBackground();
    }

    public static synchronized SessionManager getInstance(Application application) {
        if (instance == null) {
            instance = new SessionManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addOnAppEnterForegroundListener(OnAppEnterForegroundListener listener) {
        if (listener != null && !foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    public void addOnAppEnterBackgroundListener(OnAppEnterBackgroundListener listener) {
        if (listener != null && !backgroundListeners.contains(listener)) {
            backgroundListeners.add(listener);
        }
    }

    /** The last resumed activity, or null. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        boolean recreated = changingConfigurations;
        changingConfigurations = false;
        // The post-increment compares the old value. A step from 0 to 1 fires the listeners unless
        // the preceding stop was a recreation. A step from 1 to 2 never fires.
        if (startedCount++ == 0 && !recreated) {
            for (OnAppEnterForegroundListener listener : foregroundListeners) {
                listener.onAppEnterForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        // Example: rotating the only activity takes the count from 1 to 0 with
        // isChangingConfigurations true, so no background event fires. The recreated activity's
        // start then consumes the flag.
        if (startedCount == 0 && activity.isChangingConfigurations()) {
            changingConfigurations = true;
        } else if (startedCount == 0) {
            for (OnAppEnterBackgroundListener listener : backgroundListeners) {
                listener.onAppEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one, so destroying a hidden
        // activity keeps the reference to the visible one.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
