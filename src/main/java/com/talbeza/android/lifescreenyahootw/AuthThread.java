/*
 * Background thread that logs in through the shared EvernoteAuthDialog.authSession and reports the
 * outcome as a message to the owner's handler. The handler, not this thread, then updates the
 * dialogs. With both credentials it calls authenticate; if either is null it calls reauthenticate
 * instead.
 */
package com.talbeza.android.lifescreenyahootw;

import com.evernote.edam.userstore.UserStore;

import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

final class AuthThread extends Thread {
	private EvernoteAuthDialog owner = null;
	
	private String username = null;
	private String password = null;
	
	public AuthThread (EvernoteAuthDialog owner, String username, String password){
		super ();
		this.owner = owner;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public final void run ()
	{
		// Any exception, including a rejected version check, ends as message 3 carrying its text,
		// which may be null.
		try {
			EvernoteAuthService session = EvernoteAuthDialog.authSession;
			// Create the user store client on first use and check the protocol version
			if (session.userStore == null) {
				THttpClient client = new THttpClient (session.userUrl);
				TBinaryProtocol protocol = new TBinaryProtocol (client);
				session.userStore = new UserStore.Client (protocol, protocol);
				// The client reports protocol version 1.17; a false reply is turned into an
				// exception and so into a failure message.
				if (!session.userStore.checkVersion ("Evernote's EDAMDemo (Java)", (short) 1, (short) 17)) {
					throw new Exception ("Incomatible EDAM client protocol version");
				}
			}
			if (username != null && password != null) {
				EvernoteAuthDialog.authSession.authenticate (username, password);
			}
			else {
				EvernoteAuthDialog.authSession.reauthenticate ();
			}
			// 2: authentication succeeded
			owner.handler.sendMessage(owner.handler.obtainMessage(2,
					new String("Authentication was succeeded!")));
		}
		catch (Exception ex)
		{
			// 3: authentication failed
			owner.handler.sendMessage(owner.handler.obtainMessage(3, ex.getMessage()));
		}
	}
}
