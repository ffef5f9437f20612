/*
 * The check runs on each press of confirm. On failure it shows a toast and keeps the dialog open,
 * so the user can retry without reopening it. The typed text is compared with equals against the
 * string resource, so case and spaces must match exactly.
 */
package app.tv.com.dialogo;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import app.tv.com.R;

/**
 * Asks for the admin password (string resource senhaadmin). The listener hears true only for the
 * right password, and false when the user cancels; a wrong or empty password lets nothing
 * through.
 */
public class DialogSegurity extends Dialog {

    public interface OnChanged {
        void onChanged(boolean changed);
    }

    private OnChanged onChanged;

    public DialogSegurity(Context context) {
        super(context);
        setContentView(R.layout.layout_segurity);
        EditText senha = findViewById(R.id.senha);
        findViewById(R.id.confirmar).setOnClickListener(v -> {
            String typed = senha.getText().toString();
            if (typed.isEmpty()) {
                Toast.makeText(context, "Digite a senha", Toast.LENGTH_SHORT).show();
            } else if (!typed.equals(context.getString(R.string.senhaadmin))) {
                Toast.makeText(context, "Senha incorreta", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is dismissed before the optional listener runs.
                dismiss();
                if (onChanged != null) onChanged.onChanged(true);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            if (onChanged != null) onChanged.onChanged(false);
        });
    }

    public void setOnChanged(OnChanged onChanged) {
        this.onChanged = onChanged;
    }
}
