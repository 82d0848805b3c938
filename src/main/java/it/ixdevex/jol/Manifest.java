package it.ixdevex.jol;

public final class Manifest {

  /**
   * Permission names; the C2D value is prefixed with the application id.
   */
  public static final class permission {
    /**
     * Permission Used for GCM Messaging Support
     */
    public static final String C2D_MESSAGE="com.welranix.explormi.permission.C2D_MESSAGE";
  }
}
