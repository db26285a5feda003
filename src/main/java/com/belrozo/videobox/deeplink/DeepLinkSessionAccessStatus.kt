/*
 * Whether the user can open a chat session a link names: the check failed (no such session),
 * the user is not in it (a channel to join), or the user is in it.
 */
package com.belrozo.videobox.deeplink

enum class DeepLinkSessionAccessStatus {
    CheckError,
    NotInSession,
    InSession
}
