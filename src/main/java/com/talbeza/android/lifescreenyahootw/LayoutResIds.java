/*
 * Holds twenty-six private static int fields whose values share the 0x7F0B prefix and cover
 * 0x7F0B0000 through 0x7F0B0019 with no gaps. They are declared out of order, and each field's
 * suffix matches the last two hex digits of its value.
 */
package com.talbeza.android.lifescreenyahootw;

public final class LayoutResIds
{

    private static int layoutResId01 = 0x7F0B0001;
    private static int layoutResId04 = 0x7F0B0004;
    private static int layoutResId06 = 0x7F0B0006;
    private static int layoutResId11 = 0x7F0B0011;
    private static int layoutResId05 = 0x7F0B0005;
    private static int layoutResId03 = 0x7F0B0003;
    private static int layoutResId02 = 0x7F0B0002;
    private static int layoutResId17 = 0x7F0B0017;
    private static int layoutResId15 = 0x7F0B0015;
    private static int layoutResId08 = 0x7F0B0008;
    private static int layoutResId0A = 0x7F0B000A;
    private static int layoutResId07 = 0x7F0B0007;
    private static int layoutResId09 = 0x7F0B0009;
    private static int layoutResId0B = 0x7F0B000B;
    private static int layoutResId0C = 0x7F0B000C;
    private static int layoutResId19 = 0x7F0B0019;
    private static int layoutResId0D = 0x7F0B000D;
    private static int layoutResId13 = 0x7F0B0013;
    private static int layoutResId12 = 0x7F0B0012;
    private static int layoutResId16 = 0x7F0B0016;
    private static int layoutResId10 = 0x7F0B0010;
    private static int layoutResId18 = 0x7F0B0018;
    private static int layoutResId0F = 0x7F0B000F;
    private static int layoutResId14 = 0x7F0B0014;
    private static int layoutResId0E = 0x7F0B000E;
    /**
     * Lowest value in the set, though it is declared last.
     */
    private static int layoutResId00 = 0x7F0B0000; 
    
}
