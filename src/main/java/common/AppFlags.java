package common;

/**
 * Flags and checks shared across the app.
 */
public final class AppFlags {
    // Set once an ad is closed; every screen that resumes after that hides its banner.
    public static boolean adsHidden;

    public static void checkNotNull(Object o, String name) {
        if (o == null) {
            throw new NullPointerException(name + " is null");
        }
    }
}
