/*
 * The SDK's facade for the app: the app's Application sets it up (initializeSdk), and it holds the
 * app's notification listener. Setting up reads the app id from the manifest (meta-data SMT_APP_ID)
 * and asks the SDK backend (setting SMT_BASE_URL) whether the SDK and the app's panel are active; only
 * that answer opens the activation gates the notification path checks, and then sends the token
 * events kept while it was awaited.
 */
package com.pritanor.android

import android.content.Context
import android.content.pm.PackageManager
import app.notification.ActionCallback
import app.notification.PushNotificationManager
import app.parser.ResponseParser
import app.prefs.PreferenceHelper
import logging.Logger
import model.ApiRequest
import model.SdkInitializeResponse
import network.NetworkClient
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

class Smartech private constructor(private val context: Context) {

    private var notificationListener: ActionCallback? = null

    /** Stores the app id and asks the backend for the SDK's settings, off the calling thread. */
    fun initializeSdk() {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val appId = info.metaData?.getString("SMT_APP_ID") ?: ""
        PreferenceHelper.getInstance(context).putString("app_id", appId)
        Thread { requestSdkConfig() }.start()
    }

    /**
     * POSTs [{appid, os}] to {SMT_BASE_URL}/sdk/v1/init and stores the answer's sdkActive and
     * panelActive. Returns false, changing nothing, when no backend is set or the call fails.
     */
    @Synchronized
    fun requestSdkConfig(): Boolean {
        val prefs = PreferenceHelper.getInstance(context)
        val baseUrl = prefs.getString("SMT_BASE_URL", "")
        if (baseUrl.isEmpty()) {
            return false
        }
        return try {
            val body = JSONArray().put(JSONObject().put("appid", prefs.getString("app_id", "")).put("os", "android"))
            val response = NetworkClient.execute("POST", baseUrl.trimEnd('/') + "/sdk/v1/init", body.toString())
            if (response.statusCode / 100 != 2) {
                throw java.io.IOException("HTTP ${response.statusCode} from the SDK init")
            }
            val answer = ResponseParser().parse(response, ApiRequest.ApiType.SDK_INITIALIZE) as SdkInitializeResponse
            prefs.putBoolean("is_sdk_active", answer.isSdkActive)
            prefs.putBoolean("is_panel_active", answer.isPanelActive)
            prefs.putBoolean("isINITApiCallSuccessful", true)
            PushNotificationManager.getInstance().sendKeptTokenEvents(context)
            true
        } catch (t: Throwable) {
            Logger.error("Smartech", "SDK init failed: $t")
            false
        }
    }

    /** Stores the listener; while one is set, payloads go to it instead of being shown. */
    fun setNotificationListener(listener: ActionCallback?) {
        notificationListener = listener
        PreferenceHelper.getInstance(context).putInt("is_notification_listener_enabled", if (listener != null) 1 else 0)
    }

    fun getNotificationListener(): ActionCallback? = notificationListener

    companion object {
        private var instance: Smartech? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: WeakReference<Context>): Smartech {
            val app = context.get()!!.applicationContext
            return instance?.takeIf { it.context === app } ?: Smartech(app).also { instance = it }
        }

        /** POSTs a JSON body and returns the answer's body; a status other than 2xx throws. */
        @JvmStatic
        fun post(url: String, body: String): String {
            val response = NetworkClient.execute("POST", url, body)
            if (response.statusCode / 100 != 2) {
                throw java.io.IOException("HTTP ${response.statusCode} from $url")
            }
            return response.body ?: ""
        }
    }
}
