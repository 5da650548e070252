/*
 * Ten private static int fields, idA to idJ, holding consecutive values one apart; the class
 * declares no methods, so nothing outside it reads them.
 */
package com.talbeza.android.lifescreenyahootw;

public final class ResourceIds {
    private static int idA = 2130903040;
    private static int idB = 2130903041;
    private static int idC = 2130903042;
    private static int idD = 2130903043;
    private static int idE = 2130903044;
    private static int idF = 2130903045; 
    private static int idG = 2130903046;
    private static int idH = 2130903047;   
    private static int idI = 2130903048;    
    private static int idJ = 2130903049;
}
