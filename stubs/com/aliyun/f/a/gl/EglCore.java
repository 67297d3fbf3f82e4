// Stand-in for the Aliyun short-video SDK's EglCore (not served by the registry; GL has no device here):
// makes a window surface handle per Surface and takes it back on release.
package com.aliyun.f.a.gl;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLSurface;

public class EglCore {
    /** Live window surfaces and the Surface each one draws to. */
    private final Map<EGLSurface, Surface> surfaces = new IdentityHashMap<EGLSurface, Surface>();

    private static final class WindowSurface extends EGLSurface {
    }

    public EGLSurface createWindowSurface(SurfaceHolder holder) {
        return createWindowSurface(holder.getSurface());
    }

    public EGLSurface createWindowSurface(Surface surface) {
        if (surface == null) {
            throw new IllegalArgumentException("no surface");
        }
        EGLSurface eglSurface = new WindowSurface();
        surfaces.put(eglSurface, surface);
        return eglSurface;
    }

    public void releaseSurface(EGLSurface eglSurface) {
        surfaces.remove(eglSurface);
    }
}
