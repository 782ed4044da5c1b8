// Stand-in for bytedance Scene's com.bytedance.scene.GroupSceneUtility (com.bytedance.scene:scene, not
// served): hosts a root GroupScene in a view of a FragmentActivity (see Scene.java):
//     GroupSceneUtility.setupWithActivity(activity, MainScene::class.java).toView(R.id.container).build()
// The root scene is made from its class (public no-argument constructor), its view goes into the view
// toView names (android.R.id.content by default), and its lifecycle follows the activity's.
package com.bytedance.scene;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.scene.group.GroupScene;

public final class GroupSceneUtility {
    private GroupSceneUtility() {
    }

    @NonNull
    public static Builder setupWithActivity(@NonNull Activity activity, @NonNull Class<? extends GroupScene> rootScene) {
        return new Builder(activity, rootScene);
    }

    public static final class Builder {
        private final Activity mActivity;
        private final Class<? extends GroupScene> mRootSceneClazz;
        @Nullable
        private Bundle mRootSceneArguments;
        @IdRes
        private int mIdRes = android.R.id.content;

        private Builder(@NonNull Activity activity, @NonNull Class<? extends GroupScene> rootSceneClazz) {
            mActivity = activity;
            mRootSceneClazz = rootSceneClazz;
        }

        @NonNull
        public Builder rootSceneArguments(@Nullable Bundle rootSceneArguments) {
            mRootSceneArguments = rootSceneArguments;
            return this;
        }

        @NonNull
        public Builder toView(@IdRes int idRes) {
            mIdRes = idRes;
            return this;
        }

        @NonNull
        public GroupSceneDelegate build() {
            if (!(mActivity instanceof LifecycleOwner)) {
                throw new IllegalArgumentException("The activity must be a LifecycleOwner (a FragmentActivity)");
            }
            final GroupScene scene;
            try {
                scene = mRootSceneClazz.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't make " + mRootSceneClazz.getName(), e);
            }
            scene.setArguments(mRootSceneArguments);
            return new Host(mActivity, mIdRes, scene);
        }
    }

    /** Moves the root scene with the activity's lifecycle events. */
    private static final class Host implements GroupSceneDelegate, LifecycleEventObserver {
        private final Activity mActivity;
        private final int mIdRes;
        private GroupScene mScene;

        Host(Activity activity, int idRes, GroupScene scene) {
            mActivity = activity;
            mIdRes = idRes;
            mScene = scene;
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            switch (event) {
                case ON_CREATE:
                    // The root scene's callbacks always get a null savedInstanceState here, and
                    // nothing is saved or restored when the activity is recreated. The library's
                    // builder can restore the scene tree when restore is enabled.
                    ViewGroup container = mActivity.findViewById(mIdRes);
                    if (container == null) {
                        throw new IllegalArgumentException("No view with id " + mIdRes + " in the activity");
                    }
                    ((Scene) mScene).attach(mActivity, null, container);
                    ((Scene) mScene).moveToState(Scene.State.ACTIVITY_CREATED);
                    break;
                case ON_START:
                case ON_PAUSE:
                    ((Scene) mScene).moveToState(Scene.State.STARTED);
                    break;
                case ON_RESUME:
                    ((Scene) mScene).moveToState(Scene.State.RESUMED);
                    break;
                case ON_STOP:
                    ((Scene) mScene).moveToState(Scene.State.ACTIVITY_CREATED);
                    break;
                case ON_DESTROY:
                    abandon();
                    break;
                default:
                    break;
            }
        }

        @Nullable
        @Override
        public GroupScene getGroupScene() {
            return mScene;
        }

        @Override
        public void abandon() {
            if (mScene == null) {
                return;
            }
            ((LifecycleOwner) mActivity).getLifecycle().removeObserver(this);
            ((Scene) mScene).moveToState(Scene.State.NONE);
            mScene = null;
        }
    }
}
