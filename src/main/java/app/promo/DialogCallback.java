package app.promo;

/**
 * Handed to AchievementBanner by its callers, or null; it is told when each banner has slid out
 * and been removed.
 */
public interface DialogCallback {
    void onDismiss();
}
