package com.valravia.hubble.sdk

import androidx.fragment.app.Fragment
import com.valravia.hubble.sdk.model.EventType
import host.Backend
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Hubble as the app starts it after consent: off Wi-Fi its events wait and go out in batches of the delay count (5). */
@RunWith(RobolectricTestRunner::class)
class HubbleBatchTest {

    @Test
    fun offWifiTheEventsWaitForABatchOfFive() {
        System.setProperty("robolectric.bindRealServices", "true")
        val server = Backend.start()
        agreeToPrivacy(launchApp())
        // on connecting to its upload service it sends what is pending: the app start event
        idleUntil("the app start event") { server.store().hubbleBatches().size == 1 }

        // then, on Robolectric's mobile network, the events wait for the fifth
        for (id in listOf("e1", "e2", "e3", "e4")) {
            HubbleStatisticsSDK.onEvent(RuntimeEnvironment.getApplication(), EventType.CLICK.type, id, "", null)
        }
        HubbleStatisticsSDK.onEventV2(Fragment(), EventType.CLICK.type, "e5", "logger-5")
        idleUntil("two batches") { server.store().hubbleBatches().size == 2 }

        val ids = server.store().hubbleBatches().map { batch ->
            batch.getAsJsonArray("messages").map { it.asJsonObject["params"].asJsonObject["event_id"].asString }
        }
        assertEquals(listOf(listOf("app_start"), listOf("e1", "e2", "e3", "e4", "e5")), ids)
        // a fragment's V2 event names its logger id as a context's does
        val fifth = server.store().hubbleBatches()[1].getAsJsonArray("messages")[4].asJsonObject["params"].asJsonObject
        assertEquals("logger-5", fifth["logger_id"].asString)
        server.stop()
    }
}
