/*
 * A FrameLayout that inflates the image_pref layout as its single child and keeps references to
 * its image view and two text views. Setters write the title, the summary and a bitmap decoded
 * from a file path into those views. An item id is stored for callers, and performClick forwards
 * to whatever listener was set through setClickListener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A custom layout for preference activities.
 */
public final class ImagePreference extends FrameLayout {
  private final TextView    titleView;
  private final TextView    summaryView;
  private final View        view;
  private final ImageView   imageView;
  private View.OnClickListener clickListener = null;
  /**
   * Stays 0 until setItemId is called.
   */
  private long id;

  public ImagePreference(Context context) {
    super(context);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent, so the layout's root becomes a plain child of this frame once
    // addView runs.
    view = inflater.inflate(R.layout.image_pref, null);
    this.addView(view);
    imageView   = (ImageView)view.findViewById(R.id.image_pref_image);
    
    titleView   = (TextView)view.findViewById(R.id.title);
    summaryView = (TextView)view.findViewById(R.id.summary);
  }

  /**
   * View's ID
   * @return id
   */
  public final long getItemId() {
      return id;
  }
  
  /**
   * set ID
   * @param id
   */
  public final void setItemId(long id) {
      this.id = id;
  }

  /**
   * Sets the on click event listener.
   *
   * @param listener Listener called when this view is clicked.
   */
  public final void setClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * Sets the title string.
   *
   * @param title
   */
  public final void setTitle(final String title) {
    this.titleView.setText(title);
  }

  /**
   * Sets the summary string.
   *
   * @param summary
   */
  public final void setSummary(final String summary) {
    this.summaryView.setText(summary);
  }

  /**
   * Sets the image from a file path.
   * @param path 
   *
   */
  public final void setImagePath(String path) {
      Bitmap imageBitmap;
      // decodeFile returns null when the path cannot be read or decoded, which clears any image
      // already shown.
      imageBitmap = BitmapFactory.decodeFile(path);
      imageView.setImageBitmap(imageBitmap);
  }
  


  @Override
  public final boolean performClick() {
    // With no listener set, a click does nothing; in both cases the method returns false.
    if (clickListener != null) {
        clickListener.onClick(this);
    }
    return false;
  }
  
  
    private void setImageFromAsset(String name) {
      imageView.setImageDrawable(loadDrawable(name));
    }

    /**
     * Returns null when the asset cannot be opened or read, because the IOException is swallowed.
     */
    private Drawable loadDrawable(String name) {
      Drawable drawable = null;
      AssetManager assets = getResources().getAssets();
      InputStream stream = null;
      try {
        stream = assets.open(name);
        drawable = Drawable.createFromStream(stream, "srcName");
        stream.close();
      } catch (IOException e) {
      }
      return drawable;
    }
}
