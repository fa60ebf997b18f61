/*
 * The start command's host part (README: "Start"): Robolectric plays the phone. It starts the
 * server stand-in, points the app at it, starts the app from the manifest's launcher intent
 * (MyApplication first), lets it settle, prints the texts the screen shows and writes a
 * screenshot to target/start.png.
 */
package stubs.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUpPhone();
        StubServer server = Host.startServer();
        Host.launch();
        Activity screen = Host.settle(3000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + Host.screenshot(screen, "start").getAbsolutePath());
        server.stop();
    }
}
