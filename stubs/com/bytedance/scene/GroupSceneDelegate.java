// Stand-in for bytedance Scene's com.bytedance.scene.GroupSceneDelegate (com.bytedance.scene:scene, not
// served): what GroupSceneUtility.setupWithActivity(...).build() returns. See Scene.java.
package com.bytedance.scene;

import androidx.annotation.Nullable;

import com.bytedance.scene.group.GroupScene;

public interface GroupSceneDelegate {
    /** The root scene, or null once abandoned. */
    @Nullable
    GroupScene getGroupScene();

    /** Takes the root scene down (its view leaves the container) and stops following the activity. */
    void abandon();
}
