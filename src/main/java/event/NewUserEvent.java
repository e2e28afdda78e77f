package event;

import app.prefs.UserInfo;

/** Posted after a login, with the user that logged in (null when the server sent none). */
public final class NewUserEvent {
    public final UserInfo userInfo;

    public NewUserEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
