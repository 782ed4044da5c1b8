/*
 * Tracks the device's connectivity and publishes it as a Status through LiveData. startMonitor
 * registers a connectivity callback and a doze-mode broadcast receiver. Every event from either
 * one calls networkInfoChanged, which waits briefly on the main thread, reads the active network
 * through doGetStatus, and posts the result only when it differs from the current value.
 * doGetStatus sorts the network into Wi-Fi, a cellular generation or other, and attaches an IPv4
 * address string. getStatus gives the same reading on demand without touching the LiveData.
 */
package com.valravia.xzkit.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.telephony.TelephonyManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valravia.xzkit.core.application.application
import com.growingio.android.sdk.autoburry.VdsAgent
import com.lantelor.base.log.XZLog

import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class XZNetworkMonitor {

    /**
     * Set by startMonitor and cleared by stopMonitor, so repeated calls neither register nor
     * unregister a second time.
     */
    private var isStarted = false

    sealed class Status {
        object DISCONNECTED : Status() {
            override fun toString(): String = "NO_NETWORK"
        }

        /**
         * Equality and hashCode use only type, so a change of ip or networkType alone does not
         * count as a new status, and networkInfoChanged relies on this when deciding whether to
         * post. In toString, type CELLULAR_4G with networkType 13 prints "CELLULAR_4G_13", while
         * WIFI prints just "WIFI".
         */
        class CONNECTED(val type: Type, val ip: String, private val networkType: Int = 0) : Status() {
            override fun toString(): String = if (type.isWifi) type.name else "${type.name}_${networkType}"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as CONNECTED

                return type == other.type
            }

            override fun hashCode(): Int = type.hashCode()
        }

    }

    enum class Type {
        CELLULAR_2G,
        CELLULAR_3G,
        CELLULAR_4G,
        CELLULAR_5G,
        CELLULAR_OTHER,
        WIFI,
        OTHER,
        ;

        val isCellular: Boolean get() = when (this) {
            CELLULAR_2G, CELLULAR_3G, CELLULAR_4G, CELLULAR_5G, CELLULAR_OTHER -> true
            else -> false
        }

        val isWifi: Boolean get() = this === WIFI
    }

    /**
     * Holds no value until the first change is posted, so observers see nothing before then;
     * getStatus gives an immediate reading instead.
     */
    private val _statusLiveData = MutableLiveData<Status>()
    val statusLiveData: LiveData<Status> = _statusLiveData
    /**
     * Null if the service lookup does not yield a ConnectivityManager; every use goes through a
     * safe call, and doGetStatus reports DISCONNECTED in that case.
     */
    private val manager by lazy { application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager }

    fun startMonitor() {
        XZLog.d(tag = TAG) { "startMonitor()" }
        synchronized(isStarted) {
            if (isStarted.not()) {
                isStarted = true
            } else {
                return
            }
        }
        // Only networks that offer internet access and are not restricted trigger the callback.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
        manager?.registerNetworkCallback(request, callback)

        // 检测doze模式变化
        val filter = IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        application.registerReceiver(idleReceiver, filter)
    }

    fun stopMonitor() {
        XZLog.d(tag = TAG) { "stopMonitor()" }
        synchronized(isStarted) {
            if (isStarted) {
                isStarted = false
            } else {
                return
            }
        }
        // Each unregistration is wrapped separately, so a throw from the callback unregistration
        // is logged and the receiver is still unregistered.
        try {
            manager?.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            XZLog.e(tag = TAG, e)
        }
        try {
            application.unregisterReceiver(idleReceiver)
        } catch (e: Exception) {
            XZLog.e(tag = TAG, e)
        }
    }

    fun getStatus() : Status = doGetStatus()

    /**
     * Lazy, so the same callback object is passed to both register and unregister; unregistering
     * needs the exact instance that was registered.
     */
    private val callback: ConnectivityManager.NetworkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                XZLog.d(tag = TAG) { "onAvailable()" }
                networkInfoChanged()
            }

            override fun onLost(network: Network) {
                XZLog.d(tag = TAG) { "onLost()" }
                networkInfoChanged()
            }
        }
    }

    /**
     * Carries no state of its own; it only triggers a fresh check whenever doze mode turns on or
     * off.
     */
    private val idleReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent)
                networkInfoChanged()
            }
        }
    }

    private fun networkInfoChanged() {
        // Each event starts its own coroutine on the main dispatcher, and the delay lets the
        // connectivity state settle before it is read. Because CONNECTED compares only type, a
        // switch from WIFI to CELLULAR_4G is posted, but a new Wi-Fi address is not.
        MainScope().launch {
            delay(NETWORK_CHANGE_DELAY)

            val status = doGetStatus()
            XZLog.d(tag = TAG) { "doGetStatus: $status" }

            if (_statusLiveData.value != status) {
                XZLog.d(tag = TAG) {
                    "Network status: ${_statusLiveData.value} change to $status"
                }
                _statusLiveData.postValue(status)
            }
        }
    }

    /**
     * Wi-Fi is tested before cellular, so a network carrying both transports is reported as WIFI.
     * Any other transport gives OTHER with an empty ip. A missing manager, network or capabilities
     * object, or any exception, yields DISCONNECTED.
     */
    private fun doGetStatus(): Status {
        val conn = manager ?: return Status.DISCONNECTED
        try {
            val network = conn.activeNetwork ?: return Status.DISCONNECTED
            val info = conn.getNetworkCapabilities(network) ?: return Status.DISCONNECTED
            return if (info.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Status.CONNECTED(Type.WIFI, getWifiIpAddress())
            } else if (info.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Status.CONNECTED(getCellularType(), getCellularIpAddress(), getNetworkType())
            } else {
                Status.CONNECTED(Type.OTHER, "")
            }
        } catch (e: java.lang.Exception) {
            XZLog.e(tag = TAG, e)
            return Status.DISCONNECTED
        }
    }

    /**
     * WifiInfo stores the IPv4 address as an int, which transIpToString turns into dotted text.
     */
    private fun getWifiIpAddress(): String {
        val wifiManager = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        return transIpToString(wifiInfo.ipAddress)
    }

    /**
     * Scans every interface, not only the cellular one, and returns the first site-local,
     * non-loopback address whose text has no colon, which excludes IPv6 forms. Returns an empty
     * string when nothing matches or enumeration throws a SocketException.
     */
    private fun getCellularIpAddress(): String {
        try {
            val enInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (interf in enInterfaces) {
                val enAddress = Collections.list(interf.inetAddresses)
                for (inetAddress in enAddress) {
                    if (inetAddress.isSiteLocalAddress && !inetAddress.isLoopbackAddress) {
                        if (inetAddress.hostAddress.indexOf(":") == -1) {
                            return inetAddress.hostAddress.toString()
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            XZLog.e(tag = TAG, e)
        }
        return ""
    }

    private fun transIpToString(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    private fun getNetworkType(): Int {
        return (application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
    }

    /**
     * Maps the telephony network-type constant to a generation. IWLAN counts as 4G, and any
     * unlisted constant falls through to CELLULAR_OTHER.
     */
    private fun getCellularType(): Type {
        return when (getNetworkType()) {
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> Type.CELLULAR_3G

            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> Type.CELLULAR_2G

            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> Type.CELLULAR_4G
            TelephonyManager.NETWORK_TYPE_NR -> Type.CELLULAR_5G

            else -> Type.CELLULAR_OTHER
        }
    }

    companion object {
        private const val TAG: String = "XZNetworkMonitor"
        private const val NETWORK_CHANGE_DELAY = 100L

        /**
         * Shared instance, created on first access and kept for the life of the process.
         */
        val instance: XZNetworkMonitor by lazy { XZNetworkMonitor() }
    }
}
