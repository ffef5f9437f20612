/*
 * Asks for the user's document number and signs in through LoginViewModel. onLogin strips
 * punctuation from the typed text, shows a loading dialog and observes the LiveData returned by
 * getLogin. A result that exists stores its uid with putLogin and opens MainActivity; otherwise a
 * toast asks the user to try again. Back does nothing here.
 */
package app.tv.com.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.tv.com.MainActivity;
import app.tv.com.R;
import app.tv.com.dialogo.LoadingDialog;
import app.tv.com.manager.Mask;
import app.tv.com.manager.SharedPreference;
import app.tv.com.viewModel.LoginViewModel;

import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity extends AppCompatActivity {

    private TextInputLayout docInput;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loadingDialog = new LoadingDialog(this);

        docInput = findViewById(R.id.docUser);
        EditText editText = docInput.getEditText();
        // The TextWatcher from Mask.insertCpfCnpj is attached to the same field that onLogin
        // reads.
        editText.addTextChangedListener(Mask.insertCpfCnpj(editText));

    }

    @Override
    public void onBackPressed() {

    }

    public void onLogin(View view) {
        String login = docInput.getEditText().getText().toString().trim();
        // Input that is empty after trim() is rejected with a toast before any request is made.
        if (!login.equals("")) {
            loadingDialog.show();
            new ViewModelProvider(this).get(LoginViewModel.class)
                    .getLogin(getLogin(login), this).observe(this, loginElements -> {
                loadingDialog.dismiss();
                if (loginElements.isExiste()) {
                    SharedPreference preference = new SharedPreference(this);
                    preference.putLogin(loginElements.getUid());
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(this, "Cadastro não encontrado, tente novamente", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Entre com seu documento", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes every '.', '/' and '-', so '123.456.789-00' becomes '12345678900'.
     */
    private String getLogin(String login) {
        return login.replace(".", "")
                .replace("/", "")
                .replace("-", "");
    }
}
