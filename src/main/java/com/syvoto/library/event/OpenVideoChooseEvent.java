/*
 * Holds one mutable tag index for an event; any int value, negative included, is stored unchanged
 * without checks.
 */
package com.syvoto.library.event;

public class OpenVideoChooseEvent {
    private int tagIndex;

    public OpenVideoChooseEvent(int tagIndex) {
        this.tagIndex = tagIndex;
    }

    public int getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
    }
}
