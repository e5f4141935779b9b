/*
 * Runs ExampleActivity as a JUnit test under Robolectric and pumps its main looper until the run
 * ends. Default input is set first, and any keys in the properties file override those defaults.
 * The loop idles the looper in 100 ms steps and prints each new toast. It stops 3 s after done is
 * first seen, or 60 s after the start, whichever comes first.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the example under Robolectric: mvn -q -Pexample test. Its input is src/example/example.properties;
 * it prints each callback, toast and tip as it comes, and ends on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        Properties input = new Properties();
        input.setProperty("amount", "2500");
        input.setProperty("card", "6222020200112233445");
        input.setProperty("pin", "123456");
        File file = new File("src/example/example.properties");
        if (file.exists()) {
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                input.load(reader);
            }
        }
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        app.start(input);
        int toasts = 0;
        long end = System.currentTimeMillis() + 60000;
        long settle = Long.MAX_VALUE;
        // For example, if done is seen at 20 s, settle becomes 23 s and the loop ends at min(60,
        // 23) = 23 s; settle is set only on the first done.
        while (System.currentTimeMillis() < Math.min(end, settle)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
            if (app.done && settle == Long.MAX_VALUE) {
                settle = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(20);
        }
        System.out.println(app.done ? "example finished" : "example did not finish in 60 s");
    }
}
