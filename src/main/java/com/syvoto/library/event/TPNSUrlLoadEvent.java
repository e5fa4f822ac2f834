/*
 * Holds one notification link string for an event; the constructor and the setter store whatever
 * they are given, null included.
 */
package com.syvoto.library.event;

public class TPNSUrlLoadEvent {
    private String notificationLink;

    public TPNSUrlLoadEvent(String notificationLink) {
        this.notificationLink = notificationLink;
    }

    public String getNotificationLink() {
        return notificationLink;
    }

    public void setNotificationLink(String notificationLink) {
        this.notificationLink = notificationLink;
    }
}
