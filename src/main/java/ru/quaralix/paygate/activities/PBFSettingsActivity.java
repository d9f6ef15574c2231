/*
 * Screen for two settings kept in the private "settings" preferences file: a card acceptor
 * terminal string and a switch that controls slip printing. onStart fills both fields from storage
 * each time the screen becomes visible. When nothing is saved yet, the defaults are PBFTEST and
 * false. The save button writes both values back and then closes the screen.
 */
package ru.quaralix.paygate.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;

public class PBFSettingsActivity extends AppCompatActivity {
    EditText edCardAcceptorTerminal;
    Button btSave;
    Switch needPrintSlip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbf_settings);
        edCardAcceptorTerminal = findViewById(R.id.edCardAcceptorTerminal);
        btSave= findViewById(R.id.btSavePBF);
        needPrintSlip = findViewById(R.id.swNeedPrintSlip);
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
        // Loading here rather than in onCreate refreshes the fields each time the screen returns
        // to the foreground, which replaces any unsaved edits.
        super.onStart();
        // Code to run before the activity is displayed to the user
        loadSettings();
    }

    private void saveSettings()
    {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Сохранение настроек...", Toast.LENGTH_SHORT);
        toast.show();

        // Uses the keys pbfcardAcceptorTerminal and pbfPrintSlip, the same ones loadSettings
        // reads, so a saved value shows up the next time the screen starts.
        SharedPreferences sharedPref = getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        QuaralixLogger.writeLogMessage("save settings pbf", true);
        // Each apply persists the editor's pending changes asynchronously. The final commit writes
        // them again synchronously, so the values are stored before the click handler calls
        // finish.
        editor.putString("pbfcardAcceptorTerminal", edCardAcceptorTerminal.getText().toString()).apply();
        editor.putBoolean("pbfPrintSlip", needPrintSlip.isChecked()).apply();


        editor.commit();
    }
    private void loadSettings()
    {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Загрузка настроек...", Toast.LENGTH_SHORT);
        toast.show();

        SharedPreferences sharedPref = getSharedPreferences("settings",MODE_PRIVATE);

        String cardAcceptorTerminal = sharedPref.getString("pbfcardAcceptorTerminal", "PBFTEST");
        edCardAcceptorTerminal.setText(cardAcceptorTerminal);

        boolean isPrintSlip = sharedPref.getBoolean("pbfPrintSlip", false);
        needPrintSlip.setChecked(isPrintSlip);


    }

}
