/*
 * Turns the outcomes of network calls into feedback for the user. A response with a non-"0" code
 * either starts a logout flow (U0001, E0004) or is thrown as an exception. catchException maps
 * thrown exceptions to toasts. apiCall runs a request on the IO dispatcher and turns any exception
 * into an HttpResponse through the nested ApiException. catchBusinessException, checkLoginState
 * and apiCall all treat U0001 and E0004 as an expired login. The only shared state these methods
 * write is the user MMKV store and MMKVManager.token.
 */
package com.ixtavan.network.http.exception

import android.accounts.NetworkErrorException
import android.app.Activity
import android.util.MalformedJsonException
import androidx.annotation.StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.network.http.respone.HttpResponse
import com.ixtavan.network.http.respone.LoginOutEvent
import com.ixtavan.user.UserInfo
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.http.conn.ConnectTimeoutException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import retrofit2.HttpException

object ExceptionUtil {
    const val TAG = "ExceptionUtil"
    /**
     * Returns the response unchanged when the code is "0" or a login-expiry code. Every other
     * non-"0" code is shown as a toast and then thrown, so a caller only gets a normal return on
     * success or logout.
     */
    fun <T> catchBusinessException(
        response: HttpResponse<T>,
        activity: WeakReference<Activity>
    ): HttpResponse<T> {
        if (response.code != "0") {
            ToastUtils.showLong(response.msg)
            when (response.code) {
                "U0001",
                "E0004" -> {
                    XLog.d(TAG, response.code + " : " + response.msg)
                    //重置token
                    MMKVManager.userMMKV.encode("mmkv_userinfo", UserInfo())
                    MMKVManager.token = ""
                    //关闭当前界面，跳转到登录界面
                    GlobalScope.launch(Dispatchers.Main) {
                        ARouter.getInstance().build(RouterPath.loginPath).navigation()
                        activity.get()?.let {
                            it.finish()
                        }
                        EventBus.getDefault().post(LoginOutEvent())
                    }
                }

                else -> {
                    //其他返回码为业务异常,交给上层处理
                    throw com.ixtavan.ei.common.http.exception.ApiException(response.code, response.msg)
                }
            }
        }
        return response
    }

    fun catchException(e: Throwable) {
        e.printStackTrace()
        when (e) {
            is HttpException -> catchHttpException(e.code())
            is SocketTimeoutException -> {
                showToast("网络连接超时")
            }
            is UnknownHostException,
            is NetworkErrorException -> {
                showToast("网络异常")
            }
            is MalformedJsonException,
            is JsonSyntaxException -> {
                showToast("网络连接异常")
            }
            is InterruptedIOException -> {
                showToast("服务器连接失败，请稍后重试")
            }
            is ApiException -> {
                showToast("${e.message ?: ""} ${e.code}")
            }

            is ConnectException -> {
                showToast("连接服务器失败")
            }
            else -> {
                showToast("网络连接异常")
            }
        }
    }

    fun catchHttpException(errorCode: Int) {
        // 2xx codes are not errors. Any other code is shown with its prefix, e.g. 404 shows
        // "404：网络连接异常".
        if (errorCode in 200..299) {
            return
        }
        showToast("网络连接异常", errorCode)
    }

    private fun showToast(@StringRes errorMsg: Int, errorCode: Int = -1) {
        showToast(AppConfig.application.getString(errorMsg), errorCode)
    }

    private fun showToast(errorMsg: String, errorCode: Int = -1) {
        // -1 is the default value and means the toast has no code prefix.
        if (errorCode == -1) {
            ToastUtils.showShort(errorMsg)
        } else {
            ToastUtils.showShort("$errorCode：$errorMsg")
        }
    }

    /**
     * Uses the same classification as catchBusinessException but without the toast or logout.
     * Login-expiry codes pass silently, and other non-"0" codes throw.
     */
    fun checkLoginState(response: HttpResponse<*>) {
        if (response.code != "0") {
            when (response.code) {
                "U0001",
                "E0004" -> {
                }

                else -> {
                    //其他返回码为业务异常,交给上层处理
                    throw com.ixtavan.ei.common.http.exception.ApiException(response.code, response.msg)
                }
            }
        }
    }

    /**
     * 在 IO 线程执行请求，异常转换为错误响应，登录失效时取消当前协程
     */
    suspend inline fun <T> apiCall(crossinline call: suspend CoroutineScope.() -> HttpResponse<T>): HttpResponse<T> {
        return withContext(Dispatchers.IO) {
            // Because Throwable is caught, any failure of call, cancellation included, comes back
            // as an error HttpResponse instead of propagating.
            val response = try {
                call()
            } catch (e: Throwable) {
                XLog.e("ApiCaller", "request error $e")
                return@withContext ApiException.build(e).toResponse<T>()
            }
            // cancel() cancels the job of this withContext scope when the response carries one of
            // the two login-expiry codes.
            if (response.code == "U0001" || response.code == "E0004") {
                XLog.e("ApiCaller", "request auth invalid")
                cancel()
            }
            response
        }
    }

    /**
     * Carries a numeric code instead of the string codes of HttpResponse, and build picks that
     * code from the exception type.
     */
    class ApiException(val code: Int, override val message: String?, override val cause: Throwable? = null) :
        RuntimeException(message, cause) {

        companion object {

            const val CODE_AUTH_INVALID = 401

            /**
             * 网络异常
             */
            const val CODE_NET_ERROR = 4000

            /**
             * 超时
             */
            const val CODE_TIMEOUT = 4080

            /**
             * 解析数据失败
             */
            const val CODE_JSON_PARSE_ERROR = 4010

            /**
             * 服务器内部异常
             */
            const val CODE_SERVER_ERROR = 5000


            fun build(e: Throwable): ApiException {
                // Branch order matters here. UnknownHostException, SocketTimeoutException and
                // ConnectTimeoutException are all IOExceptions, so they must come before the
                // IOException branch to keep their own messages and the 4080 timeout code.
                return when (e) {
                    is retrofit2.HttpException ->
                        ApiException(CODE_NET_ERROR, "网络异常(${e.code()},${e.message()})")

                    is UnknownHostException ->
                        ApiException(CODE_NET_ERROR, "网络连接失败，请检查后再试")

                    is ConnectTimeoutException,
                    is SocketTimeoutException ->
                        ApiException(CODE_TIMEOUT, "请求超时，请稍后再试")

                    is IOException ->
                        ApiException(CODE_NET_ERROR, "网络异常(${e.message})")

                    is JsonParseException,
                    is JSONException ->
                        ApiException(CODE_JSON_PARSE_ERROR, "数据解析错误，请稍后再试")

                    else ->
                        ApiException(CODE_SERVER_ERROR, "系统错误(${e.message})")
                }
            }

        }

        /**
         * For example, build(SocketTimeoutException) followed by toResponse gives code "4080" with
         * the timeout text. A null message leaves msg at its default value.
         */
        fun <T> toResponse(): HttpResponse<T> {
            val response = HttpResponse<T>()
            response.code = code.toString()
            message?.let { response.msg = it }
            return response
        }
    }
}
