/*
 * Wraps an Android window target and the EGL surface EglCore makes from it: createSurface builds
 * it, releaseSurface frees it and resets the field, so repeated releases do nothing.
 */
package com.aliyun.f.a.gl;

import android.view.Surface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLSurface;

public class EglWindowSurface {
    private static final String TAG = "QpOpengl";
    /**
     * Holds EGL_NO_SURFACE before createSurface and after releaseSurface.
     */
    private EGLSurface mEGLSurface = EGL11.EGL_NO_SURFACE;
    private Surface mSurface = null;
    private SurfaceHolder mHolder = null;

    public EglWindowSurface(Surface surface) {
        mSurface = surface;
    }

    public EglWindowSurface(SurfaceHolder holder) {
        mHolder = holder;
        // Captured once here, so getSurface keeps returning this object.
        mSurface = mHolder.getSurface();
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceHolder getSurfaceHolder()
    {
        return mHolder;
    }

    public void createSurface(EglCore eglCore) {
        // When a holder was given, EglCore gets the holder rather than its surface.
        if (mHolder != null) {
            mEGLSurface = eglCore.createWindowSurface(mHolder);
        } else {
            mEGLSurface = eglCore.createWindowSurface(mSurface);
        }
    }

    public void releaseSurface(EglCore eglCore) {
        if (mEGLSurface != EGL11.EGL_NO_SURFACE) {
            eglCore.releaseSurface(mEGLSurface);
            // Reset so a second release call skips freeing it again.
            mEGLSurface = EGL11.EGL_NO_SURFACE;
        }
    }

    public EGLSurface getEGLSurface() {
        return mEGLSurface;
    }
}
