package host

import java.io.File
import org.robolectric.shadows.ShadowAudioRecord

@Volatile
private var lastRead = 0L

/** Whether a recording reads the microphone (it did within the last half second). */
fun microphoneInUse() = System.currentTimeMillis() - lastRead < 500

/**
 * The device's microphone: each recording the app starts hears [wav] (16 kHz 16-bit mono PCM) from its
 * start, then silence; only silence when null. Reads are paced as a real microphone's: a read of n
 * samples takes n / 16000 s.
 */
fun feedMicrophone(wav: File?) {
    val bytes = wav?.readBytes() ?: ByteArray(0)
    // the samples follow the "data" chunk's id and size
    val data = (0..bytes.size - 8).firstOrNull { String(bytes, it, 4, Charsets.US_ASCII) == "data" }?.plus(8) ?: bytes.size
    ShadowAudioRecord.setSourceProvider {
        var at = data
        object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    audioData[offsetInShorts + i] = if (at + 1 < bytes.size) ((bytes[at].toInt() and 0xff) or (bytes[at + 1].toInt() shl 8)).toShort() else 0
                    at += 2
                }
                try {
                    Thread.sleep(sizeInShorts / 16L)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
                lastRead = System.currentTimeMillis()
                return sizeInShorts
            }
        }
    }
}
