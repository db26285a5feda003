/*
 * Turns chat deep-link events into one-shot actions, errors and verified channels that observers
 * read through three LiveData streams. registerListener hooks a chat-protocol listener into the
 * deep-link repository, and each accepted activate-session event starts processForActiveSession.
 * That coroutine queries the chat repository and then posts an Action or an ErrorType. Pending and
 * launch actions sit in companion-object fields, so every instance shares them. checkSessionAccess
 * and consumePendingAction pick up that shared state later to join a channel or verify the linked
 * message. Onboarding visibility comes from two dates kept in the storage repository.
 */
package com.belrozo.videobox.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.listener.CallbackResult
import com.belrozo.videobox.ptapp.ChatProtEventType
import com.belrozo.videobox.ptapp.PTUI
import com.belrozo.videobox.ptapp.UrlLaunchErrorCode
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ChannelInfo
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkRequest
import us.zoom.proguard.DeepLinkStorageRepository
import us.zoom.proguard.LiveEvent
import java.util.Date

class DeepLinkViewModel(
    private val deepLinkRepository: DeepLinkRepository,
    private val chatInfoRepository: ChatInfoRepository,
    private val deepLinkStorageRepository: DeepLinkStorageRepository
) : ViewModel() {

    companion object {

        /**
         * Storage key for the first time onboarding was shown; shouldShowOnboarding writes it, and
         * shouldShowOnboarding and recordFirstUse read it.
         */
        private const val FIRST_SHOW_KEY = "DEEPLINK_NEW_FIRST_SHOW"
        /**
         * Storage key for the first time use was recorded; recordFirstUse writes it at most once.
         */
        private const val FIRST_ESTABLISH_KEY = "DEEPLINK_NEW_FIRST_ESTABLISH"
        private const val ONE_WEEK_MILLIS = 604800000L
        private const val ONE_DAY_MILLIS = 86400000L

        /**
         * Companion fields are static, so these values outlive any single ViewModel and are shared
         * by all its instances.
         */
        private var pendingAction: Action? = null
        /**
         * Set when the user is offered a public channel to join; checkSessionAccess turns it into
         * a pendingAction after a successful join.
         */
        private var launchAction: Action? = null
        /**
         * Non-null only while a consumePendingAction verification may still post a channel; the
         * callbacks clear it so that they post once.
         */
        private var pendingSessionId: String? = null
        private var pendingSessionAction: Action? = null
        /**
         * Never assigned or read in this class.
         */
        private var lastAction: Action? = null
        /**
         * Throttle windows in whole seconds; a gap equal to the window still counts as too soon.
         */
        private var minCallIntervalSeconds = 1L
        private var minEventIntervalSeconds = 2L
    }

    enum class ActionType {
        OpenAddContact,
        OpenJoinPublicChannel,
        OpenGroupChat,
        OpenChat,
        OpenGroupMessage,
        OpenMessage
    }

    enum class ErrorType {
        InvalidLink,
        OtherAccount,
        NoChannel,
        NoChat,
        InvalidParameter,
        BrokenLink,
        Unknown
    }

    /**
     * Epoch seconds of the most recent listener event, including dropped ones.
     */
    private var lastEventTime = 0L
    /**
     * Epoch seconds of the last request that passed the throttle; it starts at 0, so the first
     * request always passes.
     */
    private var lastCallTime = 0L
    private var chatProtListener: PTUI.SinkChatProtListener? = null

    private val mutableActions = MutableLiveData<LiveEvent<Action>>()
    private val mutableErrors = MutableLiveData<LiveEvent<ErrorType>>()
    private val mutableChannels = MutableLiveData<LiveEvent<ChannelInfo>>()

    /**
     * postValue feeds these streams, so updates arrive on the main thread, and several posts made
     * before delivery collapse to the last one.
     */
    val actions: LiveData<LiveEvent<Action>> = mutableActions
    val errors: LiveData<LiveEvent<ErrorType>> = mutableErrors
    val channels: LiveData<LiveEvent<ChannelInfo>> = mutableChannels

    /**
     * Throttles session requests: with lastCallTime at 100, a call at 101 is ignored because 1 <=
     * 1, and a call at 102 goes through.
     */
    fun requestSession(sessionId: String?) {
        if (sessionId == null) return
        val nowSeconds = System.currentTimeMillis() / 1000L
        // Ignore repeated requests within the minimum interval
        if ((nowSeconds - lastCallTime) <= minCallIntervalSeconds) return
        lastCallTime = nowSeconds
        deepLinkRepository.requestSession(sessionId)
    }

    /**
     * Acts only on a non-error join and only when a launchAction is waiting, as set by the
     * join-public-channel path.
     */
    fun checkSessionAccess(sessionId: String?) {
        if (sessionId == null) return
        chatInfoRepository.joinSession(sessionId) { joinedSessionId, callbackResult ->
            if (callbackResult != CallbackResult.ERROR) {
                if (launchAction == null) return@joinSession
                if (joinedSessionId != null) {
                    chatInfoRepository.acceptSession(joinedSessionId)
                }
                // Copies the launch action into an OpenGroupMessage pendingAction so
                // consumePendingAction can open the linked message after the join.
                val currentLaunchAction = launchAction
                pendingAction = Action(
                    ActionType.OpenGroupMessage,
                    currentLaunchAction?.sessionId,
                    currentLaunchAction?.messageId,
                    serverTime = currentLaunchAction?.serverTime ?: 0L,
                    noMessage = currentLaunchAction?.noMessage ?: true
                )
                // Cleared so that a second join callback cannot build the action again.
                launchAction = null
            }
        }
    }

    /**
     * Stores the first-use date once, and only when onboarding has never been shown or was first
     * shown at most a week ago.
     */
    fun recordFirstUse() {
        val now = Date()
        val firstShowDate = deepLinkStorageRepository.getDate(FIRST_SHOW_KEY)

        if (firstShowDate == null || now.time - firstShowDate.time <= ONE_WEEK_MILLIS) {
            val firstEstablishDate = deepLinkStorageRepository.getDate(FIRST_ESTABLISH_KEY)
            if (firstEstablishDate == null) {
                deepLinkStorageRepository.setDate(FIRST_ESTABLISH_KEY, now)
            }
        }
    }

    /**
     * Held until the next registerListener call, which posts it as an action.
     */
    fun setPendingSessionAction(action: Action?) {
        pendingSessionAction = action
    }

    /**
     * Returns true on the very first call and stamps that date. Later calls return true within a
     * week of that date while use is unrecorded or under a day old. Shown 3 days ago and first
     * used 2 days ago gives false.
     */
    fun shouldShowOnboarding(): Boolean {
        val firstShowDate = deepLinkStorageRepository.getDate(FIRST_SHOW_KEY)
        val firstEstablishDate = deepLinkStorageRepository.getDate(FIRST_ESTABLISH_KEY)
        val now = Date()

        if (firstShowDate == null) {
            deepLinkStorageRepository.setDate(FIRST_SHOW_KEY, now)
            return true
        }
        return now.time - firstShowDate.time < ONE_WEEK_MILLIS &&
            (firstEstablishDate == null || now.time - firstEstablishDate.time < ONE_DAY_MILLIS)
    }

    /**
     * Clears pendingAction in every case. It returns null when there is no message id, and
     * otherwise returns the action at once while verification runs in the background.
     */
    fun consumePendingAction(): Action? {
        val action = pendingAction ?: return null
        pendingAction = null
        pendingSessionId = null
        if (action.messageId == null) return null

        pendingSessionId = action.sessionId
        chatInfoRepository.verifyChannel(
            action.sessionId,
            action.messageId,
            action.serverTime
        ) { verifiedChannel, callbackResult ->
            if (callbackResult != CallbackResult.ERROR && verifiedChannel != null) {
                // When the verified channel points at a different target, the target is verified
                // too, but the first channel is the one posted.
                if (verifiedChannel.channelId != verifiedChannel.targetId) {
                    chatInfoRepository.verifyChannel(
                        action.sessionId,
                        verifiedChannel.targetId,
                        action.serverTime
                    ) { secondaryChannel, secondaryResult ->
                        if (secondaryResult != CallbackResult.ERROR && secondaryChannel != null) {
                            if (pendingSessionId != null) {
                                pendingSessionId = null
                                mutableChannels.postValue(LiveEvent(verifiedChannel))
                            }
                        } else {
                            mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                        }
                    }
                } else if (pendingSessionId != null) {
                    pendingSessionId = null
                    mutableChannels.postValue(LiveEvent(verifiedChannel))
                }
            } else {
                mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
            }
        }
        return action
    }

    /**
     * Safe to call repeatedly; it does nothing when no listener is held.
     */
    fun unregisterListener() {
        chatProtListener?.let(deepLinkRepository::removeListener)
        chatProtListener = null
    }

    /**
     * Builds and attaches a fresh listener. Pair each call with unregisterListener, or the earlier
     * listener stays attached.
     */
    fun registerListener() {
        val listener = PTUI.SinkChatProtListener { eventType, deepLinkRequest, errorCode ->
            pendingAction = null
            // Every incoming event discards earlier pending and launch actions, even one later
            // dropped by the throttle.
            launchAction = null
            if (errorCode == null) {
                mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                return@SinkChatProtListener
            }

            // A non-OK code has already been posted as an error by handleLaunchError, so only OK
            // continues.
            val resolvedError = handleLaunchError(deepLinkRequest, errorCode)
            if (resolvedError != UrlLaunchErrorCode.UrlLaunchError_OK) return@SinkChatProtListener

            // lastEventTime advances before the check. Events at 100, 101 and 103 keep only the
            // first, because each later gap (1, then 2) is within 2 seconds.
            val nowSeconds = System.currentTimeMillis() / 1000L
            val previousEventTime = lastEventTime
            lastEventTime = nowSeconds
            // Drop events arriving too soon after the previous one
            if ((nowSeconds - previousEventTime) <= minEventIntervalSeconds) return@SinkChatProtListener

            when (eventType) {
                ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION -> processForActiveSession(deepLinkRequest)
                // Login and account-switch events are accepted without posting anything.
                ChatProtEventType.PT_CHATPROTOCOL_SHOWLOGINUI, ChatProtEventType.PT_CHATPROTOCOL_SWITCHACCOUNTDLG -> Unit
                ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED -> mutableErrors.postValue(LiveEvent(ErrorType.BrokenLink))
                else -> mutableErrors.postValue(LiveEvent(ErrorType.Unknown))
            }
        }
        chatProtListener = listener
        deepLinkRepository.addListener(listener)

        // Replays an action set before registration, once.
        pendingSessionAction?.let { mutableActions.postValue(LiveEvent(it)) }
        pendingSessionAction = null
    }

    /**
     * Detaches the listener when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        unregisterListener()
    }

    /**
     * Maps a launch error code to an ErrorType and posts it. It returns the code unchanged, so OK
     * means nothing was posted.
     */
    private fun handleLaunchError(deepLinkRequest: DeepLinkRequest?, errorCode: UrlLaunchErrorCode): UrlLaunchErrorCode {
        if (errorCode == UrlLaunchErrorCode.UrlLaunchError_OK) return errorCode

        val errorType = when (errorCode) {
            UrlLaunchErrorCode.UrlLaunchError_InValidProtocol,
            UrlLaunchErrorCode.UrlLaunchError_InValidNonce,
            UrlLaunchErrorCode.UrlLaunchError_WebRequestFailed,
            UrlLaunchErrorCode.UrlLaunchError_UrlParse -> ErrorType.BrokenLink

            UrlLaunchErrorCode.UrlLaunchError_SessionNotFound -> ErrorType.NoChat
            UrlLaunchErrorCode.UrlLaunchError_MessageNotFound -> ErrorType.InvalidLink
            else -> ErrorType.Unknown
        }
        mutableErrors.postValue(LiveEvent(errorType))
        return errorCode
    }

    /**
     * Runs on viewModelScope, so clearing the ViewModel cancels it, including during the readiness
     * wait.
     */
    private fun processForActiveSession(deepLinkRequest: DeepLinkRequest?): Job {
        return viewModelScope.launch {
            // Counts checks that found the repository not ready. The eleventh such check gives up
            // with Unknown, after about ten 500 ms waits (roughly 5 seconds).
            var attempts = 0
            while (true) {
                // Wait for the chat repository to become ready, retrying up to 10 times
                if (!chatInfoRepository.isReady()) {
                    attempts += 1
                    if (attempts > 10) {
                        mutableErrors.postValue(LiveEvent(ErrorType.Unknown))
                        return@launch
                    }
                    delay(500L)
                    continue
                }

                if (deepLinkRequest == null) {
                    mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                    return@launch
                }

                // Null and empty strings both count as missing.
                val hasSessionId = !deepLinkRequest.sessionId.isNullOrEmpty()
                val hasGroupId = !deepLinkRequest.groupId.isNullOrEmpty()
                val hasMessageId = !deepLinkRequest.messageId.isNullOrEmpty()

                // Both branches reject a link without a session id, whatever the group id.
                if (!hasSessionId && !hasGroupId) {
                    mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                } else if (!hasSessionId && hasGroupId) {
                    mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                } else {
                    if (!chatInfoRepository.isVerified(deepLinkRequest.sessionId)) {
                        mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                        return@launch
                    }

                    // The access status decides the path: CheckError gives an error, NotInSession
                    // offers a channel join, and any other status opens the chat or message.
                    chatInfoRepository.getSessionAccessStatus(deepLinkRequest.sessionId) { accessStatus, callbackResult ->
                        if (accessStatus == DeepLinkSessionAccessStatus.CheckError) {
                            if (hasMessageId) {
                                mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                            } else {
                                mutableErrors.postValue(LiveEvent(ErrorType.NoChannel))
                            }
                            return@getSessionAccessStatus
                        }

                        // The user is not in the session, so the channel is looked up to offer a
                        // join.
                        if (accessStatus == DeepLinkSessionAccessStatus.NotInSession) {
                            chatInfoRepository.lookupChannel(deepLinkRequest.sessionId) { channelLookupResult, lookupCallbackResult ->
                                if (lookupCallbackResult != CallbackResult.ERROR) {
                                    val action = Action(
                                        ActionType.OpenJoinPublicChannel,
                                        sessionId = deepLinkRequest.sessionId,
                                        messageId = deepLinkRequest.messageId,
                                        serverTime = deepLinkRequest.serverTime,
                                        groupName = channelLookupResult?.channelName.orEmpty()
                                    )
                                    // Kept so checkSessionAccess can carry the message link
                                    // through once the join succeeds.
                                    launchAction = action
                                    mutableActions.postValue(LiveEvent(action))
                                } else if (channelLookupResult?.verified == false) {
                                    if (hasMessageId) {
                                        mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                                    } else {
                                        mutableErrors.postValue(LiveEvent(ErrorType.NoChat))
                                    }
                                } else {
                                    if (hasMessageId) {
                                        mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                                    } else {
                                        mutableErrors.postValue(LiveEvent(ErrorType.NoChannel))
                                    }
                                }
                            }
                            return@getSessionAccessStatus
                        }

                        val isGroup = chatInfoRepository.isGroup(deepLinkRequest.sessionId)
                        val zoomBuddy = chatInfoRepository.getBuddy(deepLinkRequest.sessionId)
                        // A message id with serverTime 0 skips the message check and falls through
                        // to a plain chat open.
                        if (hasMessageId && deepLinkRequest.serverTime != 0L) {
                            chatInfoRepository.checkMessageOwner(
                                deepLinkRequest.sessionId,
                                deepLinkRequest.messageId,
                                deepLinkRequest.serverTime
                            ) { isMessageOwned, messageCallbackResult ->
                                if (isMessageOwned == false) {
                                    mutableErrors.postValue(LiveEvent(ErrorType.InvalidLink))
                                    return@checkMessageOwner
                                }

                                val actionType = if (isGroup) {
                                    ActionType.OpenGroupMessage
                                } else {
                                    ActionType.OpenMessage
                                }
                                val action = Action(
                                    actionType,
                                    sessionId = deepLinkRequest.sessionId,
                                    messageId = deepLinkRequest.messageId,
                                    serverTime = deepLinkRequest.serverTime,
                                    zoomBuddy = zoomBuddy,
                                    noMessage = isMessageOwned != true
                                )
                                // Kept for consumePendingAction, which verifies the message
                                // channel.
                                pendingAction = action
                                mutableActions.postValue(LiveEvent(action))
                            }
                            return@getSessionAccessStatus
                        }

                        // A plain chat open leaves nothing for consumePendingAction to verify.
                        pendingAction = null
                        val actionType = if (isGroup) {
                            ActionType.OpenGroupChat
                        } else {
                            ActionType.OpenChat
                        }
                        val action = Action(
                            actionType,
                            sessionId = deepLinkRequest.sessionId,
                            zoomBuddy = zoomBuddy,
                            noMessage = false
                        )
                        mutableActions.postValue(LiveEvent(action))
                    }
                }
                // The loop runs once past the readiness wait; only the continue above repeats it.
                return@launch
            }
        }
    }

    /**
     * Carries what the observer needs to open a screen; messageId and serverTime matter only for
     * message and join actions, and zoomBuddy only for chat and message actions.
     */
    data class Action(
        val actionType: ActionType,
        val sessionId: String? = null,
        val messageId: String? = null,
        val targetEmail: String? = null,
        val serverTime: Long = 0L,
        val groupName: String? = null,
        val zoomBuddy: ZoomBuddy? = null,
        val noMessage: Boolean = false
    )
}
