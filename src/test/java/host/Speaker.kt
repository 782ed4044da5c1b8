package host

import android.media.MediaPlayer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

private val sourceName = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }

/**
 * The device's speaker: a MediaPlayer takes every source the app hands it (a url, a file path, an asset's
 * descriptor) as a sound of one second (with [SpeakerShadow] in the test's shadows).
 */
fun connectSpeaker() {
    // a descriptor (an asset's) is named by where the sound starts in its file
    DataSource.setFileDescriptorTransform { _, offset -> "file descriptor from byte $offset" }
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
}

/** Robolectric's MediaPlayer, printing `== sound: SOURCE` as each sound starts. */
@Implements(MediaPlayer::class)
class SpeakerShadow : ShadowMediaPlayer() {
    @Implementation
    override fun start() {
        super.start()
        if (state == State.STARTED) println("== sound: ${sourceName.get(dataSource)}")
    }
}
