/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package ua.mi.store;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ua.mi.store.permission.C2D_MESSAGE";
  }
}
