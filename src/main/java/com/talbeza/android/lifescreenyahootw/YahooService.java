/*
 * Shows a list of bundled service bookmarks on a form loaded from yahooService.cdf, with
 * activation listeners on the list and on a separate apps button. Each onResume builds a fresh
 * SimpleListModel by parsing the default_bookmark_tw.xml asset. Every item element becomes one row
 * holding its style, title and url attributes, an icon read from its thumbnail asset, and a flag
 * that is true when style is MARKET. The model is filled between beginUpdate and endUpdate and
 * only then attached to the list. rebuildList repeats these steps, while reloadBookmarks inserts
 * rows into the current model. onDestroy drops the form, list and model references.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import garleto.Activity;
import garleto.Bitmap;
import garleto.Button;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

public class YahooService extends Activity {

    private Form  form;
    private List  list;
    /**
     * Package-private, unlike the other fields; replaced with a new model on every onResume and
     * rebuildList, and set to null in onDestroy.
     */
    ListModel     listModel;
    private Button  button;
    /**
     * Blank fallback icon, decoded lazily by getServiceIcon and then reused.
     */
    private Bitmap blankIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load Yahoo service cdf
        try {
            // If the form cannot be loaded, the error is logged and onCreate returns early, so
            // list and button are never looked up and the form is not shown.
            form = loadForm("yahooService.cdf");
        } catch (IOException e) {
            Log.e("PowerHomeBrowserActivity", "failed to load Yahoo form: "+e.getMessage());
            return;
        }
        Log.e("PowerHomeBrowserActivity", "load Yahoo form: ok");

        // Control names must match those declared in the cdf form; each lookup result is cast
        // straight to List or Button.
        list = (List)form.findControl("YahooServiceList");
        list.setActivateListener(new BrowserItemClickListener(this));
        button = (Button)form.findControl("YahooAppsButton");
        button.setActivateListener(new YahooMarketClickListener(this));
        button.setText(getString(R.string.quicklist_yahoo_apps_button_caption));

        Log.i("PowerHomeBrowserActivity", getString(R.string.quicklist_yahoo_apps_button_caption));
    
        // show form

        form.show();
    }
    
    @Override
    public void onDestroy() {
        // Clears the references before the superclass teardown so the form, list and model can be
        // collected with the activity.
        listModel = null;
        list = null;
        form = null;
        
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Columns are declared as name/type pairs; insertRows later supplies values under the same
        // names, so a renamed column must change in both places.
        listModel = new SimpleListModel("style", String.class,
                                        "title",   String.class,
                                        "url",     String.class,
                                        "serviceIcon",    Bitmap.class,
                                        "YahooAppsButtonActor",   Boolean.class);
        // The update bracket is still closed at endUpdate after a parse failure, because the catch
        // block falls through; a model filled only up to the failing item is then attached.
        listModel.beginUpdate();
        
        try {
            // read bookmarks xml from assets
            InputStream is = getApplicationContext().getAssets().open("default_bookmark_tw.xml");

            // create DOM
            DocumentBuilder documentBuilder
                  = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document document = documentBuilder.parse(is);
    
            Element root = document.getDocumentElement();
            // getElementsByTagName matches item elements at any depth under the root, in document
            // order, not only direct children.
            NodeList items = root.getElementsByTagName("item");

//create group
            for (int i = 0; i < items.getLength(); i++) {
                Boolean YahooAppsButton = false;
                Element child = (Element)items.item(i);
                // matches needs the whole attribute to equal the pattern: "MARKET" sets the flag,
                // while "market" or "MARKET_X" leave it false.
                if(child.getAttribute("style").matches("MARKET")) {
                   Log.i("creatMenuList", "turn on button");
                   YahooAppsButton = true;
                }

                // Row i is placed at ListPath(i), so rows keep document order; for example, the
                // third item element becomes ListPath(2).
                listModel.insertRows(new ListPath(i),
                    "style",child.getAttribute("style"),
                     "title",   child.getAttribute("title"),
                     "url",child.getAttribute("url"),
                     "serviceIcon", getServiceIcon(child.getAttribute("thumbnail")),
                     "YahooAppsButtonActor", YahooAppsButton);
             }

        } 
        catch (Exception exception) {
            // Any failure, such as a missing asset, malformed XML or an error while loading an
            // icon, is logged here and ends the loop; rows already inserted stay in the model.
            Log.e("Error", exception.toString());
        }

        listModel.endUpdate();
        list.setModel(listModel);
        
        list.focusPath(null);
    }
    
    //reload bookmark list model
    private void reloadBookmarks() {

        // Unlike onResume, this inserts into the current listModel without creating a new one,
        // without a beginUpdate/endUpdate bracket and without setting the model on the list.
        try {
            // read bookmarks xml from assets
            InputStream is = getApplicationContext().getAssets().open("default_bookmark_tw.xml");

            // create DOM
            DocumentBuilder documentBuilder
                  = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document document = documentBuilder.parse(is);
    
            Element root = document.getDocumentElement();
            NodeList items = root.getElementsByTagName("item");

//create group
            for (int i = 0; i < items.getLength(); i++) {
                Boolean YahooAppsButton = false;
                Element child = (Element)items.item(i);
                if(child.getAttribute("style").matches("MARKET")) {
                   Log.i("creatMenuList", "turn on button");
                   YahooAppsButton = true;
                }

                listModel.insertRows(new ListPath(i),
                    "style",child.getAttribute("style"),
                     "title",   child.getAttribute("title"),
                     "url",child.getAttribute("url"),
                     "serviceIcon", getServiceIcon(child.getAttribute("thumbnail")),
                     "YahooAppsButtonActor", YahooAppsButton);
             }

        } 
        catch (Exception exception) {
            Log.e("Error", exception.toString());
        }
    }
    
    /**
     * Repeats the onResume parse without the lifecycle call: a new model replaces the old one, is
     * filled, then attached to the list with focus reset.
     */
    private void rebuildList() {
        listModel = new SimpleListModel("style", String.class, 
                                    "title", String.class, 
                                    "url", String.class, 
                                    "serviceIcon", Bitmap.class, 
                                    "YahooAppsButtonActor", Boolean.class);
        
        listModel.beginUpdate();
        try {
            InputStream is = getApplicationContext().getAssets().open("default_bookmark_tw.xml");

            // create DOM
            DocumentBuilder documentBuilder
                  = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    
            Document document = documentBuilder.parse(is);
    
            Element root = document.getDocumentElement();
            NodeList items = root.getElementsByTagName("item");
    
            for (int i = 0; i < items.getLength(); i++) {
                Boolean YahooAppsButton = false;
                Element child = (Element)items.item(i);
                
                // Check Yahoo! Apps Market button
                if(child.getAttribute("style").matches("MARKET")) {
                   Log.i("creatMenuList", "turn on button");
                   YahooAppsButton = true;
                }
                
                // set default yahoo service bookmark information
                listModel.insertRows(new ListPath(i), 
                                     "style",
                                     child.getAttribute("style"), 
                                     "title",
                                     child.getAttribute("title"), 
                                     "url",
                                     child.getAttribute("url"), 
                                     "serviceIcon",
                                     getServiceIcon(child.getAttribute("thumbnail")), 
                                     "YahooAppsButtonActor",
                                     YahooAppsButton);
            }
        } catch (Exception exception) {
            Log.e("Error", exception.toString());
        }
        listModel.endUpdate();
        list.setModel(listModel);
        list.focusPath(null);
    }
    
    //Get service icon
    private Bitmap getServiceIcon(String iconFile){
        
        // The blank drawable is decoded and cached in blankIcon only when a null path arrives
        // while nothing is cached yet; otherwise the asset named by iconFile is read and wrapped.
        Bitmap serviceIcon = null;
        // if no default icon and icon path is null
        if (blankIcon == null && iconFile == null) {
            blankIcon = 
                new Bitmap(BitmapFactory.decodeResource(getResources(), R.drawable.browser_blank));
            serviceIcon = blankIcon;
        }
        // otherwise load icon from assets
        else {
            // readIcon yields null when the asset cannot be opened or decoded, so the wrapped
            // Bitmap may hold no image.
            serviceIcon = new Bitmap(readIcon(iconFile));
        }
        
        return serviceIcon;
    }
    
    //Read Icon
    private android.graphics.Bitmap readIcon(String iconFile) {
        android.graphics.Bitmap bitmap = null;

        try {

            // The path is resolved against the app's assets, so thumbnail attributes must be
            // asset-relative paths.
            InputStream    stream = getApplicationContext().getAssets().open(iconFile);

            BitmapFactory.Options option = new BitmapFactory.Options();
            // ARGB_8888 asks for 4 bytes per pixel with an alpha channel, so transparent areas of
            // an icon are kept when decoding.
            option.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
             
            // decodeStream returns null for data it cannot decode instead of throwing.
            bitmap = BitmapFactory.decodeStream(stream, null, option);

            stream.close();
        } catch (IOException exception) {
            // An IOException from opening or closing the asset is logged, and the method returns
            // whatever bitmap was decoded so far, null if none.
            Log.e("Error", exception.toString());
        }

        return bitmap;
    }

    //show Yahoo! Market start failure dialog
    private void showMarketStartFailure()
    {
        // Builds a warning dialog from three string resources, with one positive button whose
        // clicks go to a ResultOkListener for this activity.
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(this);
        
        // set message 
        alertDialogBuilder.setTitle(getResources().getString(R.string.warn_yahoo_market_start_fail_title));
        alertDialogBuilder.setMessage(getResources().getString(R.string.warn_yahoo_market_start_fail_reminder));

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.warn_yahoo_market_start_fail_confirm),
            new ResultOkListener(this)
            );
        
        // create dialog
        alertDialogBuilder.create();
        
        // show dialog
        alertDialogBuilder.show();
        
    }
}
