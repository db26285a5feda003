/*
 * The setting keys under which one push source's tokens are kept: the current token, the previous
 * one, the token the source had before the last change, and the token sent with events.
 */
package app.prefs;

import app.util.PushSource;

public final class TokenKeys {
    private final String prefix;

    public TokenKeys(PushSource pushSource) {
        this.prefix = pushSource == PushSource.XIAOMI ? "xiaomi_token" : "push_token";
    }

    public String getCurrentKey() { return prefix + "_current"; }
    public String getOldTokenKey() { return prefix + "_old"; }
    public String getSourceTokenKey() { return prefix + "_source"; }
    public String getPushTokenKey() { return prefix; }
}
