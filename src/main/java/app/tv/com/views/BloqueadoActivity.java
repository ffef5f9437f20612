/*
 * Holds the user on a blocked-account screen until the account check reports the client as no
 * longer blocked, then opens MainActivity and closes. ContaViewModel supplies the account state;
 * ChangedViewModel triggers a new account check whenever it emits true. The user can also start a
 * check by hand through onVerificar.
 */
package app.tv.com.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.tv.com.MainActivity;
import app.tv.com.R;
import app.tv.com.dialogo.DialogMessage;
import app.tv.com.viewModel.ChangedViewModel;
import app.tv.com.viewModel.ContaViewModel;

public class BloqueadoActivity extends AppCompatActivity {

    private ContaViewModel cViewModel;

    @Override
    public void onBackPressed() {
        // Does not call super, so back only shows a toast and the screen stays open.
        Toast.makeText(BloqueadoActivity.this, "Conta bloqueada", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloqueado);

        cViewModel = new ViewModelProvider(this).get(ContaViewModel.class);
        cViewModel.init(this);
        cViewModel.getMutableLiveData().observe(this, elements -> {

            // A null client means the check gave no answer, so a message asks the user to try
            // again; a client that is still blocked changes nothing.
            if (elements.getCliente() != null) {

                if (!elements.getCliente().isBloqueado()) {
                    Toast.makeText(BloqueadoActivity.this, "Seu aparelho esta livre para o uso", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else{
                new DialogMessage(this,  "Não foi possivel verificar, tente novamente", false, "").show();
            }

        });

        ChangedViewModel changedViewModel = new ViewModelProvider(this).get(ChangedViewModel.class);
        changedViewModel.init(this);
        changedViewModel.getMutableLiveData().observe(this, changed -> {
            if (changed) {
                // Each true change signal requests a fresh account state, which comes back through
                // the observer above.
                cViewModel.update(this);
            }
        });
    }

    /**
     * Requests the same refresh as the change signal and tells the user a check is running.
     */
    public void onVerificar(View view) {
        cViewModel.update(this);
        Toast.makeText(BloqueadoActivity.this, "Verificando...", Toast.LENGTH_SHORT).show();
    }
}
