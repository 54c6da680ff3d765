package com.ralsadex.weixin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The start command (`mvn -q test-compile exec:exec@tvbox && java @target/tvbox.args`): runs the WeChat TV app in its host. The app's own
 * console noise goes to target/tvbox.log; the session ({@link TvBoxSession}) talks on the real standard output.
 */
public class TvBox {
    public static void main(String[] args) throws Exception {
        final PrintStream real = System.out;
        final PrintStream log = new PrintStream(new FileOutputStream(new File("target", "tvbox.log")), true, "UTF-8");
        // the cloud's lines ("cloud ...") stay on the console, everything else the app prints goes to the log
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
                line.reset();
                (s.startsWith("cloud") ? real : log).println(s);
            }
        }, true, "UTF-8"));
        System.setErr(log);
        Result result = JUnitCore.runClasses(TvBoxSession.class);
        for (Failure f : result.getFailures()) {
            real.println("tvbox failed: " + f.getTrace());
        }
        real.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
