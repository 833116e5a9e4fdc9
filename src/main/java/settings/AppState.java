package settings;

/**
 * Settings of the running app; MainActivity reads them from the preferences "MyPrefs".
 */
public final class AppState {
    // true: liters, false: US gallons
    public static boolean unitVolume = true;
    // true: km, false: miles
    public static boolean unitDistance = true;
    // _id of the chosen vehicle; 1 is 'My Car', which DatabaseHelper creates
    public static int selectedVehicleId = 1;
}
