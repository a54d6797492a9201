/*
 * Builds a modal message box from the message_dialog layout on the game's dialog theme, with no
 * title bar, and it cannot be cancelled by back press or outside touch. The text setters write
 * straight into the layout's views. Each button setter shows its button and binds it to a
 * DialogAction that receives this dialog, which stays open unless that action closes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.resources.StyleIds;
import com.welneto.badamsattiplus.R;

/**
 * The game's two-button message box. Its callers pass the heading to setMessage and the body text
 * to setTitle. A button that is never set stays hidden.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Activity activity) {
        super(activity, StyleIds.dialogTheme);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        setCancelable(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.msgText)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.msgTitle)).setText(message);
    }

    public void setPrimaryButton(String text, int drawable, DialogAction action) {
        setButton(R.id.msgPrimary, text, drawable, action);
    }

    public void setSecondaryButton(String text, int drawable, DialogAction action) {
        setButton(R.id.msgSecondary, text, drawable, action);
    }

    /**
     * action is final because the anonymous listener captures it. Calling this again for the same
     * id replaces the text, the background and the listener.
     */
    private void setButton(int id, String text, int drawable, final DialogAction action) {
        Button button = findViewById(id);
        button.setText(text);
        button.setBackgroundResource(drawable);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onAction(MessageDialog.this);
            }
        });
    }

    public void showWithAnimation() {
        // The animation style goes into the window attributes before show, so it applies to the
        // entrance.
        getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
        show();
    }
}
