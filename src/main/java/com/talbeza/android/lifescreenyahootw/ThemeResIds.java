/*
 * Holds three private static int values, 0x7F050000 through 0x7F050002.
 */
package com.talbeza.android.lifescreenyahootw;

public final class ThemeResIds
{

    private static int themeResEntry2 = 0x7F050002;
    private static int themeResEntry0 = 0x7F050000;
    private static int themeResEntry1 = 0x7F050001;
    
}
