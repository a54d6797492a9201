package app.promo;

/**
 * Handed to AchievementBanner by its callers; every caller passes null, so it asks for nothing.
 */
public interface DialogCallback {
}
