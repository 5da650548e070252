/*
 * Connects a SurfaceView to one Server shared by all instances: surface callbacks pass the holder
 * to it, a RenderTicker posted on the view's Handler drives it, and touches are forwarded as the
 * action and integer coordinates.
 */
package com.talbeza.android.force;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the render server draws the forms on. The first view creates the server and starts
 * it in single-thread mode; RenderTicker then steps it while a surface exists.
 */
public class ServerView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Static, so every ServerView in the process uses one server, created with the application
     * context.
     */
    static Server server;
    final Handler handler = new Handler();
    private final RenderTicker ticker = new RenderTicker(this);

    public ServerView(Context context)
    {
        super(context);
        init(context);
    }

    public ServerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // Only the first view creates and starts the server; later views reuse it.
        if (server == null) {
            server = new Server(context.getApplicationContext());
            server.start(true);
        }
        // Registering the callback is what routes surface creation, change and destruction to this
        // view.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        server.setSurface(holder);
        // One ticker is posted for each surface that is created.
        handler.post(ticker);
    }

    /**
     * The new size is taken by handing the surface in again and swapping it in.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        server.setSurface(holder);
        server.updateRendering();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Pending ticks are removed, so none of them runs after the surface is gone.
        handler.removeCallbacks(ticker);
        server.updateRendering();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Coordinates are truncated to whole pixels, e.g. 12.7 becomes 12; returning true keeps
        // the rest of the gesture coming to this view.
        server.pointerEvent(event.getAction(), (int) event.getX(), (int) event.getY());
        return true;
    }
}
