/*
 * The chat screen a chat link opens, started by intent (extra "session_id" names the chat
 * session). It builds DeepLinkViewModel through a factory with its three repositories, listens for
 * chat links while it exists, asks for the named session, and shows what the link resolves to:
 * the chat or message to open (a message is then verified and shown as found), a public channel
 * to join (Join), or the error. The onboarding hint shows while the view model says so; opening a
 * chat records the first use.
 */
package com.belrozo.videobox.deeplink

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkStorageRepository
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class DeepLinkChatActivity : ZMActivity() {
    private lateinit var viewModel: DeepLinkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zm_deeplink_chat)
        val storage = DeepLinkStorageRepository(applicationContext)
        viewModel = ViewModelProvider(this, viewModelFactory {
            initializer { DeepLinkViewModel(DeepLinkRepository.getInstance(), ChatInfoRepository.getInstance(), storage) }
        })[DeepLinkViewModel::class.java]
        val result = ActivityCompat.requireViewById<TextView>(this, R.id.txtDeepLinkResult)
        val join = ActivityCompat.requireViewById<Button>(this, R.id.btnJoinChannel)
        ActivityCompat.requireViewById<View>(this, R.id.txtDeepLinkOnboarding).visibility =
            if (viewModel.shouldShowOnboarding()) View.VISIBLE else View.GONE

        viewModel.actions.observe(this) { event ->
            val action = event.contentIfNotHandled ?: return@observe
            result.text = getString(R.string.zm_deeplink_action, action.actionType.name, action.groupName ?: action.sessionId)
            val joinable = action.actionType == DeepLinkViewModel.ActionType.OpenJoinPublicChannel
            join.visibility = if (joinable) View.VISIBLE else View.GONE
            join.setOnClickListener {
                viewModel.checkSessionAccess(action.sessionId)
                result.text = getString(R.string.zm_deeplink_joined, action.groupName)
                join.visibility = View.GONE
                viewModel.consumePendingAction()
            }
            if (!joinable) {
                viewModel.recordFirstUse()
                viewModel.consumePendingAction()
            }
        }
        viewModel.errors.observe(this) { event ->
            event.contentIfNotHandled?.let {
                result.text = getString(R.string.zm_deeplink_error, it.name)
                join.visibility = View.GONE
            }
        }
        viewModel.channels.observe(this) { event ->
            event.contentIfNotHandled?.let { result.text = getString(R.string.zm_deeplink_channel, it.channelId, it.channelName) }
        }
        viewModel.registerListener()
        if (savedInstanceState == null) {
            viewModel.requestSession(intent.getStringExtra(EXTRA_SESSION_ID))
        }
    }

    override fun onDestroy() {
        viewModel.unregisterListener()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SESSION_ID = "session_id"
    }
}
