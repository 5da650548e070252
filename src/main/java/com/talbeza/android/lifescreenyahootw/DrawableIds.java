/*
 * Holds nine private static int fields with fixed consecutive values, starting at 2130837504 and
 * rising by one each.
 */
package com.talbeza.android.lifescreenyahootw;

public final class DrawableIds{
    private static int drawableId1 = 2130837504;
    private static int drawableId2 = 2130837505;
    private static int drawableId3 = 2130837506;
    private static int drawableId4 = 2130837507;
    private static int drawableId5 = 2130837508;
    private static int drawableId6 = 2130837509;
    private static int drawableId7 = 2130837510;
    private static int drawableId8 = 2130837511;
    private static int drawableId9 = 2130837512;
}
