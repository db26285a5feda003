/*
 * STAND-IN for the main app process's chat-protocol event types (native): open a chat session,
 * ask to sign in, ask to switch accounts, or the link could not be launched.
 */
package com.belrozo.videobox.ptapp;

public enum ChatProtEventType {
    PT_CHATPROTOCOL_ACTIVATESESSION,
    PT_CHATPROTOCOL_SHOWLOGINUI,
    PT_CHATPROTOCOL_SWITCHACCOUNTDLG,
    PT_CHATPROTOCOL_URLLAUNCHFAILED
}
