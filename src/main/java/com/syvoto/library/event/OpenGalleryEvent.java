package com.syvoto.library.event;

/**
 * Plain event holding how many images the page asks for.
 */
public class OpenGalleryEvent {
    private int data;

    public OpenGalleryEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
