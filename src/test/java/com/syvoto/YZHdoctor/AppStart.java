package com.syvoto.YZHdoctor;

import org.junit.Test;

/** The README's start command: the app from its launcher under Robolectric (not part of the tests). */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        DoctorClientWebViewActivity page = startPage();
        System.out.println("Started " + page.getClass().getSimpleName() + ": " + web(page).getLastLoadedUrl());
    }
}
