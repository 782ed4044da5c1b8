// Stand-in for bytedance Scene's com.bytedance.scene.group.GroupScene (com.bytedance.scene:scene, not
// served): a Scene that holds child scenes in views of its own layout. A child follows the group's
// lifecycle while it is shown; a hidden child's view is GONE and the child is stopped. See Scene.java for
// how an activity hosts a root scene.
package com.bytedance.scene.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.scene.Scene;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupScene extends Scene {
    private static final class Child {
        final Scene scene;
        final int viewId;
        final String tag;
        boolean showing = true;

        Child(Scene scene, int viewId, String tag) {
            this.scene = scene;
            this.viewId = viewId;
            this.tag = tag;
        }
    }

    private final List<Child> mChildren = new ArrayList<>();

    @NonNull
    @Override
    public abstract ViewGroup onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                           @Nullable Bundle savedInstanceState);

    /** Adds a shown child whose view goes into the group's view with id viewId. */
    public final void add(@IdRes int viewId, @NonNull Scene scene, @NonNull String tag) {
        if (find(scene) != null) {
            throw new IllegalArgumentException("Scene " + scene + " is already added");
        }
        if (findSceneByTag(tag) != null) {
            throw new IllegalArgumentException("Tag " + tag + " is already used");
        }
        Child child = new Child(scene, viewId, tag);
        mChildren.add(child);
        sync(child);
    }

    public final void remove(@NonNull Scene scene) {
        Child child = find(scene);
        if (child != null) {
            moveChild(child, State.NONE);
            mChildren.remove(child);
        }
    }

    public final void show(@NonNull Scene scene) {
        Child child = require(scene);
        child.showing = true;
        sync(child);
    }

    public final void hide(@NonNull Scene scene) {
        Child child = require(scene);
        child.showing = false;
        sync(child);
    }

    @Nullable
    public final <T extends Scene> T findSceneByTag(@NonNull String tag) {
        for (Child child : mChildren) {
            if (child.tag.equals(tag)) {
                @SuppressWarnings("unchecked") T scene = (T) child.scene;
                return scene;
            }
        }
        return null;
    }

    public final boolean isAdded(@NonNull Scene scene) {
        return find(scene) != null;
    }

    public final boolean isShowing(@NonNull Scene scene) {
        Child child = find(scene);
        return child != null && child.showing;
    }

    @NonNull
    public final List<Scene> getSceneList() {
        List<Scene> list = new ArrayList<>();
        for (Child child : mChildren) {
            list.add(child.scene);
        }
        return list;
    }

    @Override
    protected void stepUp() {
        super.stepUp();
        for (Child child : new ArrayList<>(mChildren)) {
            sync(child);
        }
    }

    @Override
    protected void stepDown() {
        State below = State.values()[getState().ordinal() - 1];
        for (Child child : new ArrayList<>(mChildren)) {
            moveChild(child, min(target(child), below));
        }
        super.stepDown();
    }

    private State target(Child child) {
        // A child's view can only exist once the group's view does; a hidden child stays stopped.
        return child.showing ? getState() : min(getState(), State.ACTIVITY_CREATED);
    }

    private void sync(Child child) {
        moveChild(child, target(child));
    }

    private void moveChild(Child child, State target) {
        if (target != State.NONE) {
            View view = getView();
            ViewGroup container = view == null ? null : (ViewGroup) view.findViewById(child.viewId);
            if (container == null && target.ordinal() >= State.VIEW_CREATED.ordinal()) {
                throw new IllegalArgumentException("No view with id " + child.viewId + " in " + this);
            }
            attachChild(child.scene, this, container);
        }
        moveChildToState(child.scene, target);
        if (child.scene.getView() != null) {
            child.scene.getView().setVisibility(child.showing ? View.VISIBLE : View.GONE);
        }
    }

    private static State min(State a, State b) {
        return a.ordinal() <= b.ordinal() ? a : b;
    }

    @Nullable
    private Child find(Scene scene) {
        for (Child child : mChildren) {
            if (child.scene == scene) {
                return child;
            }
        }
        return null;
    }

    private Child require(Scene scene) {
        Child child = find(scene);
        if (child == null) {
            throw new IllegalArgumentException("Scene " + scene + " is not added");
        }
        return child;
    }
}
