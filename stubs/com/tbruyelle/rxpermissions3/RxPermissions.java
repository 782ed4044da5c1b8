// Stand-in for RxPermissions 3 (com.github.tbruyelle:rxpermissions, not served): asks the system for
// runtime permissions through the activity and emits the user's answer once it comes.
package com.tbruyelle.rxpermissions3;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RxPermissions {
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** true once the user has granted every one of [permissions]. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One answer for each of [permissions]. */
    public Observable<Permission> requestEach(String... permissions) {
        return ask(permissions).flatMapIterable(answers -> answers);
    }

    /** One answer for all of [permissions]: granted if each is, a rationale if any has one. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return ask(permissions).map(answers -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : answers) {
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }

    private Observable<List<Permission>> ask(String[] permissions) {
        return Observable.create(emitter -> {
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("rxpermissions#" + REQUESTS.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get(0).unregister();
                        List<Permission> answers = new ArrayList<>();
                        for (String name : permissions) {
                            boolean granted = Boolean.TRUE.equals(result.get(name));
                            answers.add(new Permission(name, granted, !granted && activity.shouldShowRequestPermissionRationale(name)));
                        }
                        emitter.onNext(answers);
                        emitter.onComplete();
                    }));
            launcher.get(0).launch(permissions);
        });
    }
}
