/*
 * Fetches inbox messages from a remote API and mirrors them into the local database. fetchInbox
 * stores the caller's callback and page limit, builds a POST request from stored preferences, and
 * enqueues it with this object as the response listener. On success the stored inbox and file
 * cache are replaced, trackable messages are reported, a refresh broadcast may be sent, and the
 * callback gets up to pageLimit stored messages. Callback and limit live in one shared instance,
 * so a new fetch overwrites those of a pending one.
 */
package inbox

import analytics.EventTracker
import analytics.QueryBuilder
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pritanor.android.listeners.SMTInboxCallback
import app.inbox.AppInboxTable
import app.inbox.LocalDatabase
import fetch.FileCache
import java.lang.ref.WeakReference
import logging.Logger
import model.ApiRequest
import model.ApiResponse
import model.InboxResponse
import network.ApiEnvironment
import network.HttpMethod
import network.RequestDispatcher
import network.ResponseListener
import org.json.JSONArray
import org.json.JSONObject
import app.prefs.PreferenceHelper

class InboxManager private constructor(private val context: WeakReference<Context>) :
        ResponseListener {
    private val tag: String = InboxManager::class.java.simpleName
    private var callback: SMTInboxCallback? = null
    /**
     * Number of stored messages handed to the callback on success; each fetch sets it, and a
     * successful response resets it to 2.
     */
    private var pageLimit = 2

    fun fetchInbox(callback: SMTInboxCallback?, limit: Int) {
        try {
            this.callback = callback
            pageLimit = limit
            val apiRequest = ApiRequest.Builder().setHttpMethod(HttpMethod.POST).setPath(buildInboxPath())
                    .setEndpoint(ApiRequest.ApiType.INBOX_API).setResponseListener(this)
                    .setBody(buildRequestBody()).setBaseUrl(getBaseUrl())
            // Progress is reported before enqueueing, so it always precedes the success or failure
            // call.
            this.callback?.onInboxProgress()
            RequestDispatcher.getInstance(ApiEnvironment.getInstance()).enqueue(apiRequest.build())
            Logger.debug(tag, "INBOX API called 1")
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
        }
    }

    override fun onSuccess(response: ApiResponse) {
        processInbox(response)
        callback?.onInboxSuccess(LocalDatabase.getInstance(context).getInboxMessages(pageLimit))
        // Cleared after delivery so a later response without a new fetch reaches no caller.
        callback = null
        pageLimit = 2
    }

    override fun onError(response: ApiResponse) {
        callback?.onInboxFail()
        callback = null
    }

    // Replaces the stored inbox with the fetched messages and tracks those in the matching status
    private fun processInbox(response: ApiResponse) {
        val inboxResponse: InboxResponse = response as InboxResponse
        // A null or empty list leaves the stored inbox and cache untouched and sends no broadcast.
        if (!inboxResponse.getInboxList().isNullOrEmpty()) {
            LocalDatabase.getInstance(context).clearInbox()
            FileCache.clearCache(context)
            inboxResponse.getInboxList()?.let {
                for (inbox in it) {
                    LocalDatabase.getInstance(context).insertInbox(inbox)

                    if (inbox.getStatus() == AppInboxTable.getSentStatus()) {
                        context.get()?.let { context ->
                            EventTracker.getInstance(context).trackInboxEvent(inbox.getTrackingId(), null, 1)
                        }
                    }
                }
                sendRefreshBroadcast()
            }
        }
    }

    private fun sendRefreshBroadcast() {
        context.get()?.let {
            // The broadcast goes out only when the stored flag equals 1; a cleared context skips
            // it.
            if (PreferenceHelper.getInstance(it, null).getInt("is_auto_fetch_location_inbox") == 1) {
                val intent = Intent("com.smartech.EVENT_INBOX_REFRESH")
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    private fun buildInboxPath(): String {
        // With a cleared context the query is empty, giving "app/v1/inbox?".
        val params = context.get()?.let { QueryBuilder(it).buildQuery() } ?: ""
        return "app/v1/inbox?${params}"
    }

    private fun getBaseUrl(): String? {
        var baseUrl: String? = "https://api.example/nearBygeofences"
        // While the context is alive, the stored preference value always replaces the default.
        context.get()?.let {
            baseUrl = PreferenceHelper.getInstance(it.applicationContext, null).getString("SMT_BASE_URL")
        }
        return baseUrl
    }

    /**
     * Builds a one-element array holding an object with appid, os and identity; a cleared context
     * makes the !! throw, which fetchInbox catches before anything is enqueued.
     */
    private fun buildRequestBody(): JSONArray {
        val deviceParams: MutableMap<String, String?> = HashMap()
        val jsonArray = JSONArray()
        deviceParams["appid"] =
                PreferenceHelper.getInstance(context.get()!!, null).getString("app_id")
        deviceParams["os"] = "android"
        deviceParams["identity"] =
                PreferenceHelper.getInstance(context.get()!!, null).getString("smt_user_identity")
        jsonArray.put(JSONObject(deviceParams))
        return jsonArray
    }

    companion object Factory {
        @Volatile
        private var instance: InboxManager? = null

        private fun create(context: WeakReference<Context>) = InboxManager(context)

        /**
         * The volatile read avoids locking once an instance exists, and the second read inside the
         * lock stops two threads creating separate instances; the context from the first call is
         * kept and later ones are ignored.
         */
        fun getOrCreate(context: WeakReference<Context>): InboxManager {
            var localInstance = instance
            if (localInstance == null) {
                synchronized(InboxManager::class.java) {
                    localInstance = instance
                    if (localInstance == null) {
                        localInstance = create(context)
                        instance = localInstance
                    }
                }
            }
            return localInstance!!
        }
    }
}
