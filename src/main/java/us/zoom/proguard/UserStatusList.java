/*
 * The users whose status (audio, video, picture) changed in one update, by user id.
 */
package us.zoom.proguard;

import java.util.List;

public class UserStatusList {
    private final List<Long> users;

    public UserStatusList(List<Long> users) {
        this.users = users;
    }

    public List<Long> getUsers() {
        return users;
    }
}
