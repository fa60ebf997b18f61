/*
 * Host-side stand-in (Robolectric): Fresco's SoLoader looks for the app's native library folder,
 * which a JVM host has not got. This shadow makes its two calls succeed without loading anything,
 * so Fresco.initialize runs and SimpleDraweeView inflates.
 */
package stubs.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }
}
