/*
 * Builds and wires the whole dialog in its constructor, so callers only create it and call show.
 * title must not be null, because isEmpty is called on it.
 */
package app.tv.com.dialogo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.tv.com.R;

/**
 * Shows a message with an OK button. cancelable tells whether Back may close it too; an empty
 * title hides the title line.
 */
public class DialogMessage extends Dialog {

    public DialogMessage(Context context, String message, boolean cancelable, String title) {
        super(context);
        setContentView(R.layout.layout_dialog_message);
        setCancelable(cancelable);
        TextView titleView = findViewById(R.id.msg_title);
        titleView.setText(title);
        titleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.msg)).setText(message);
        // When cancelable is false, this button is the only way to close the dialog.
        findViewById(R.id.btn_positivo).setOnClickListener(v -> dismiss());
    }
}
