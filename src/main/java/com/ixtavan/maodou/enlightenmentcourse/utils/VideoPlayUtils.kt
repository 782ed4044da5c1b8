/*
 * Builds a VidAuth play source from a video id and play auth, with the region fixed.
 */
package com.ixtavan.maodou.enlightenmentcourse.utils

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
import com.aliyun.player.source.Definition
import com.aliyun.player.source.VidAuth

import java.util.ArrayList

object VideoPlayUtils {
    fun getVidAuth(vid: String, playAuth: String): VidAuth? {
        val vidAuth = VidAuth()
        vidAuth.vid = vid
        vidAuth.region = "cn-beijing" // 点播服务所在的region
        vidAuth.playAuth = playAuth
        // When auto-switching is on in the global player config, the definition list holds only
        // DEFINITION_AUTO; otherwise no definition is set.
        if (GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen) {
            val definitions: MutableList<Definition> = ArrayList()
            definitions.add(Definition.DEFINITION_AUTO)
            vidAuth.definition = definitions
        }
        return vidAuth
    }
}
