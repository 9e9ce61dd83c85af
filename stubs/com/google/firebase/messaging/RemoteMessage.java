// Stand-in for Firebase Cloud Messaging (not served): a push message, its data and its notification part.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This stub's builder sets neither a sender nor a notification, so a built message has a null
 * sender and a null notification.
 */
public final class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();
        private String messageType;

        /**
         * An empty or null recipient is accepted here, while the Firebase builder rejects it with
         * an IllegalArgumentException.
         */
        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setMessageType(String messageType) {
            this.messageType = messageType;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(null, to, messageType, data, null);
        }
    }

    private final String from;
    private final String to;
    private final String messageType;
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(String from, String to, String messageType, Map<String, String> data, Notification notification) {
        this.from = from;
        this.to = to;
        this.messageType = messageType;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageType() {
        return messageType;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
