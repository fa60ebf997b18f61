/*
 * The start command's host part (README: "Start"): Robolectric plays the phone. It starts the
 * server stand-in, points the app at it, switches the stand-in pen on near the phone (to be found
 * by a scan from device management), starts the app from the manifest's launcher intent
 * (MyApplication first), lets it settle, prints the texts the screen shows and writes a
 * screenshot to target/start.png.
 */
package stubs.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.pen.StubPen;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUpPhone();
        StubServer server = Host.startServer();
        StubPen.install("智能笔A1", "A0:B1:C2:D3:E4:F5", 87);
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
