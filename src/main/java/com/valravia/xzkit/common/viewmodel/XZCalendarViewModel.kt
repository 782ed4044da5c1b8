/*
 * Keeps an app-owned calendar in the device calendar provider and reports which of the app's
 * reminder events still exist in it. calendarLiveData watches the calendars table through a
 * CursorLiveData. When it finds the calendar (or creates it), setCalendarId swaps in a second
 * CursorLiveData over that calendar's events. Those event rows are mapped through eventMap, which
 * links provider event ids to caller keys, into the key list that observers see and into
 * saveCacheEvents. addReminder inserts an event and an alert reminder on the IO scope, records the
 * id-to-key pair, and makes the event source query again.
 */
package com.valravia.xzkit.common.viewmodel

import android.content.ContentValues
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.CalendarContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.valravia.xzkit.core.application.getApplication
import com.lantelor.base.log.XZLog
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class XZCalendarViewModel : ViewModel() {

    /**
     * Resolved on first use from the application, so every query and insert goes through the same
     * resolver.
     */
    private val contentResolver by lazy {
        getApplication().contentResolver
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the other queries and inserts. All of
     * them run on the IO dispatcher unless they hop to Main, and onCleared cancels the scope.
     */
    private val calendarScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    /**
     * Read only when createCalendar inserts a new calendar row.
     */
    abstract val calendarColor: Int

    /**
     * Read once, while the base class builds eventMap, which happens before any subclass
     * initializer runs. It must therefore not depend on fields the subclass has yet to set.
     */
    abstract val cacheEvents: List<XZCalendarEventMode>

    /**
     * Called on the main thread each time the event cursor delivers, with only the events still
     * present in the calendar. Keys for deleted events drop out of the persisted cache.
     */
    abstract fun saveCacheEvents(events: List<XZCalendarEventMode>)

    /**
     * Runs a provider query on calendarScope and publishes the cursor on the main thread. It
     * queries again on content changes while it has observers, and otherwise defers the query
     * until it becomes active.
     */
    inner class CursorLiveData(private val uri: Uri,
                               private val projection: Array<String>? = null,
                               private val selection: String? = null,
                               private val selectionArgs: Array<String>? = null) :
            LiveData<Cursor>() {

        // Starts true so the first onActive runs the initial query. It is set again when a change
        // arrives with no observers, so the next activation catches up.
        private var isContentChanged: Boolean = true

        // Handler() binds to the looper of the thread that builds this object, and onChange runs
        // there.
        private val contentObserver = object : ContentObserver(Handler()) {
            // Returning true lets changes made through the cursor that owns this observer also
            // reach onChange.
            override fun deliverSelfNotifications(): Boolean {
                return true
            }

            override fun onChange(selfChange: Boolean) {
                XZLog.d(TAG) { "onContentChanged uri: $uri" }
                onContentChanged()
            }
        }

        // Queries only if the data is stale; otherwise the existing cursor value is kept.
        override fun onActive() {
            if (isContentChanged) {
                isContentChanged = false
                queryContent()
            }
        }

        override fun onInactive() {
        }

        // Also called from addReminder, which refreshes right after an insert instead of waiting
        // for the provider's notification. It must run on the main thread because it reads
        // observer state.
        internal fun onContentChanged() {
            if (hasActiveObservers()) {
                queryContent()
            } else {
                XZLog.d(TAG) { "no active observes, don't query"}
                isContentChanged = true
            }
        }

        // The query runs on IO. Back on Main it publishes the new cursor, closes the previous one
        // and attaches the observer to the new cursor. A null result publishes null and attaches
        // no observer.
        private fun queryContent() {
            XZLog.d(TAG) { "query content $uri" }
            calendarScope.launch {
                val newValue = contentResolver.query(uri, projection, selection, selectionArgs, null)
                withContext(Dispatchers.Main) {
                    val oldValue = value
                    value = newValue
                    // The old cursor is closed only after the new value is published, so observers
                    // are never handed a cursor that is already closed.
                    if (oldValue != null && oldValue != newValue) {
                        if (!oldValue.isClosed) {
                            oldValue.close()
                        }
                    }
                    newValue?.registerContentObserver(contentObserver)
                }
            }
        }

        // Closes the current cursor but leaves it as the value. Called when an event source is
        // dropped and in onCleared.
        fun release() {
            value?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }
        }

    }

    companion object {

        private const val TAG = "XZCalendarViewModel"

        // 小早启蒙 日历和事件管理

        private const val LANTELOR_CALENDAR_NAME = "小早启蒙"
        private const val LANTELOR_CALENDAR_ACCOUNT_NAME = "calendar@app.example"
        private const val LANTELOR_CALENDAR_DISPLAY_NAME = LANTELOR_CALENDAR_NAME
        private const val LANTELOR_CALENDAR_ACCOUNT_TYPE = "com.valravia.lantelor"
        private const val LANTELOR_CALENDAR_OWNER_ACCOUNT = LANTELOR_CALENDAR_ACCOUNT_NAME


        private val CALENDAR_PROJECTION = arrayOf(
                CalendarContract.Calendars._ID
        )
        /**
         * Index constants must match the column order of their projection arrays.
         */
        private const val CALENDAR_PROJECTION_ID_INDEX = 0

        /**
         * Matches the calendar by account name, type and owner. createCalendar writes the same
         * three values, so a row it creates is found by later queries.
         */
        private const val CALENDAR_SELECTION = "((${CalendarContract.Calendars.ACCOUNT_NAME} = ?) AND (${CalendarContract.Calendars.ACCOUNT_TYPE} = ?) AND (${CalendarContract.Calendars.OWNER_ACCOUNT} = ?))"

        private val CALENDAR_SELECTION_ARGS = arrayOf(
                LANTELOR_CALENDAR_ACCOUNT_NAME, LANTELOR_CALENDAR_ACCOUNT_TYPE, LANTELOR_CALENDAR_OWNER_ACCOUNT
        )

        private val EVENT_PROJECTION = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE
        )
        private const val EVENT_PROJECTION_ID_INDEX = 0
        private const val EVENT_PROJECTION_TITLE_INDEX = 1

        /**
         * The single placeholder is filled with the current calendar id as a string.
         */
        private const val EVENT_SELECTION = "((${CalendarContract.Events.CALENDAR_ID} = ?))"


    }

    /**
     * Maps provider event ids to caller keys. addReminder writes it on IO while the cursor
     * callback reads it on Main, so every access locks on the map itself.
     */
    private val eventMap = HashMap<Long/*eventID*/, String/*unique key*/>().apply {
        // 初始化本地缓存
        cacheEvents.forEach { event ->
            put(event.eventId, event.eventKey)
        }
    }

    /**
     * Null means no calendar has been found or created yet.
     */
    private var currentCalendarId: Long? = null

    private var eventCursorLiveData: CursorLiveData? = null

    /**
     * Held so onCleared can close its cursor.
     */
    private var calendarCursorLiveData: CursorLiveData? = null

    /**
     * 日历中仍存在的提醒事件的key值(根据eventId映射)
     */
    val calendarLiveData = MediatorLiveData<List<String>>().apply {
        // CalendarContract.Calendars.CONTENT_URI 获取xiaoz账户的日历
        val calendarCursorLiveData = CursorLiveData(CalendarContract.Calendars.CONTENT_URI,
                CALENDAR_PROJECTION, CALENDAR_SELECTION, CALENDAR_SELECTION_ARGS)
        this@XZCalendarViewModel.calendarCursorLiveData = calendarCursorLiveData

        // On each delivery the first row's id is used. A null or empty cursor gives null, and
        // createIfNotExist is true so that case starts calendar creation.
        addSource(calendarCursorLiveData) { cursor ->
            var calendarId: Long? = null
            if (cursor != null && cursor.moveToFirst()) {
                calendarId = cursor.getLong(CALENDAR_PROJECTION_ID_INDEX)
                XZLog.d(TAG) { "find calendarId = $calendarId  count = ${cursor.count}" }
            }
            setCalendarId(calendarId, true)
        }
    }

    /**
     * The event source is rebuilt only when the id actually changes. createCalendar passes false,
     * so a failed insert does not trigger another creation. Example: an empty cursor gives null,
     * which equals the current null, so nothing is rebuilt and createCalendar launches. Its insert
     * returns id 5, which leads to setCalendarId(5, false) and a new event source.
     */
    private fun setCalendarId(calendarId: Long?, createIfNotExist: Boolean) {
        XZLog.d(TAG) { "setCalendarId  calendarId = $calendarId  currentCalendarId = $currentCalendarId" }
        if (calendarId != currentCalendarId) {
            currentCalendarId = calendarId
            updateEventSource()
        }
        if (currentCalendarId == null && createIfNotExist) {
            calendarScope.launch {
                createCalendar()
            }
        }
    }

    private fun updateEventSource() {
        // Runs on Main because MediatorLiveData sources are added and removed on the main thread.
        // The old source is closed and detached first. With a null id no event source remains, and
        // calendarLiveData keeps its last list.
        calendarScope.launch(Dispatchers.Main) {
            // 存在的事件
            // 为了查询所有的的事件是否存在，找到xiao的日历主要是为了查询到这个日历下的事件
            XZLog.d(TAG) { "updateEventSource  currentCalendarId = $currentCalendarId" }
            eventCursorLiveData?.let {
                XZLog.d(TAG) { "remove event source" }
                it.release()
                calendarLiveData.removeSource(it)
                eventCursorLiveData = null
            }
            currentCalendarId?.let {

                //CalendarContract.Events.CONTENT_URI -> 获取当前日历所有事件
                val eventCursorLiveData = CursorLiveData(CalendarContract.Events.CONTENT_URI,
                        EVENT_PROJECTION, EVENT_SELECTION, arrayOf(currentCalendarId.toString()))
                XZLog.d(TAG) { "add event source currentCalendarId = $currentCalendarId" }
                // 新增源,用于监听日历的数据变化
                // 如果是新增了数据,那么此方法会调用
                calendarLiveData.addSource(eventCursorLiveData) { cursor ->
                    val existEvents = ArrayList<XZCalendarEventMode>()
                    // 日历事件的唯一key行表
                    val resultList = ArrayList<String>()
                    // Rows whose id is not in eventMap are skipped. Example: rows 12 and 13 with a
                    // map holding only 12→"a" give the list ["a"] and a cache containing only
                    // event 12.
                    while (cursor?.moveToNext() == true) {
                        val eventId = cursor.getLong(EVENT_PROJECTION_ID_INDEX)
                        val title = cursor.getString(EVENT_PROJECTION_TITLE_INDEX)
                        XZLog.d(TAG) { "query event  eventID = $eventId  title = $title" }

                        // 根据日历事件id获取key
                        val eventKey = synchronized(eventMap) { eventMap[eventId] }
                        if (eventKey != null) {
                            // 存入数据库列表,用于更新本地数据
                            existEvents.add(XZCalendarEventMode(eventId, eventKey))
                            // 为了更新到界面,传入到liveData,用于更新到liveData
                            resultList.add(eventKey)
                        }
                    }
                    XZLog.d(TAG) { "save existEvents $existEvents" }
                    saveCacheEvents(existEvents)
                    calendarLiveData.value = resultList
                }
                // Stored only after addSource, so release and removal always target the source
                // that is attached.
                this@XZCalendarViewModel.eventCursorLiveData = eventCursorLiveData
            }
        }
    }


    /**
     * 1.没创建小早日历就创建日历,在日历写入提醒事件
     * 2.当日历已存在,写入提醒事件,成功或者失败从外部感知处理
     * 3.创建提醒事件成功,还是更新日历事件的值,全局替换
     *
     * 更新日历事件的映射
     *
     * @param callback(true 成功、false 失败)
     */
    fun addReminder(eventKey: String, eventTitle: String, eventTimeMillis: Long,
                    eventDurationMillis: Long, remindMinute: Int = 0, callback: (Boolean) -> Unit) {
        XZLog.d(TAG) { "add reminder" }
        // Runs entirely on the IO scope, so the callback is invoked on an IO thread. It reports
        // true as soon as the event insert returns an id, before the reminder is inserted, so a
        // failed reminder is only logged.
        calendarScope.launch {
            // Creates or looks up the calendar inside this coroutine; createCalendar sets
            // currentCalendarId through setCalendarId before the check below.
            if (currentCalendarId == null) {
                createCalendar()
            }
            if (currentCalendarId != null) {

                // 新增事件
                val startMillis = eventTimeMillis
                // Example: a start of 1_000_000 with a duration of 3_600_000 gives an end of
                // 4_600_000 in epoch milliseconds.
                val endMillis = startMillis + eventDurationMillis
                val eventValues = ContentValues().apply {
                    put(CalendarContract.Events.DTSTART, startMillis)
                    put(CalendarContract.Events.DTEND, endMillis)
                    put(CalendarContract.Events.TITLE, eventTitle)
                    put(CalendarContract.Events.CALENDAR_ID, currentCalendarId)
                    put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                }
                val eventUri = try {
                    contentResolver.insert(CalendarContract.Events.CONTENT_URI, eventValues)
                } catch (e: Exception) {
                    XZLog.e(TAG) { "insert event failed, $e" }
                    null
                }
                // The provider returns the new row's URI, and its last path segment is the event
                // id.
                val eventId = eventUri?.lastPathSegment?.toLong()  //这是事件ID，拿来存eventMap的key值
                if (eventId != null) {
                    callback.invoke(true)
                    // 用eventId做key, eventKey做value, 存日历主键映射
                    synchronized(eventMap) { eventMap[eventId] = eventKey }
                    // Hops to Main because onContentChanged touches LiveData state. The map entry
                    // is written first, so the re-query can resolve the new event's key.
                    calendarScope.launch(Dispatchers.Main) {
                        eventCursorLiveData?.onContentChanged()
                    }

                    // 新增提醒
                    val reminderValues = ContentValues().apply {
                        // Minutes before the event start; the default 0 alerts at the start time.
                        put(CalendarContract.Reminders.MINUTES, remindMinute) // 提醒时间 分钟
                        put(CalendarContract.Reminders.EVENT_ID, eventId)
                        put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                    }
                    val reminderId = try {
                        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
                    } catch (e: Exception) {
                        XZLog.e(TAG) { "insert reminder failed, $e" }
                        null
                    }?.lastPathSegment?.toLong()
                    if (reminderId == null) {
                        XZLog.d(TAG) { "insert reminder failed"}
                    }
                } else {
                    XZLog.d(TAG) { "add event failed"}
                    callback.invoke(false)
                }
            } else {
                XZLog.d(TAG) { "no valid calendar" }
                callback.invoke(false)
            }
        }

    }

    /**
     * Locks on the ViewModel, so calls from the calendar observer path and from addReminder run
     * one at a time. The second caller then finds the created row through its query.
     */
    @Synchronized
    private fun createCalendar() {
        // 为了创建日历，要判断日历是否存在
        XZLog.d(TAG) { "create calendar"}
        // 小早启蒙日历是否创建过
        val cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                CALENDAR_PROJECTION, CALENDAR_SELECTION, CALENDAR_SELECTION_ARGS, null)
        // If several calendars match, the first row wins, the same as in calendarLiveData.
        if (cursor != null && cursor.moveToFirst()) {
            // 日历存在
            val calendarId = cursor.getLong(CALENDAR_PROJECTION_ID_INDEX)
            cursor.close()
            XZLog.d(TAG) { "create calendar, calendar exist, calendarId = $calendarId"}
            // 保留的日历 id
            setCalendarId(calendarId, false)
        } else {
            cursor?.close()
            // 日历尚未添加,我们来为用户添加
            val values = ContentValues().apply {
                put(CalendarContract.Calendars.NAME, LANTELOR_CALENDAR_NAME)
                put(CalendarContract.Calendars.ACCOUNT_NAME, LANTELOR_CALENDAR_ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_TYPE, LANTELOR_CALENDAR_ACCOUNT_TYPE)
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, LANTELOR_CALENDAR_DISPLAY_NAME)
                put(CalendarContract.Calendars.VISIBLE, 1)
                put(CalendarContract.Calendars.CALENDAR_COLOR, calendarColor)
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
                put(CalendarContract.Calendars.OWNER_ACCOUNT, LANTELOR_CALENDAR_OWNER_ACCOUNT)
                put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
            }
            // Calendars can be inserted only as a sync adapter, which requires the caller flag
            // plus the account name and type as query parameters.
            val calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, LANTELOR_CALENDAR_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, LANTELOR_CALENDAR_ACCOUNT_TYPE)
                    .build()
            val uri = try {
                contentResolver.insert(calendarUri, values)
            } catch (e: Exception) {
                XZLog.e(TAG) { "insert calendar failed, $e" }
                null
            }
            var calendarId: Long? = null
            uri?.let {
                calendarId = it.lastPathSegment?.toLong()
                XZLog.d(TAG) { "create calendar new calendarId = $calendarId"}
            }
            // Null on failure. Because createIfNotExist is false, there is no retry here; a later
            // addReminder or calendar-cursor change tries again.
            setCalendarId(calendarId, false)
        }

    }

    /**
     * Cancels pending coroutines first, then closes the cursors currently held by both sources.
     */
    override fun onCleared() {
        calendarScope.cancel()
        calendarCursorLiveData?.release()
        eventCursorLiveData?.release()
        super.onCleared()
    }

}
