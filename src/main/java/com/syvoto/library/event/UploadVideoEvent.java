package com.syvoto.library.event;

import java.util.List;

/**
 * Plain event holding the paths of the chosen videos.
 */
public class UploadVideoEvent {
    private List<String> data;

    public UploadVideoEvent(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
