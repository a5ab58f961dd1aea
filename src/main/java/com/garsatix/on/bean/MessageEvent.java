package com.garsatix.on.bean;

/**
 * EventBus message: an event name ("pull.refresh", "push.message", "menu.show", "menu.hide") and
 * an optional text. The name is kept as given.
 */
public class MessageEvent {

    private String event;
    private String message;

    public MessageEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MessageEvent{event=" + event + ", message=" + message + "}";
    }
}
