/*
 * Edits a server address and port plus an authentication name and password. onStart fills the
 * three fields through PaymobConfig each time the screen becomes visible. The save button writes
 * the field text to the private "settings" preferences under paymobServerAddressAndPort,
 * paymobAuthName and paymobAuthPass, then closes the screen.
 */
package ru.quaralix.paygate.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.configs.PaymobConfig;

public class PaymobSettingsActivity extends AppCompatActivity {
    Button btSave;
    EditText edAuthName;
    EditText edAuthPass;
    EditText edPaymobServerPort;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymob_settings);
        edAuthName=findViewById(R.id.edAuthName);
        edAuthPass=findViewById(R.id.edAuthPass);
        // In this layout the address-and-port field carries the view id edCardAcceptorTerminal and
        // the save button carries btSavePBF.
        edPaymobServerPort = findViewById(R.id.edCardAcceptorTerminal);
        btSave= findViewById(R.id.btSavePBF);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Reloading on every start replaces any unsaved text in the fields with the stored values.
        super.onStart();
        // Code to run before the activity is displayed to the user
        loadSettings();
    }

    private void saveSettings()
    {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Сохранение настроек...", Toast.LENGTH_SHORT);
        toast.show();

        SharedPreferences sharedPref = getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        QuaralixLogger.writeLogMessage("save settings paymob", true);
        // As in the other settings screen, each apply persists the pending changes asynchronously
        // and the final commit writes them synchronously before finish runs.
        editor.putString("paymobServerAddressAndPort", edPaymobServerPort.getText().toString()).apply();
        editor.putString("paymobAuthName", edAuthName.getText().toString()).apply();
        editor.putString("paymobAuthPass", edAuthPass.getText().toString()).apply();

        editor.commit();
    }
    private void loadSettings()
    {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Загрузка настроек...", Toast.LENGTH_SHORT);
        toast.show();

        // loadSettings reads through PaymobConfig, passing this activity as the Context, rather
        // than reading the preference keys directly.
        String serverAddressAndPort= PaymobConfig.getServerAddressAndPort(this);
        edPaymobServerPort.setText(serverAddressAndPort);

        String authName = PaymobConfig.getAuthName(this);
        edAuthName.setText(authName);

        String authPass = PaymobConfig.getAuthPass(this);
        edAuthPass.setText(authPass);
    }
}
