// Stand-in for bytedance Scene's com.bytedance.scene.Scene (com.bytedance.scene:scene, not served).
//
// How an activity hosts a root scene with this stand-in (the library's own GroupSceneUtility shape):
//
//     setContentView(R.layout.activity_main)            // holds a container view
//     GroupSceneUtility.setupWithActivity(this, MainScene::class.java)
//         .toView(R.id.xxx)                              // the container; android.R.id.content if left out
//         .build()                                       // -> GroupSceneDelegate (getGroupScene(), abandon())
//
// called from a FragmentActivity's onCreate. The root scene's view is added to that container and its
// lifecycle follows the activity's (created with it, started/resumed/paused/stopped with it, destroyed
// with it). A GroupScene's children live in views of the group (add(viewId, scene, tag)); a GroupScene
// shows the children it shows and hides (view GONE, stopped) the others.
//
// Only what the app calls is here: no navigation stack, no state saving, no animations.
package com.bytedance.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class Scene implements LifecycleOwner {
    /** Lifecycle states in order; a scene moves one step at a time. */
    protected enum State { NONE, CREATED, VIEW_CREATED, ACTIVITY_CREATED, STARTED, RESUMED }

    private Activity mActivity;
    private Scene mParentScene;
    private View mView;
    private Bundle mArguments;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private State mState = State.NONE;
    /** The view group this scene's view goes into when it is created; set by its parent or host. */
    private ViewGroup mContainer;

    public void setArguments(@Nullable Bundle arguments) {
        mArguments = arguments;
    }

    @Nullable
    public final Bundle getArguments() {
        return mArguments;
    }

    @Nullable
    public final Activity getActivity() {
        return mActivity;
    }

    @NonNull
    public final Activity requireActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("Scene " + this + " is not attached to an activity.");
        }
        return mActivity;
    }

    @Nullable
    public final Context getSceneContext() {
        return mActivity;
    }

    @NonNull
    public final Context requireSceneContext() {
        return requireActivity();
    }

    @NonNull
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireSceneContext());
    }

    @Nullable
    public final View getView() {
        return mView;
    }

    @Nullable
    public final Scene getParentScene() {
        return mParentScene;
    }

    @Nullable
    public final <T extends View> T findViewById(int id) {
        return mView == null ? null : mView.<T>findViewById(id);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    // ---- callbacks, in the order they run ----

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @NonNull
    public abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                      @Nullable Bundle savedInstanceState);

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    // ---- driving the lifecycle (parent GroupScene or host) ----

    @NonNull
    protected final State getState() {
        return mState;
    }

    /** For a GroupScene: puts a child under parent, its view to go into container. */
    protected static void attachChild(@NonNull Scene child, @NonNull Scene parent, @Nullable ViewGroup container) {
        child.attach(parent.requireActivity(), parent, container);
    }

    /** For a GroupScene: moves a child step by step to the target state. */
    protected static void moveChildToState(@NonNull Scene child, @NonNull State target) {
        child.moveToState(target);
    }

    final void attach(@NonNull Activity activity, @Nullable Scene parent, @Nullable ViewGroup container) {
        mActivity = activity;
        mParentScene = parent;
        mContainer = container;
    }

    final void moveToState(State target) {
        while (mState.ordinal() < target.ordinal()) {
            stepUp();
        }
        while (mState.ordinal() > target.ordinal()) {
            stepDown();
        }
    }

    /** One step up; a GroupScene moves its children after its own step. */
    protected void stepUp() {
        switch (mState) {
            case NONE:
                if (mLifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    mLifecycleRegistry = new LifecycleRegistry(this);
                }
                onCreate(null);
                mState = State.CREATED;
                break;
            case CREATED:
                View view = onCreateView(getLayoutInflater(), mContainer, null);
                mView = view;
                if (view.getParent() == null) {
                    mContainer.addView(view);
                }
                onViewCreated(view, null);
                mState = State.VIEW_CREATED;
                break;
            case VIEW_CREATED:
                onActivityCreated(null);
                mState = State.ACTIVITY_CREATED;
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                break;
            case ACTIVITY_CREATED:
                onStart();
                mState = State.STARTED;
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                break;
            case STARTED:
                onResume();
                mState = State.RESUMED;
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                break;
            default:
                break;
        }
    }

    /** One step down; a GroupScene moves its children before its own step. */
    protected void stepDown() {
        switch (mState) {
            case RESUMED:
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                onPause();
                mState = State.STARTED;
                break;
            case STARTED:
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                onStop();
                mState = State.ACTIVITY_CREATED;
                break;
            case ACTIVITY_CREATED:
            case VIEW_CREATED:
                if (mLifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                onDestroyView();
                if (mView != null && mView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
                mView = null;
                mState = State.CREATED;
                break;
            case CREATED:
                onDestroy();
                mState = State.NONE;
                break;
            default:
                break;
        }
    }
}
