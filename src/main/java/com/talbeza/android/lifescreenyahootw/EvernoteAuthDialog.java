/*
 * Manages one shared object that signs in to Evernote, either by showing an account and password
 * form or by using stored credentials. getInstance builds the instance once, which also replaces
 * the static authSession with a new EvernoteAuthService bound to it, and updates the context on
 * every call. authenticate picks the path and stores the returned Handler in the handler field.
 * The static isSignedIn, restartAuth and checkAuthState all read authSession, so getInstance must
 * have run first. The widgets, progress dialog and dialog sit in package-visible fields, and each
 * listener and handler created here receives this object.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Evernote内部で使われる認証ダイアログ 
 * @note マルチスレッドでの使用は想定外
 */
public final class EvernoteAuthDialog {
	/**
	 * log tag 
	 */
	private final String tag = "EvernoteAuthDialog";

	
	/**
	 * サインインボタン
	 */
	private Button signInButton = null;
	
	
	/**
	 * キャンセルボタン
	 */
	private Button cancelButton = null;
	
	
	/**
	 * アカウント名テキストボックス
	 */
	EditText accountBox = null;
	
	
	/**
	 * パスワードテキストボックス
	 */
	EditText passwordBox = null;
	
	
	/**
	 * forgot your password?テキスト
	 */
	private TextView forgotText = null;
	
	
	/**
	 * DialogのProgress表示 
	 */
	ProgressDialog progressDialog = null;
	
	
	/**
	 * 認証ダイアログ 
	 */
	Dialog dialog = null;
	
	
	/**
	 * ハンドラ(多目的) 
	 */
	Handler handler = null;
	
	
	/**
	 * アプリケーションのコンテキスト 
	 */
	Context context = null;
	
	
	/**
	 * EvernoteAuthDialogが保持する唯一のインスタンス 
	 */
	private static EvernoteAuthDialog instance = null;
	
	
	/**
	 * 認証状態を管理するクラス 
	 */
	static EvernoteAuthService authSession = null;
	
	
	/**
	 * ダイアログ部分を構築するビュー 
	 */
	private View dialogView = null;
	
	/**
	 * ダイアログが閉じる際に呼び出されるイベントリスナ
	 */
	protected DialogInterface.OnDismissListener dismissListener = null;
	
	
	/**
	 * コンストラクタ 
	 * @param context(アプリケーションのコンテキスト) 
	 * @return なし 
	 */
	private EvernoteAuthDialog(Context context){
		// authSession is static but is assigned here, so it exists only after the first instance
		// is built.
		this.context = context;

		// EvernoteAuthServiceを生成する
		authSession = new EvernoteAuthService(this);
	}

	
	/**
	 * シングルトンのインスタンスを取得 
	 * @param context(アプリケーションのコンテキスト) 
	 * @return Evernote認証ダイアルログインスタンス 
	 */
	public static EvernoteAuthDialog getInstance(Context context) {
		if(instance == null) {
			instance = new EvernoteAuthDialog(context);
		}
		// The context is replaced on every call, so later dialogs are built on the most recent
		// caller's context rather than the first one.
		instance.context = context;
		
		return instance;
	}

	
	/**
	 * 認証状態を調査 
	 * @return 認証状態結果 
	 */
	public static boolean isSignedIn() {
		// 認証状態を調べる
		return (authSession.noteStore != null && authSession.authToken != null);
	}
	
	
	/**
	 * 認証を再開する
	 */
	public static void restartAuth() {
		// 認証を切る
		authSession.signOut();
	}
		
	
	/**
	 * evernote接続初期化の結果を取得 
	 * @return 認証状態結果 
	 */
	public static boolean checkAuthState() {
		// 初期化状態を返す
		return (authSession.hasSavedCredentials());
	}
	
	/**
	 * 認証を行うためのダイアログを表示する 
	 * @param なし
	 * @return イベントハンドラ 
	 */
	private Handler showAuthDialog() {
		// Stays null when the layout or either text box is missing. In that case no dialog is
		// shown and authenticate stores null in handler.
		Handler result = null;
		
		// ダイアログ(android提供のTitle Bar Dialog)の生成
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String title = context.getResources().getString(R.string.evernote_authdlg_title);
		String signinButton = context.getResources().getString(R.string.evernote_authdlg_singin_btn);
		String cancelButton = context.getResources().getString(R.string.evernote_authdlg_cancel_btn);
		builder.setTitle(title);
		// Sign-in goes to a listener that holds this object; cancel goes to a no-op listener.
		builder.setPositiveButton(signinButton, new SendMessageClickListener(this));
		builder.setNegativeButton(cancelButton, new NoOpClickListener(this));
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.evernote_authdialog, null);
		if(null == dialogView) {
			// ダイアログの子Viewが生成されていないので何もしない
			result = null;
		}
		else {
			// アカウント名・パスワードを設定する(テキストボックス)
			accountBox = (EditText)dialogView.findViewById(R.id.evernote_authdialog_accountbox);
			passwordBox = (EditText)dialogView.findViewById(R.id.evernote_authdialog_passwordbox);
			
			if(null == accountBox || null == passwordBox) {
				// パスワード・アカウントの設定領域が存在しない場合は何もしない
				result = null;
			}
			else {
				// forgot your passwordリンクの処理を登録する
				forgotText = (TextView)dialogView.findViewById(R.id.evernote_authdialog_text4);
				forgotText.setOnClickListener(new EvernoteRegistrationClickListener(this));
				
				// プログレスダイアログの設定
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Now authenticating... ");
				
				// ダイアログの表示
				builder.setView(dialogView);
				dialog = builder.create();
				// The dialog is shown before the AuthHandler is created and returned.
				dialog.show();
				
				// ダイアログ上のイベントハンドラ
				result = new AuthHandler(this);
			}
		}	
		
		return result;
	}
	
	
	/**
	 * Shared Preferenceに保存されたアカウント・パスワードを使用して認証する
	 * @param なし
	 * @return イベントハンドラ 
	 */
	private Handler startSharedPrefAuth() {
		Handler result = null;
		
		// プログレスダイアログの設定
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now authenticating... ");
		
		// ダイアログ上のイベントハンドラ
		Handler handler = new AuthProgressHandler(this);
		// Message 1 is sent at once, so sign-in with stored credentials starts without any user
		// input. The progress dialog is only configured here, not shown.
		handler.sendMessage(handler.obtainMessage(1));
		
		result = handler;
		
		return result;
	}
	
	/**
	 * DISMISSリスナの設定
	 * @param listener
	 * @return なし
	 */
	public final void setDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}
	
	
	/**
	 * 認証 
	 * @param authMode(認証モード。入力された情報を使用or共有設定の情報を使用)
	 * @return なし 
	 * @throw なし
	 */
	public final void authenticate(AuthMode authMode) {
		// Any mode other than USE_SHAREDPREF shows the form. A null mode throws on equals.
		if (authMode.equals(AuthMode.USE_SHAREDPREF)) {
			handler = startSharedPrefAuth();
		} else {
			handler = showAuthDialog();
		}
	}
}
