package apps.mohit.com.expansediary;

/**
 * Holds the permission name used for remote notification messages.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive remote notifications from Google Play Services.
     */
    public static final String C2D_MESSAGE = "apps.mohit.com.expansediary.permission.C2D_MESSAGE";
  }
}
