package com.talbeza.android.force;

final class RenderTicker implements Runnable
{
   private ServerView view;
   RenderTicker(ServerView view)
   {
       this.view = view;
   }
   @Override
   public final void run() 
   {
       ServerView.server.runOnce();
       // Reposts itself with a 20 ms delay, so the server keeps stepping until the handler
       // drops it.
       view.handler.postDelayed(this, 20);
   } 
}
