/*
 * Shows the loading layout with setCancelable(false), so Back and outside taps are ignored and
 * only a dismiss call from code closes it.
 */
package app.tv.com.dialogo;

import android.app.Dialog;
import android.content.Context;

import app.tv.com.R;

/**
 * "Please wait" dialog that the user cannot cancel; the caller dismisses it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.loading);
        setCancelable(false);
    }
}
