/*
 * Carries the User-Agent that DashRendererBuilder takes in the place of a DRM callback.
 */
package player;

public class UserAgentProvider {

    final String userAgent;

    public UserAgentProvider(String userAgent) {
        this.userAgent = userAgent;
    }
}
