package host.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's GPU: the GL 2.0 check passes without EGL, which is native. There is no GL thread, so
 * pausing and destroying run the GL thread's part (one frame that handles the flag) right away
 * instead of waiting for it.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @RealObject
    private AndroidGraphics real;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
        if (!(Boolean) ReflectionHelpers.getField(real, "running")) {
            return;
        }
        ReflectionHelpers.setField(real, "running", false);
        ReflectionHelpers.setField(real, "pause", true);
        real.onDrawFrame(null);
    }

    @Implementation
    protected void destroy() {
        ReflectionHelpers.setField(real, "running", false);
        ReflectionHelpers.setField(real, "destroy", true);
        real.onDrawFrame(null);
    }
}
