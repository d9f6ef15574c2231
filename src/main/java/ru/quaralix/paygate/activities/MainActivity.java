/*
 * Main screen of the app: while visible it stays bound over AIDL to the gate service. Its menu
 * triggers settlement, key download and parameter download on that service, or opens the settings,
 * test and emulator screens. onStart resolves the service action to one explicit component and
 * binds, and the ServiceConnection callback fills paygateService for the menu actions to call;
 * onStop releases it. serviceIsBound records whether an unbindService call is owed, and the close
 * button checks it before stopping GateService and ending the process. onCreate also shows the
 * build version name and asks for permission to write to external storage.
 */
package ru.quaralix.paygate.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import ru.quaralix.paygate.BuildConfig;
import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.services.GateService;
import ru.quaralix.paygate.services.IGateServiceInterface;

public class MainActivity extends AppCompatActivity {

    /**
     * Action that onStart looks up among installed services; it must resolve to exactly one
     * service, or no binding is made.
     */
    public static final String ACTION_AIDL = "ru.quaralix.paygate.services.IGateServiceInterface";
    /**
     * Identifies this activity's storage permission request in the permission result.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1;
    private IGateServiceInterface paygateService;
    /**
     * True from the bindService call until an unbind; onStop and the close button both check it,
     * so unbindService runs at most once per binding.
     */
    private boolean serviceIsBound = false;
    BroadcastReceiver serviceIntentReceiver=null;



    /**
     * Requests write access only when it is not already granted; the answer arrives
     * asynchronously, so onCreate carries on without waiting for it.
     */
    private void checkStoragePermission(){
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        QuaralixLogger.writeLogMessage("проверка разрешения для записи ", true);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ permission }, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
        }
        else
        {
            QuaralixLogger.writeLogMessage("есть разрешение для записи ", true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent implicitIntentAidl = new Intent(ACTION_AIDL);
        // Android refuses to bind with an implicit service intent, so the action is first turned
        // into an intent that names a component. A null result means zero or several matches, and
        // binding is then skipped.
        Intent explicitIntentAidl = createExplicitIntent(this, implicitIntentAidl);
        if(explicitIntentAidl != null) {
            bindService(explicitIntentAidl, serviceConnection, Context.BIND_AUTO_CREATE);
            // Set right after the call rather than in onServiceConnected, so paygateService can
            // still be null while this is true.
            serviceIsBound = true;
        }
    }

    /**
     * Releases the binding made in onStart; the next onStart binds again.
     */
    @Override
    protected void onStop() {
        if (serviceIsBound) {
            unbindService(serviceConnection);
            serviceIsBound = false;
            paygateService = null;
        }
        super.onStop();
    }

    /**
     * Asks the PackageManager for services that handle the intent, then copies the intent with the
     * single match's package and class name set as its component.
     */
    public Intent createExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        // No match and an ambiguous match (two services declaring the same action) both return
        // null.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // The copy keeps the action and any extras of the original; only the component is added.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    /**
     * paygateService is non-null only between connect and disconnect or onStop. Calls made before
     * the connection arrives hit null.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in this process.
            paygateService = IGateServiceInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            paygateService = null;
        }
    };

    private boolean isDebuggable=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button btSettings = findViewById(R.id.btSettings);
        btSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSettingsActivity();
            }
        });
        Button btClose = findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unbinding before stopService means this activity's BIND_AUTO_CREATE binding does
                // not keep the service alive after the stop request.
                if (serviceIsBound) {
                    unbindService(serviceConnection);
                    serviceIsBound = false;
                }
                Intent serviceIntent = new Intent(getApplicationContext(), GateService.class);
                stopService(serviceIntent);
                finishAndRemoveTask();
                // Ends the process after the task is removed, so nothing of this app keeps
                // running.
                System.exit(0);
            }
        });


        Toolbar myToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);
        TextView tv = findViewById(R.id.tvVersion);
        tv.setText(BuildConfig.VERSION_NAME);
        checkStoragePermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private void startSettingsActivity()
    {
        Intent intent = new Intent(this,SettingsActivity.class);
        // NEW_TASK combined with REORDER_TO_FRONT brings an existing instance of the target
        // forward instead of stacking a second one; the Arcus and test launchers use the same
        // flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void startArcusActivity()
    {
        Intent intent = new Intent(this,ArcusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void startTestActivity()
    {
        isDebuggable=true;
        Intent intent = new Intent(this,TestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Any failure, including a service that is not connected yet, is logged and shown as a toast.
     * The menu item still reports it as handled.
     */
    private void startSettlement()
    {
        QuaralixLogger.writeLogMessage("process settlement from main activity");
        try {
            paygateService.processSettlement();
        }
        catch (Exception e)
        {
            QuaralixLogger.writeLogMessage("Ошибка "+e.getMessage());
            Toast.makeText(getApplicationContext(), "Ошибка связи с сервисом PayGate", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same pattern as startSettlement, calling processDownloadKeys instead; a service that has not
     * connected yet shows up as a NullPointerException caught below.
     */
    private void startLoadKeys()
    {
        QuaralixLogger.writeLogMessage("start LoadKeys from main activity");
        try {
            paygateService.processDownloadKeys();
        }
        catch (Exception e)
        {
            QuaralixLogger.writeLogMessage("Ошибка "+e.getMessage());
            Toast.makeText(getApplicationContext(), "Ошибка связи с сервисом PayGate", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Same pattern again, calling processDownloadParams.
     */
    private void startLoadParams()
    {
        QuaralixLogger.writeLogMessage("start startLoadParams from main activity");
        try {
            paygateService.processDownloadParams();
        }
        catch (Exception e)
        {
            QuaralixLogger.writeLogMessage("Ошибка "+e.getMessage());
            Toast.makeText(getApplicationContext(), "Ошибка связи с сервисом PayGate", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each recognised item returns true after running its action; any other id falls through
        // to the superclass handling.
        if (id == R.id.action_settings) {
            startSettingsActivity();
            return true;
        }
        else if (id == R.id.action_testpage) {
            startTestActivity();
            return true;
        }
        else if (id == R.id.action_settlement) {
            startSettlement();
            return true;
        }
        else if (id == R.id.action_loadkeys) {
            startLoadKeys();
            return true;
        }
        else if (id == R.id.action_loadparams) {
            startLoadParams();
            return true;
        }
        else if (id == R.id.action_arcusemulator) {
            startArcusActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
