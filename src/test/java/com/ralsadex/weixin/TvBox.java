package com.ralsadex.weixin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The start command (`mvn -q test-compile exec:exec@tvbox`): runs the WeChat TV app in its host. The app's own
 * console noise goes to target/tvbox.log; the session ({@link TvBoxSession}) talks on the real standard output.
 */
public class TvBox {
    public static void main(String[] args) throws Exception {
        PrintStream real = System.out;
        PrintStream log = new PrintStream(new FileOutputStream(new File("target", "tvbox.log")), true, "UTF-8");
        System.setOut(log);
        System.setErr(log);
        Result result = JUnitCore.runClasses(TvBoxSession.class);
        for (Failure f : result.getFailures()) {
            real.println("tvbox failed: " + f.getTrace());
        }
        real.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
