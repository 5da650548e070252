/*
 * Wraps a native render server and the EGL state it draws with. start hands the app's files and
 * cache paths to the native side, then either spawns a dedicated thread or calls run on the
 * caller's thread. run sets up an EGL display, config and OpenGL ES 2 context before entering the
 * native render loop. The native side calls createSurface and destroySurface to bind and unbind a
 * window surface, while setSurface and updateRendering queue and swap the SurfaceHolder that is
 * rendered into. finalize shuts the server down and joins the thread.
 */
package com.talbeza.android.force;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class Server implements Runnable {

    private static final String TAG = "Server";
    
    private Thread renderThread;
    private Context appContext;

    private static final String GL_ES2_UNSUPPORTED_MESSAGE =
            "GarleTo cannot run on this device due to lack of support for OpenGL ES 2.0!";
    private static final String EGL_CONFIG_UNSUPPORTED_MESSAGE =
            "GarleTo cannot run on this device due to lack of support for required EGL configuration!";
    
    private static final int MIN_COLOR_BITS = 4;
    private static final int REQUEST_RED_BITS = 5;
    private static final int REQUEST_GREEN_BITS = 6;
    private static final int REQUEST_BLUE_BITS = 5;
    private static final int REQUEST_ALPHA_BITS = 0;
    private static final int MIN_DEPTH_BITS = 16;
    private static final int MIN_STENCIL_BITS = 2;
    private static final int CONTEXT_CLIENT_VERSION = 0x3098;

    private int attribValue[] = new int[1];

    private static final int STATUS_OK = 0;
    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_FAILED = 2;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    private native int initServer(String filesDir, String cacheDir, int width);
    private native int shutdownServer();
    private native int waitServer();
    private native int enableRendering(Object surface);
    private native int disableRendering();
    public native void runOnce();
    private native void runRenderServer(boolean single);

    private int getConfigAttrib(EGL10 egl, EGLDisplay display,
            EGLConfig config, int key) {
        // Writes into the shared one-element attribValue buffer and yields 0 when the query fails.
        // A 0 fails the depth, stencil and colour tests in chooseConfig but passes the zero-alpha
        // test.
        return egl.eglGetConfigAttrib(display, config, key, attribValue) ? attribValue[0] : 0;
    }
    
    private boolean renderingEnabled = false;
   
    // window management of surface
    private SurfaceHolder pendingHolder = null;
    public final void setSurface(SurfaceHolder surfaceHolder) {
        // Only the first surface is enabled at once. Later holders wait in pendingHolder until
        // updateRendering swaps them in, and a newer call overwrites an older pending holder.
        if (!renderingEnabled) {
            enableRendering(surfaceHolder);
            renderingEnabled = true;
        }
        else {
            pendingHolder = surfaceHolder;
        }
    }
    
    public final void updateRendering() {
        if (renderingEnabled) {
            disableRendering();
            renderingEnabled = false;
        }
        // With nothing pending, this only turns rendering off. For example, setSurface(a),
        // setSurface(b), updateRendering() leaves b enabled.
        if (pendingHolder != null) {
            enableRendering(pendingHolder);
            pendingHolder = null;
            renderingEnabled = true;
        }
    }
    
    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        // Returns the first config, in eglChooseConfig's order, with a depth of at least 16, a
        // stencil of at least 2, and exactly 5/6/5 RGB with no alpha. Returns null if none match.
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display,
                    config, EGL10.EGL_DEPTH_SIZE);
            int s = getConfigAttrib(egl, display,
                    config, EGL10.EGL_STENCIL_SIZE);
            if ((d >= MIN_DEPTH_BITS) && (s >= MIN_STENCIL_BITS)) {
                if (((getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE) == REQUEST_RED_BITS) &&
                        (getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == REQUEST_GREEN_BITS) &&
                        (getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == REQUEST_BLUE_BITS) &&
                        (getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == REQUEST_ALPHA_BITS))) {

                    return config;
                }
            }
        }
        return null;
    }
	
    private void initEgl() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int version[] = new int[2];
        egl.eglInitialize(eglDisplay, version);

        // Coarse filter: at least 4 bits per colour channel and ES 2 renderable. chooseConfig then
        // picks the exact format.
        int configSpec[] = new int[] {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                EGL10.EGL_NONE
        };

        int[] numConfig = new int[1];

        // Two-pass query: the null array asks only for the count, which sizes the array that the
        // second call fills.
        egl.eglChooseConfig(eglDisplay, configSpec, null, 0, numConfig);
        int nbConfigs = numConfig[0];

        if (0 >= nbConfigs) {
            Log.e(TAG, GL_ES2_UNSUPPORTED_MESSAGE);
            throw new IllegalArgumentException(GL_ES2_UNSUPPORTED_MESSAGE);
        }
        EGLConfig[] configs = new EGLConfig[nbConfigs];
        egl.eglChooseConfig(eglDisplay, configSpec, configs, nbConfigs, numConfig);
        eglConfig = chooseConfig(egl, eglDisplay, configs);

        if (eglConfig == null) {
            Log.e(TAG, EGL_CONFIG_UNSUPPORTED_MESSAGE);
            throw new IllegalArgumentException(EGL_CONFIG_UNSUPPORTED_MESSAGE);
        }

        // Requests an ES 2 context, with no shared context.
        int contextAttrs[] = new int[] {
                CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
                EGL10.EGL_NO_CONTEXT, contextAttrs);
    }

    // called from native code
    private void createSurface(Object nativeWindow) {
        // Only a SurfaceHolder is accepted as the native window; anything else is rejected before
        // EGL sees it.
        if (!(nativeWindow instanceof SurfaceHolder))
            throw new UnsupportedOperationException("invalid surface object received from force server");
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, nativeWindow, null);
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
            eglContext);
    }

    // called from native code
    private void destroySurface() {
        // The surface is unbound from the current context before it is destroyed, and the field is
        // cleared afterwards.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
            EGL10.EGL_NO_SURFACE,
            EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        eglSurface = null;
    }

    protected Server(Context context) {
        this.appContext = context;
    }

    public native void pointerEvent(int status, int x, int y);

    private static int serverState;

    private static int stateRunning = 1;
    private static int stateStopped = 2;

    @Override
    public void run() {
        initEgl();

        // In single-thread mode renderThread is still null, so the render loop gets true. start
        // assigns the thread before starting it, so the threaded path passes false.
        runRenderServer(renderThread == null);
    }

    @Override
    protected void finalize() throws Throwable {
    	if (renderThread != null) {
	    	// A nonzero status is logged as eight hex digits, for example 5 becomes 00000005, and
	    	// the thread is then stopped before the join.
	    	int serverStatus = shutdownServer();
	    	if (serverStatus != 0) {
	    		Log.e(TAG, 
	    			String.format("failed shutting down server: %08x", serverStatus));
		    	renderThread.stop();
	    	}
    		renderThread.join();
    		renderThread = null;
    	}
    	super.finalize();
    }

    public final void start(boolean singleThread) {
        // just initialize the native server ...
        int serverStatus = initServer(appContext.getFilesDir().getAbsolutePath(), appContext.getCacheDir().getAbsolutePath(), 0);
        if (serverStatus != 0) {
        	Log.e(TAG, 
        		String.format("failed to initialize server: %08x", serverStatus));
        	return;
        }
        
        if (!singleThread) {
	        renderThread = new Thread( this, "GarleTo server" );
	  
	        renderThread.start();
	        // A nonzero status from waitServer is only logged; start returns normally either way.
	        serverStatus = waitServer();
	    	if (serverStatus != 0) {
	    		Log.e(TAG, 
	    			String.format("failed to contact server thread: %08x", serverStatus));
	    	}
        }
        else {
            run();
        }
    }
}
