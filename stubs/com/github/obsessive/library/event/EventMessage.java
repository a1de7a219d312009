// Stand-in for the obsessive library's event-bus event (not served): a code and an optional payload.
package com.github.obsessive.library.event;

public class EventMessage {

    private final int eventCode;
    private final Object data;

    public EventMessage(int eventCode) {
        this(eventCode, null);
    }

    public EventMessage(int eventCode, Object data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getData() {
        return data;
    }
}
