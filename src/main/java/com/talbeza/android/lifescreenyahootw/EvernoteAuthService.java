/*
 * Signs a user in to Evernote over Thrift and keeps the session. initUserStore opens the user
 * store and checks the protocol version. authenticate then exchanges the email and password for an
 * authentication token and shard id, builds the note store client for that shard, and saves the
 * credentials in private shared preferences. reauthenticate replays the saved credentials, signOut
 * drops the session and the saved values, and isSignedIn reports whether both a note store and a
 * token are held. All state lives in this instance's fields, so the session belongs to one owner
 * dialog.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.AuthenticationResult;
import com.evernote.edam.userstore.UserStore;

import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

/**
 * Handles authentication of user accounts for Evernote data.
 */
final class EvernoteAuthService {
    /**
     * Dialog whose context supplies the preferences; it is read only in the constructor.
     */
    private EvernoteAuthDialog owner;
	
    private final String serviceTag = "EvernoteAuthService";
	
	/**
	 * Created by initUserStore; authenticate calls it directly, so initUserStore must run first.
	 */
	UserStore.Client userStore = null;
	/**
	 * Set by a successful authenticate and cleared by signOut; together with authToken it decides
	 * isSignedIn.
	 */
	NoteStore.Client noteStore = null;
        
    /**
     * Token from the last successful authentication; cleared by signOut.
     */
    String authToken = null;
    /**
     * Shard from the last authentication; it is used both for the note store address and for
     * getThumbnailUrl, and it is kept after signOut.
     */
    String shardId = null;
    
    private String consumerKey = "YOUR_CONSUMER_KEY";
    private String consumerSecret = "YOUR_CONSUMER_SECRET";
    
    private String host = "www.evernote.com"; // Production
        
    /**
     * All three service addresses are built from host when the instance is created, so changing
     * host later does not affect them.
     */
    String userUrl = "https://" + host + "/edam/user"; 
    private String noteStoreUrlPrefix = "https://" + host + "/edam/note/";
    
    String shardUrl = "https://" + host + "/shard/";
    
    /**
     * Name of the private preference file that holds the saved account and password under the two
     * keys below.
     */
    private final String signinPrefsName = "com.talbeza.android.sharedprefkey.evernote.signininformation";
    private final String accountPrefKey =
        "com.talbeza.android.sharedprefkey.evernote.account";
    private final String passwordPrefKey =
        "com.talbeza.android.sharedprefkey.evernote.password";
	
    final SharedPreferences prefs;
	
    /**
     * @param attachedDialog The owner whose context holds the
     * sign-in preferences.
     * @see EvernoteAuthDialog
     */
    public EvernoteAuthService(EvernoteAuthDialog attachedDialog) {
        owner = attachedDialog;
        
        // Opened once here in private mode and shared by every credential read and write of this
        // instance.
        prefs = owner.context.getSharedPreferences(
            signinPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Builds a message for an Evernote user error and throws it.
     * @param e An official Evernote error.
     * @throws Exception A general error to represent a
     * data-type specific exception.
     */
    private static void throwEdamError(EDAMUserException e) throws Exception {
        // The message is the error's parameter on the first line and a description of its code on
        // the second; a code with no case keeps only the first line. The method always throws.
        String message = "Error : " + e.getParameter() + "\n";
        
        switch (e.getErrorCode()) {
        case UNKNOWN:
            message += "No information available about the error";
            break;
        case BAD_DATA_FORMAT:
            message += "The format of the request data was incorrect";
            break;
        case PERMISSION_DENIED:
            message += "Not permitted to perform action";
            break;
        case INTERNAL_ERROR:
            message += "Unexpected problem with the service";
            break;
        case DATA_REQUIRED:
            message += "A required parameter/field was absent";
            break;
        case LIMIT_REACHED:
            message += "Operation denied due to data model limit";
            break;
        case QUOTA_REACHED:
            message += "Operation denied due to user storage limit";
            break;
        case INVALID_AUTH:
            message += "Username and/or password incorrect";
            break;
        case AUTH_EXPIRED:
            message += "Authentication token expired";
            break;
        case DATA_CONFLICT:
            message += "Change denied due to data model conflict";
            break;
        case ENML_VALIDATION:
            message += "Content of submitted note was malformed";
            break;
        case SHARD_UNAVAILABLE:
            message += "Service shard with account data is temporarily down";
            break;
        }
        
        throw new Exception(message);        
    }
    
    /**
     * Checks if a user has saved credentials to
     * access his/her Evernote.
     * @return Whether or not a record for a user
     * is available.
     */
    boolean hasSavedCredentials() {
        // Both values must be present; one saved without the other counts as no credentials.
        String password = prefs.getString(passwordPrefKey, null);
        String userAccount = prefs.getString(accountPrefKey, null);
        
        boolean result = false;
        
        if (password != null && userAccount != null) {
            result = true;
        }
        
        return(result);
    }
    
    /**
     * Deletes a user's (plaintext) credentials for his
     * evernote account.
     * @return Whether or not the credentials were deleted.
     */
    private boolean clearSavedCredentials() {
        // Removes both keys together and reports the result of commit(); a null editor reports
        // false.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        
        if (prefsEditor == null) {
            return(false);
        } else {
            prefsEditor.remove(accountPrefKey);
            prefsEditor.remove(passwordPrefKey);
            return(prefsEditor.commit());
        }
    }
    
    /**
     * Initialises the user store.
     * @throws Exception A general-purpose exception.
     */
    public final void initUserStore() throws Exception {
        // Runs only while no user store exists, so a second call does nothing.
        if (userStore == null) {
            THttpClient userStoreTrans = new THttpClient(userUrl);
            TBinaryProtocol userStoreProt = new TBinaryProtocol(userStoreTrans);
            userStore = new UserStore.Client(userStoreProt, userStoreProt);
            
            // The client name and the two version numbers go to the service, and a false answer is
            // turned into an exception.
            boolean versionOk = userStore.checkVersion("Evernote's EDAMDemo (Java)",
                (short) 1,
                (short) 17);
            if (!versionOk) {
                throw new Exception("Incomatible EDAM client protocol version");
            }
        }
    }
	
    /**
     * Constructs the session info if authentication is successful.
     * Saves credentials to shared preferences.
     * @param userEmail The account name to sign in with.
     * @param userPassword The password that corresponds to the
     * selected account.
     * @return Whether or not the authentication process completed
     * successfully.
     */
    protected final boolean authenticate(String userEmail, String userPassword) throws Exception {
        
        // A null value throws before an empty one is checked, giving the two cases different
        // messages; neither case reaches the service.
        if (userEmail == null || userPassword == null) {
            throw new Exception("Both username and password must be set to procced authenticate.");
        }

        if (userEmail.length() == 0 || userPassword.length() == 0) {
            throw new Exception("Either username or password are set invalidate value.");
        }
        
        // Authenticate user, then create note store and save credentials
        try {
            // Requires initUserStore to have run, since userStore is used here directly.
            AuthenticationResult authResult = userStore.authenticate(userEmail, userPassword,
                consumerKey, consumerSecret);
		
            authToken = authResult.getAuthenticationToken();
            User user = authResult.getUser();
            shardId = user.getShardId();
		
            // The note store address ends in the user's shard id; for example, shard s1 appends s1
            // to noteStoreUrlPrefix.
            String noteStoreUrl = noteStoreUrlPrefix + user.getShardId();
            THttpClient noteStoreTrans = new THttpClient(noteStoreUrl);
            TBinaryProtocol noteStoreProt = new TBinaryProtocol(noteStoreTrans);
            noteStore = new NoteStore.Client(noteStoreProt, noteStoreProt);

            // Credentials are saved only after the token and note store are set, so a failed
            // sign-in leaves any earlier saved values untouched.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(accountPrefKey, userEmail);
            prefsEditor.putString(passwordPrefKey, userPassword);
            prefsEditor.commit();
		
            return(true);
        } catch(EDAMUserException e) {
            // Only EDAMUserException is rewritten; other exceptions from the calls above propagate
            // unchanged. Example: INVALID_AUTH with parameter password gives Error : password,
            // then a newline, then Username and/or password incorrect.
            String message = "Error : " + e.getParameter() + "\n";
            
            switch (e.getErrorCode()) {
            case UNKNOWN:
                message += "No information available about the error";
                break;
            case BAD_DATA_FORMAT:
                message += "The format of the request data was incorrect";
                break;
            case PERMISSION_DENIED:
                message += "Not permitted to perform action";
                break;
            case INTERNAL_ERROR:
                message += "Unexpected problem with the service";
                break;
            case DATA_REQUIRED:
                message += "A required parameter/field was absent";
                break;
            case LIMIT_REACHED:
                message += "Operation denied due to data model limit";
                break;
            case QUOTA_REACHED:
                message += "Operation denied due to user storage limit";
                break;
            case INVALID_AUTH:
                message += "Username and/or password incorrect";
                break;
            case AUTH_EXPIRED:
                message += "Authentication token expired";
                break;
            case DATA_CONFLICT:
                message += "Change denied due to data model conflict";
                break;
            case ENML_VALIDATION:
                message += "Content of submitted note was malformed";
                break;
            case SHARD_UNAVAILABLE:
                message += "Service shard with account data is temporarily down";
                break;
            }
            
            throw new Exception(message);
        }
    }

    /**
     * Attempts to log in a user via stored shared preference credentials.
     * @throws Exception If the authentication fails.
     */
    public final void reauthenticate() throws Exception {
        // With no saved values both are null, so authenticate throws its missing-credentials
        // exception instead of contacting the service.
        String userAccount = prefs.getString(accountPrefKey, null);
        String password = prefs.getString(passwordPrefKey, null);

        authenticate(userAccount, password);
    }

    /**
     * Resets synced data and signs a user out of the application.
     */
    public final void signOut() {
        // Clearing noteStore and authToken makes isSignedIn false; userStore and shardId are kept,
        // so a new authenticate can follow without calling initUserStore again.
        noteStore = null;
        authToken = null;

        SharedPreferences.Editor prefsEditor = prefs.edit();
        
        if (prefsEditor != null) {
            prefsEditor.remove(accountPrefKey);
            prefsEditor.remove(passwordPrefKey);
            prefsEditor.commit();
        }
    }
	
    /**
     * @return A reference to the application's note data.
     */
    public final NoteStore.Client getNoteStore() {
        return(noteStore);
    }

    /**
     * @return A reference to the application's note credentials.
     */
    public final String getAuthToken() {
        return(authToken);	
    }
	
    /**
     * @return The thumbnail URL prefix for the user's shard.
     */
    public final String getThumbnailUrl() {
        // Joins shardUrl, the shard id and thumb with slashes: shard s1 gives shardUrl followed by
        // s1/thumb/. Before any sign-in the shard id is null and appears as the text null.
        return(String.format("%s%s/%s/", shardUrl, shardId, "thumb"));
    }

    /**
     * @return Whether or not a user has been authenticated.
     */
    public final boolean isSignedIn() {
        return(noteStore != null && authToken != null);
    }
}
