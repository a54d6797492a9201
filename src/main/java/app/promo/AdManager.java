/*
 * Maps the game's sound events onto three platform key sound effects through one shared instance.
 * Every public method funnels into play, which asks the AudioManager from GamePreferences' service
 * lookup to play the effect. Nothing plays while the sound setting is off.
 */
package app.promo;

import android.content.Context;
import android.media.AudioManager;

import utility.GamePreferences;

/**
 * The game's click, coin and spin sounds, played with the platform's own sound effects while the
 * sound setting is on.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    /**
     * The setting is read on every call, so switching it takes effect from the next sound.
     */
    private void play(int effect) {
        if (GamePreferences.isSoundEnabled()) {
            ((AudioManager) GamePreferences.getInstance().getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(effect);
        }
    }

    public void playClick() {
        play(AudioManager.FX_KEY_CLICK);
    }

    public void playClickSound() {
        playClick();
    }

    public void onButtonClick() {
        playClick();
    }

    public void onTap() {
        playClick();
    }

    public void playCoinSound() {
        play(AudioManager.FX_KEYPRESS_RETURN);
    }

    public void onCollect() {
        playCoinSound();
    }

    public void onRewardCollected() {
        playCoinSound();
    }

    public void onSpinStart() {
        play(AudioManager.FX_KEYPRESS_SPACEBAR);
    }
}
