/*
 * Shows a list of notifications and lets the user open and delete them. NotificationsViewModel
 * emits elements that carry the notification list and the visibility of the list, progress and
 * empty layouts. The observer hands the list to AdaptadorNotification and applies the three
 * visibilities. Every onResume asks the view model to update, and a deletion removes the row
 * through NotificationDAO and then updates again.
 */
package app.tv.com.views;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.com.R;
import app.tv.com.adaptador.AdaptadorNotification;
import app.tv.com.dialogo.DialogNotificacao;
import app.tv.com.dialogo.LoadingDialog;
import app.tv.com.manager.NotificationDAO;
import app.tv.com.model.Notification;
import app.tv.com.viewModel.NotificationsViewModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class RecadosActivity extends AppCompatActivity {
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout vazio, listaLayout, lyt_progress;
    private NotificationsViewModel viewModel;
    private AdaptadorNotification adaptador;
    private View sheetBottom;
    private BottomSheetDialog sheetDialog;
    private LoadingDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recados);
        dialog = new LoadingDialog(this);
        sheetBottom = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(sheetBottom);
        adaptador = new AdaptadorNotification(this, new ArrayList<Notification>());

        lyt_progress = findViewById(R.id.lyt_progress);
        listaLayout = findViewById(R.id.listaLayout);
        vazio = findViewById(R.id.vazio);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adaptador);
        viewModel = new ViewModelProvider(this)
                .get(NotificationsViewModel.class);

        // Because onCreate runs on the main thread, runOnUiThread runs init at once, so init
        // happens before the observer below is registered.
        runOnUiThread(() -> viewModel.init(this));
        viewModel.getMutableLiveData().observe(this, viewModelElements -> {
            adaptador.inserir(viewModelElements.getNotifications());
            listaLayout.setVisibility(viewModelElements.getLayoutVisibility());
            lyt_progress.setVisibility(viewModelElements.getLayoutProgressVisibility());
            vazio.setVisibility(viewModelElements.getLayoutVazioVisibility());
        });

        // Tapping a row opens DialogNotificacao for that notification; the delete listener is
        // attached after show().
        adaptador.setOnClickListener(notification -> {
            DialogNotificacao m = new DialogNotificacao(this, notification, this);
            m.show();
            m.setOnDeletarListener(() -> {
                Toast.makeText(this, "Apagado com sucesso!", Toast.LENGTH_LONG).show();
                // The delete uses the notification's id, and the update that follows lets the
                // observer refresh the list and layouts.
                new NotificationDAO(this).apagar(notification.getId(), false);
                viewModel.update(this);
            });


        });
    }


    @Override
    protected void onResume() {
        // The update is requested before super.onResume, on first start as well as on each return
        // to the screen.
        onUpdateData();
        super.onResume();
    }


    private void onUpdateData() {
        viewModel.update(this);
    }

    /**
     * Lets a layout view run the normal back handling.
     */
    public void onBack(View view) {
        onBackPressed();
    }


}
