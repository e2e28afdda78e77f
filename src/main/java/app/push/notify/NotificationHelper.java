package app.push.notify;

/**
 * Owner of the push notification channels; DefaultChannelCreator keeps a reference to the helper
 * that asked for the default channel.
 */
public class NotificationHelper {
}
