/*
 * Checks the permission screen opened through its router path with a PermissionModel that asks for
 * audio recording and storage. On start, the screen must request exactly those two permissions, in
 * that order. The result then grants the first and denies the second. The screen must post one
 * PermissionEvent on the default EventBus whose model has only recordaudio set, and then finish.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.Manifest
import android.content.pm.PackageManager
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.maodou.enlightenmentcourse.PermissionEvent
import com.ixtavan.maodou.enlightenmentcourse.PermissionModel
import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission screen, opened by its route with a model, asks for what the model names, posts the answer and closes. */
@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest {

    @Test
    fun thePermissionScreenAsksForWhatItsModelNamesPostsTheAnswerAndCloses() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        ARouter.getInstance().build(RouterPath.PERMISSION_ACTIVITY)
            .withParcelable(PermissionActivity.PERMISSION_KEY, PermissionModel(recordaudio = true, storage = true)).navigation(home)
        val screen = open<PermissionActivity>(nextStartedActivity())
        val asked = shadowOf(screen).lastRequestedPermission
        // recordaudio maps to RECORD_AUDIO and storage to WRITE_EXTERNAL_STORAGE, in this order.
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        val answers = mutableListOf<PermissionModel>()
        // Registered after the request and before the result, so the only event caught is the
        // answer.
        EventBus.getDefault().register(object {
            @Subscribe fun onAnswer(event: PermissionEvent) { answers.add(event.model) }
        })
        // Results are given by index: RECORD_AUDIO is granted and WRITE_EXTERNAL_STORAGE is
        // denied.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // Exactly one event arrives, and its model keeps only the granted permission.
        assertEquals(listOf(PermissionModel(recordaudio = true)), answers)
        assertTrue(screen.isFinishing)
        server.stop()
    }
}
