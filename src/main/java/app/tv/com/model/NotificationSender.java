/*
 * The fields are public and null by default, so the sender must fill both before the object is
 * posted.
 */
package app.tv.com.model;

/**
 * Body that APIService posts: the message payload and the token it is sent to.
 */
public class NotificationSender {
    public NotificationData data;
    public String to;
}
