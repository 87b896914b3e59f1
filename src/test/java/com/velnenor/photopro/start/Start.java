package com.velnenor.photopro.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs {@link StartScreen} under Robolectric, the app's host here. Its settings come as
 * system properties (see the exec plugin in pom.xml and README).
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        boolean nativeGraphics = !"legacy".equalsIgnoreCase(System.getProperty("start.graphics", "auto"));
        Result result = JUnitCore.runClasses(nativeGraphics ? StartScreen.Native.class : StartScreen.Legacy.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
