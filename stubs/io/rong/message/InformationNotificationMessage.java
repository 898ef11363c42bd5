/*
 * Stand-in for Rong IM's io.rong.message.InformationNotificationMessage, written from this app's
 * calls only (new InformationNotificationMessage(String)). It carries the notice text that the
 * in-memory stand-in service keeps and the conversation list shows.
 */
package io.rong.message;

public class InformationNotificationMessage {
    private final String message;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
