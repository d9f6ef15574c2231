/*
 * Lets the user choose payment settings and keeps them in the private "settings" SharedPreferences
 * file. onCreate looks up the views and attaches radio-group listeners that copy each choice into
 * the sbpBankType, cardPaySoftType and externalScreenIsUSB fields. The switches and the merchant
 * id field are read directly when saving. onStart calls loadSettings, which puts the stored values
 * back into those fields and views, so the screen is refreshed each time it becomes visible. The
 * save button writes everything through saveSettings and closes the screen, and other buttons open
 * separate provider settings screens.
 */
package ru.quaralix.paygate.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.domain.SBPBankTypes;

public class SettingsActivity extends AppCompatActivity {

    RadioGroup radioGroupQRBank;
    RadioGroup radioGroupCardPayBankType;
    RadioGroup externalScreenType;

    Switch useExternalScreen;
    Switch makeTwoSlips;
    Switch swUseMultimerchant;

    Button btSave;
    EditText edIxvezoMerchantId;

    /**
     * Current SBP provider choice, set by the QR bank listener and by loadSettings and written by
     * saveSettings.
     */
    private int sbpBankType = SBPBankTypes.None.ordinal();
    // card payment software: 0 - PosDroid, 1 - Ixvezo, 2 - PBF, 3 - none
    private int cardPaySoftType = 3;
    /**
     * True means the external screen uses USB and false means Bluetooth. It stays true until a
     * stored value or the radio group changes it.
     */
    private boolean externalScreenIsUSB = true;

    Button btABRussiaSBPSettings;
    Button btPaymobSettings;
    Button btPBFSettings;

    /**
     * Writes every setting under a fixed key, and each key must match the one read in
     * loadSettings. The int and USB values come from the fields the listeners keep, and the switch
     * values from each switch's current checked state. commit writes synchronously, so the values
     * are stored before the save button's finish runs.
     */
    private void saveSettings() {

        Toast.makeText(getApplicationContext(), "Сохранение настроек...", Toast.LENGTH_SHORT).show();

        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        QuaralixLogger.writeLogMessage(String.format("save settings sbpBankType=[%d] cardPaySoftType=[%d]", sbpBankType, cardPaySoftType), true);
        spe.putInt("sbpBankType", sbpBankType).commit();
        spe.putInt("cardPaySoftType", cardPaySoftType).commit();
        spe.putBoolean("useExternalScreen", useExternalScreen.isChecked()).commit();
        spe.putBoolean("makeTwoSlips", makeTwoSlips.isChecked()).commit();
        spe.putBoolean("useMultiMerchant", swUseMultimerchant.isChecked()).commit();

        spe.putBoolean("externalScreenIsUSB", externalScreenIsUSB).commit();
        // A blank or non-numeric merchant id is saved as -1, the value loadSettings shows when no
        // id was ever saved.
        int ixvezoSBPMerchantId = -1;
        try {
            // Integer.valueOf throws NumberFormatException for empty text or text outside the int
            // range, such as "abc" or "99999999999", so -1 is kept.
            ixvezoSBPMerchantId = Integer.valueOf( edIxvezoMerchantId.getText().toString() );
        } catch (NumberFormatException e) {
            // -1 stays
        }
        // Unlike the keys above, this one has no commit of its own and is written by the commit
        // that follows.
        spe.putInt("ixvezoSBPMerchantId", ixvezoSBPMerchantId);
        spe.commit();
    }

    /**
     * Reads each key with a first-run default: SBP None, card software 3, USB screen, all switches
     * off and merchant id -1. When RadioGroup.check changes the selection it fires the listener
     * attached in onCreate, which sets the field again from the chosen button. onCreate runs
     * before onStart, so those listeners already exist here.
     */
    private void loadSettings() {

        Toast.makeText(getApplicationContext(), "Загрузка настроек...", Toast.LENGTH_SHORT).show();
        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);

        sbpBankType = sp.getInt("sbpBankType", SBPBankTypes.None.ordinal() );
        QuaralixLogger.writeLogMessage("load settings sbpBankType = " + sbpBankType);
        // A stored value outside 0..3 matches no case, and the QR bank group keeps its current
        // selection.
        switch (sbpBankType) {
            case 0:
                radioGroupQRBank.check(R.id.rbABRussia); break;
            case 1:
                radioGroupQRBank.check(R.id.rbRaiffeisen); break;
            case 2:
                radioGroupQRBank.check(R.id.rbIxvezoSBP); break;
            case 3:
                radioGroupQRBank.check(R.id.rbSBPNone);
        }

        externalScreenIsUSB = sp.getBoolean("externalScreenIsUSB", true);
        QuaralixLogger.writeLogMessage("load settings externalScreenIsUSB = " + externalScreenIsUSB);
        if (externalScreenIsUSB) {
            externalScreenType.check(R.id.rbExternalScreenTypeIsUSB);
        } else {
            externalScreenType.check(R.id.rbrbExternalScreenTypeIsBLUETOOTH);
        }

        cardPaySoftType = sp.getInt("cardPaySoftType", 3);
        QuaralixLogger.writeLogMessage("load settings cardPaySoftType = " + cardPaySoftType);
        // Same numbering as the card listener in onCreate: 0 PosDroid, 1 Ixvezo, 2 PBF, 3 none.
        // Any other stored value leaves the group unchanged.
        switch (cardPaySoftType) {
            case 0:
                radioGroupCardPayBankType.check(R.id.rbPosDroid); break;
            case 1:
                radioGroupCardPayBankType.check(R.id.rbIxvezo); break;
            case 2:
                radioGroupCardPayBankType.check(R.id.rbPBF); break;
            case 3:
                radioGroupCardPayBankType.check(R.id.rbBankNone);
        }

        useExternalScreen.setChecked( sp.getBoolean("useExternalScreen", false) );
        makeTwoSlips.setChecked( sp.getBoolean("makeTwoSlips", false) );
        swUseMultimerchant.setChecked( sp.getBoolean("useMultiMerchant", false) );
        // An id that was never saved appears as the text "-1".
        edIxvezoMerchantId.setText( String.valueOf(sp.getInt("ixvezoSBPMerchantId", -1)) ) ;
    }

    /**
     * NEW_TASK with REORDER_TO_FRONT brings an existing Paymob screen forward instead of stacking
     * a second one.
     */
    private void openPaymobSettings() {
        Intent intent = new Intent(this, PaymobSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Same launch flags as openPaymobSettings, for the PBF screen.
     */
    private void openPBFSettings() {
        Intent intent = new Intent(this, PBFSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        radioGroupQRBank = findViewById(R.id.rgBankType);
        externalScreenType = findViewById(R.id.rgExternalScreenType);
        radioGroupCardPayBankType = findViewById(R.id.rgCardPayType);
        useExternalScreen = findViewById(R.id.swUseExternalScreen);
        makeTwoSlips = findViewById(R.id.swMakeTwoSlips);
        swUseMultimerchant = findViewById(R.id.swUseMultiMerchant);
        edIxvezoMerchantId = findViewById(R.id.edQRIxvezoMerchantId);
        btSave = findViewById(R.id.btSave);

        btPBFSettings = findViewById(R.id.btPBFSettings);

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before finish, so the values are written while the views are still
                // available.
                saveSettings();
                finish();
            }
        });

        btPBFSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPBFSettings();
            }
        });
        btPaymobSettings = findViewById(R.id.btPaymobSettings);
        btPaymobSettings.setOnClickListener(v -> openPaymobSettings());
        btABRussiaSBPSettings = findViewById(R.id.btABRussiaSBPSettings);
        // Unlike the Paymob and PBF buttons, this one starts its screen without extra flags.
        btABRussiaSBPSettings.setOnClickListener(v -> startActivity(new Intent(this, ABRussiaSBPSettingsActivity.class)));

        // The radio listeners only copy choices into fields, and nothing is stored until Save is
        // pressed.
        externalScreenType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbExternalScreenTypeIsUSB:
                        externalScreenIsUSB = true;
                        break;
                    case R.id.rbrbExternalScreenTypeIsBLUETOOTH:
                        externalScreenIsUSB = false;
                        break;
                }
            }
        });

        radioGroupQRBank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbABRussia:
                        sbpBankType = SBPBankTypes.ABRussia.getValue();
                        break;
                    case R.id.rbRaiffeisen:
                        sbpBankType = SBPBankTypes.Raiffeisen.getValue();
                        break;
                    case R.id.rbSBPNone:
                        sbpBankType = SBPBankTypes.None.getValue();
                        break;
                    case R.id.rbIxvezoSBP:
                        sbpBankType = SBPBankTypes.Ixvezo.getValue();
                }
            }
        });

        radioGroupCardPayBankType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbPosDroid:
                        cardPaySoftType = 0;
                        break;
                    case R.id.rbIxvezo:
                        cardPaySoftType = 1;
                        break;
                    case R.id.rbPBF:
                        cardPaySoftType = 2;
                        break;
                    case R.id.rbBankNone:
                        cardPaySoftType = 3;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because of this reload, going to a provider screen and coming back resets any unsaved
        // choices here to their stored values.
        loadSettings();
    }

}
