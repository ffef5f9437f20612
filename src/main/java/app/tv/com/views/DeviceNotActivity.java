/*
 * Holds the user on a screen while the device is not cleared for use, and routes onward once
 * account data from ContaViewModel arrives. Each emission goes to changedModelContagem. A true
 * value from ChangedViewModel, or the verify button through onVerificar, asks ContaViewModel to
 * update again. Back shows a toast instead of leaving.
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
import app.tv.com.model.ContaElements;
import app.tv.com.viewModel.ChangedViewModel;
import app.tv.com.viewModel.ContaViewModel;

public class DeviceNotActivity extends AppCompatActivity {

    private ContaViewModel cViewModel;
    private boolean iniciado = false;

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Conta não cadastrada", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_not);

        cViewModel = new ViewModelProvider(this).get(ContaViewModel.class);
        cViewModel.init(this);
        cViewModel.getMutableLiveData().observe(this, this::changedModelContagem);

        ChangedViewModel changedViewModel = new ViewModelProvider(this).get(ChangedViewModel.class);
        changedViewModel.init(this);
        changedViewModel.getMutableLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                cViewModel.update(this);
            }
        });
    }

    public void onVerificar(View v) {
        cViewModel.update(this);
        Toast.makeText(this, "Verificando...", Toast.LENGTH_SHORT).show();
    }

    /**
     * The iniciado flag lets the first emission pass without leaving: a first unregistered-device
     * result is ignored, and a first result without a client shows a retry dialog. Any later
     * result in either case opens LoginActivity, while a result with a client whose device is
     * registered always opens MainActivity.
     */
    private void changedModelContagem(ContaElements elements) {
        if (elements.getCliente() != null) {
            if (elements.isAparelhoNaoCadastrado()) {
                if (!iniciado) {
                    iniciado = true;
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            } else {
                Toast.makeText(this, "Seu aparelho esta livre para o uso", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            if (!iniciado) {
                new DialogMessage(this,"Não foi possivel verificar, tente novamente",false,"").show();
                iniciado = true;
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

}
