package com.syvoto.library.event;

/**
 * Plain event holding the encoded images, joined with "|".
 */
public class UploadBase64Event {
    private String data;

    public UploadBase64Event(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
