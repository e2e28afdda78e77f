package api;

import app.model.DataResponse;

/**
 * The feedback host's reply to the unread check: hasUnread is "true" or "false".
 */
public class UnreadResponse extends DataResponse<UnreadResponse.Unread> {
    public static class Unread {
        public String hasUnread;

        public String getHasUnread() {
            return hasUnread;
        }
    }
}
