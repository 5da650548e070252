package com.talbeza.android.lifescreenyahootw;

import garleto.Activity;

//ホーム画面
public class Home extends Activity
{
}
