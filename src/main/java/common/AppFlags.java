package common;

/**
 * Flags shared across the app.
 */
public final class AppFlags {
    // Set once an ad is closed; every screen that resumes after that hides its banner.
    public static boolean adsHidden;
}
