/*
 * Integer ids for the binding variables, used by the binding classes in setVariable and
 * notifyPropertyChanged.
 */
package net.dravator.aizhoukou.activity;

public class BR {
  public static final int _all = 0;

  public static final int locale = 1;

  public static final int mylocale = 2;

  public static final int myreport = 3;

  public static final int report = 4;

  public static final int userName = 5;

  public static final int videoresult = 6;
}
