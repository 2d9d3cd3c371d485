package host.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL 2.0 (and the GL10 handle GLSurfaceView passes) without a GPU: shaders compile and link, object
 * names are handed out fresh, queries answer with sizes; nothing is drawn.
 */
public final class GlStandIn {
    private GlStandIn() {
    }

    public static Object create() {
        AtomicInteger names = new AtomicInteger();
        return Proxy.newProxyInstance(GlStandIn.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    switch (name) {
                        case "glGetShaderiv":
                        case "glGetProgramiv":
                            // Every shader or program parameter reads as 1, whatever parameter is
                            // asked, so compile and link status always pass, unlike a real GL
                            // driver, which answers each parameter on its own and reports
                            // failures.
                            fill(args[2], 1);
                            return null;
                        case "glGetIntegerv":
                            // Every integer query answers 4096, whatever parameter it names,
                            // unlike real GL, where each parameter has its own value.
                            fill(args[1], 4096);
                            return null;
                        case "glGetFloatv":
                            if (args[1] instanceof FloatBuffer) {
                                ((FloatBuffer) args[1]).put(((FloatBuffer) args[1]).position(), 1f);
                            }
                            return null;
                        case "glGetString":
                        case "glGetShaderInfoLog":
                        case "glGetProgramInfoLog":
                            return "";
                        case "glCheckFramebufferStatus":
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        case "glGetActiveAttrib":
                        case "glGetActiveUniform":
                            return "";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "GlStandIn";
                        default:
                            break;
                    }
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (method.getReturnType() == int.class) {
                            return names.incrementAndGet();
                        }
                        if (args != null && args.length >= 2 && args[1] instanceof IntBuffer) {
                            IntBuffer buffer = (IntBuffer) args[1];
                            for (int i = 0; i < (Integer) args[0]; i++) {
                                buffer.put(buffer.position() + i, names.incrementAndGet());
                            }
                        }
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    return null;
                });
    }

    private static void fill(Object buffer, int value) {
        if (buffer instanceof IntBuffer) {
            ((IntBuffer) buffer).put(((IntBuffer) buffer).position(), value);
        } else if (buffer instanceof Buffer) {
            // Not expected: GL queries here always take an IntBuffer.
            throw new IllegalArgumentException(buffer.getClass().getName());
        }
    }
}
