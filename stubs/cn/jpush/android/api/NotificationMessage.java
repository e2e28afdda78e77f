// Stand-in for the JPush (Aurora) SDK: a notification and its JSON extras.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

    public String notificationContent;
    public String notificationExtras;

    public NotificationMessage(String notificationContent, String notificationExtras) {
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }
}
