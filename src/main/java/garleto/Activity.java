/*
 * Hosts forms run by a native GarleTo library inside an Android ActivityGroup. The first onCreate
 * in a process copies the assets named in install.txt into the app's files directory. Every
 * onCreate then creates a native activity, nested under the parent's handle when the parent is a
 * garleto.Activity. loadForm picks a locale-specific form file, loads it through that native
 * activity and records it in formsByName, and onDestroy deletes the native activity and clears the
 * map. The static block loads the native libraries when the class initializes, before any instance
 * exists.
 */
package garleto;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hosts native GarleTo forms. nativeHandle is 0 whenever no native activity exists, both before
 * onCreate and after onDestroy.
 */
public class Activity extends ActivityGroup
{
  private int nativeHandle = 0;
  /**
   * Maps a form name to its loaded Form; loading the same name again replaces the earlier entry,
   * and findForm reads it back.
   */
  private Map formsByName;

  /**
   * Set only by the first onCreate, so getInstance keeps returning the first created activity.
   */
  private static Activity instance = null;
  /**
   * Static, so after one install pass onCreate skips copying for every later Activity in the
   * process.
   */
  public static boolean installDone = false;

  public Activity()
  {
    formsByName = new HashMap();
  }

  public static Activity getInstance()
  {
    return instance;
  }

  /*
   * Copies the files listed in the install.txt asset from the assets into
   * the application's files directory.
   */
  private void checkCopyFiles()
  {
    AssetManager assetManager = getAssets();
    File root = getApplication().getFilesDir();
    BufferedReader reader;
    // Turns true once an existing file proves older than the package, so later existing files are
    // overwritten without a timestamp check.
    boolean isCDFKnown = false;
    InputStream instream = null;
    // All lines are read and the stream closed before any copying; if install.txt cannot be
    // opened, the list stays empty and only installDone is set.
    List lines = new ArrayList();

    try {
      instream = assetManager.open("install.txt");
      reader = new BufferedReader(new InputStreamReader(instream));

      String line = null;
      while ((line = reader.readLine()) != null) {
        lines.add(line.trim());
      }
    } catch (IOException e) {
      Log.e("GarleTo", "checkCopyFiles: " + e.getMessage());
    } finally {
      try {
        if (instream != null)
          instream.close();
      } catch (IOException e) {
      }
    }

    for (int i = 0; i < lines.size(); i++) {
      String rel = (String) lines.get(i);
      String inname;

      // A leading '-' keeps the asset's folder: '-fonts/a.ttf' gives rel 'fonts/a.ttf' and inname
      // 'fonts/', so asset 'fonts/a.ttf' is read. Without it, 'data/x.bin' is written to
      // data/x.bin but read from asset 'x.bin'. A '-' line without '/' gets an empty inname.
      if (rel.startsWith("-")) {
        rel = rel.substring(1);
        inname = rel.substring(0, rel.indexOf("/") + 1);
      } else
        inname = "";

      File copyto = new File(root, rel);

      /*
       * Only the first file that already exists is checked: if it is newer
       * than the package, the files are taken as installed and copying stops.
       */
      if (!isCDFKnown && copyto.exists()) {
        File base = new File(getApplication().getPackageResourcePath());
        // A copy newer than the installed package file shows that a pass already ran after this
        // install, so the rest is skipped. An older one means the package changed, and every
        // listed file is copied again.
        if (copyto.lastModified() > base.lastModified()) {
          Log.e("GarleTo", "checkCopyFiles: STOP Copying this time !!!!");
          installDone = true;
          break;
        } else
          isCDFKnown = true;
      }

      InputStream in = null;
      FileOutputStream out = null;

      Log.i("GarleTo", "Copying " + rel);

      boolean ok = true;

      try {
        String toPath = copyto.getParent();

        if (toPath != null)
          try {
            File dir = new File(toPath);
            // A plain file in the way of the parent directory is deleted so that mkdirs can create
            // the directory.
            if (dir.isFile())
              dir.delete();
            if (!dir.isDirectory()) {
              if (!dir.mkdirs())
                throw new RuntimeException("mkdirs() failed");
            }
          } catch (Exception e) {
            Log.e("GarleTo", "Failed creating directory '" + toPath + "': "
                + e.getMessage());
            // Rethrown to the outer catch (Exception), which clears ok, so this file is skipped
            // and the loop goes on.
            throw e;
          }

        byte[] buffer = new byte[1024];
        int read;
        in = assetManager.open(inname + copyto.getName());
        out = new FileOutputStream(copyto);

        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
        }
      } catch (IOException e) {
        Log.e("GarleTo", "checkCopyFiles: " + e.getMessage());
      } catch (Exception e) {
        // Only exceptions other than IOException, such as a failed mkdirs, clear ok and produce
        // the failure log below.
        ok = false;
      } finally {
        try {
          if (out != null)
            out.close();
          if (in != null)
            in.close();
        } catch (IOException e) {
        }
      }

      if (!ok) {
        Log.e("GarleTo", "Failed to install file '" + rel + "'");
      }
    }

    // Set even if some files failed, so they are not retried while installDone stays true.
    installDone = true;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if (instance == null)
      instance = this;

    // Repeats the checkCopyFiles pass inline, with the same line format, timestamp stop and
    // failure handling, and runs only while installDone is false.
    if (!installDone) {
      AssetManager assetManager = getAssets();
      File root = getApplication().getFilesDir();
      BufferedReader reader;
      boolean isCDFKnown = false;
      InputStream instream = null;
      List lines = new ArrayList();

      try {
        instream = assetManager.open("install.txt");
        reader = new BufferedReader(new InputStreamReader(instream));

        String line = null;
        while ((line = reader.readLine()) != null) {
          lines.add(line.trim());
        }
      } catch (IOException e) {
        Log.e("GarleTo", "checkCopyFiles: " + e.getMessage());
      } finally {
        try {
          if (instream != null)
            instream.close();
        } catch (IOException e) {
        }
      }

      for (int i = 0; i < lines.size(); i++) {
        String rel = (String) lines.get(i);
        String inname;

        if (rel.startsWith("-")) {
          rel = rel.substring(1);
          inname = rel.substring(0, rel.indexOf("/") + 1);
        } else
          inname = "";

        File copyto = new File(root, rel);

        /*
         * Only the first file that already exists is checked: if it is newer
         * than the package, the files are taken as installed and copying stops.
         */
        if (!isCDFKnown && copyto.exists()) {
          File base = new File(getApplication().getPackageResourcePath());
          if (copyto.lastModified() > base.lastModified()) {
            Log.e("GarleTo", "checkCopyFiles: STOP Copying this time !!!!");
            installDone = true;
            break;
          } else
            isCDFKnown = true;
        }

        InputStream in = null;
        FileOutputStream out = null;

        Log.i("GarleTo", "Copying " + rel);

        boolean ok = true;

        try {
          String toPath = copyto.getParent();

          if (toPath != null)
            try {
              File dir = new File(toPath);
              if (dir.isFile())
                dir.delete();
              if (!dir.isDirectory()) {
                if (!dir.mkdirs())
                  throw new RuntimeException("mkdirs() failed");
              }
            } catch (Exception e) {
              Log.e("GarleTo", "Failed creating directory '" + toPath + "': "
                  + e.getMessage());
              throw e;
            }

          byte[] buffer = new byte[1024];
          int read;
          in = assetManager.open(inname + copyto.getName());
          out = new FileOutputStream(copyto);

          while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
          }
        } catch (IOException e) {
          Log.e("GarleTo", "checkCopyFiles: " + e.getMessage());
        } catch (Exception e) {
          ok = false;
        } finally {
          try {
            if (out != null)
              out.close();
            if (in != null)
              in.close();
          } catch (IOException e) {
          }
        }

        if (!ok) {
          Log.e("GarleTo", "Failed to install file '" + rel + "'");
        }
      }

      installDone = true;
    }

    /*
     * Uses the parent's native handle when embedded in a parent, otherwise 0.
     */
    Activity parent = (Activity) getParent();

    Intent intent = getIntent();
    // The parent, if there is one, must be a garleto.Activity, or the cast above throws
    // ClassCastException. embeddedKey is null when the intent carries no such extra.
    String embeddedKey = intent.getStringExtra(Activity.embeddedKeyExtra);
    // A top-level activity passes 0 as the parent handle; the returned handle stays in
    // nativeHandle until onDestroy.
    nativeHandle = createGarleToActivity(parent != null ? parent.nativeHandle : 0,
        embeddedKey);
  }

  protected void onDestroy()
  {
    // Skipped when no native activity was created, and reset so that a second onDestroy cannot
    // delete the same handle twice.
    if (nativeHandle != 0) {
      deleteGarleToActivity(nativeHandle);
      nativeHandle = 0;
    }

    formsByName.clear();

    super.onDestroy();
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onStop()
  {
    super.onStop();
  }

  /**
   * Tries the form file in the files directory's full-locale subfolder (en_US/name), then its
   * language subfolder (en/name), then the files directory itself. The last path is used without
   * an exists check. name must not contain a path separator, since getFileStreamPath rejects one.
   */
  public final Form loadForm(String name) throws IOException
  {
    Locale locale = this.getResources().getConfiguration().locale;
    String cdfPrefix = locale.toString();
    Log.i("GarleTo", "Locale " + cdfPrefix);
    File cdf = getFileStreamPath(name);
    String mydir = cdf.getParent();
    cdf = new File(mydir + "/" + cdfPrefix, name);
    if (cdf.exists()) {
      Log.i("GarleTo", "Form(): Using CDF " + cdf.getPath());
    } else {
      cdfPrefix = locale.getLanguage();
      cdf = new File(mydir + "/" + cdfPrefix, name);
      if (cdf.exists()) {
        Log.i("GarleTo", "Form(): Using CDF " + cdf.getPath());
      } else {
        cdf = getFileStreamPath(name);
        Log.i("GarleTo", "Form(): Using CDF " + cdf.getPath());
      }
    }
    // Loads through the native activity made in onCreate, with null for html; the Form is then
    // registered under name and pointed back at this activity.
    Form form = activityLoadFormFull(nativeHandle, name, cdf.getPath(), null);
    formsByName.put(name, form);
    form.activity = this;
    return form;
  }

  /**
   * Uses the same locale fallback, native load and registration as loadForm.
   */
  private Form createForm(String name)
  {
    Locale locale = this.getResources().getConfiguration().locale;
    String cdfPrefix = locale.toString();
    Log.i("GarleTo", "Locale " + cdfPrefix);
    File cdf = getFileStreamPath(name);
    String mydir = cdf.getParent();
    cdf = new File(mydir + "/" + cdfPrefix, name);
    if (cdf.exists()) {
      Log.i("GarleTo", "Form(): Using CDF " + cdf.getPath());
    } else {
      cdfPrefix = locale.getLanguage();
      cdf = new File(mydir + "/" + cdfPrefix, name);
      if (cdf.exists()) {
        Log.i("GarleTo", "Form(): Using CDF " + cdf.getPath());
      } else {
        cdf = getFileStreamPath(name);
        Log.i("GarleTo", "Form(): Using CDF " + cdf.getPath());
      }
    }
    Form form = activityLoadFormFull(nativeHandle, name, cdf.getPath(), null);
    formsByName.put(name, form);
    form.activity = this;

    return form;
  }

  private Form findForm(String name)
  {
    // Null for a name never loaded or already unloaded.
    return (Form) formsByName.get(name);
  }

  /**
   * The map entry is removed even if the native unload throws. An unknown name gives a null form, so
   * the call throws NullPointerException, yet the entry is still removed.
   */
  private void unloadForm(String name)
  {
    Form form = (Form) formsByName.get(name);
    try {
      activityUnloadForm(nativeHandle, form.handle);
    } finally {
      formsByName.remove(name);
    }
  }

  private static final String logTag = "GarleTo";
  /**
   * Intent extra key whose string value onCreate passes to the native activity.
   */
  private static String embeddedKeyExtra = "garleto.embeddedKey";

  /**
   * parent is 0 for a top-level activity; the result is kept in nativeHandle.
   */
  private native int createGarleToActivity(int parent, String embeddedKey);

  private native void deleteGarleToActivity(int handle);

  private native Form activityLoadFormFull(int handle, String name, String file, String html);

  private native void activityUnloadForm(int handle, int formHandle);

  static {
    // Each library loads in the order listed, with garleto last. If any one cannot be loaded,
    // UnsatisfiedLinkError is thrown, and this class then fails to initialize.
    System.loadLibrary("c_stubs");
    System.loadLibrary("glib-2.0");
    System.loadLibrary("gthread-2.0");
    System.loadLibrary("gobject-2.0");
    System.loadLibrary("gmodule-2.0");
    System.loadLibrary("fontconfig");
    System.loadLibrary("pango-1.0");
    System.loadLibrary("json-glib-1.0");
    System.loadLibrary("clutter-android-0.8");
    System.loadLibrary("force_shared_core");
    System.loadLibrary("force_client_core");
    System.loadLibrary("force_server_core");
    System.loadLibrary("garleto");
  }
}
