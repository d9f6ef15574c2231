package ru.quaralix.paygate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

import ru.quaralix.paygate.activities.MainActivity;
import ru.quaralix.paygate.services.GateService;
import ru.quaralix.paygate.services.IGateServiceInterface;

/**
 * Test helper: binds GateService through its action as a cashbox app does, runs the screens that
 * the service starts, and reads the result broadcasts.
 */
public final class Gate {
    public static final String RESULT_ACTION = "ru.quaralix.paygate.PAYGATE_RESULT";

    private Gate() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resolves the service by its action, creates it and returns its binder as the AIDL interface. */
    public static IGateServiceInterface bind() {
        Application app = app();
        Intent intent = new Intent(MainActivity.ACTION_AIDL);
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        if (found.size() != 1) {
            throw new IllegalStateException("services answering the action: " + found.size());
        }
        intent.setComponent(new ComponentName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name));
        GateService service = Robolectric.buildService(GateService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        final IBinder[] bound = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle();
        return IGateServiceInterface.Stub.asInterface(bound[0]);
    }

    /** Creates, starts and resumes the activity that was started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives a value, or fails after the timeout. */
    public static <T> T await(Supplier<T> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The result JSON of the newest PAYGATE_RESULT broadcast, waiting for it up to the timeout. */
    public static String awaitResult(long timeoutMs) {
        return await(() -> {
            List<Intent> sent = shadowOf(app()).getBroadcastIntents();
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (RESULT_ACTION.equals(sent.get(i).getAction())) {
                    return sent.get(i).getStringExtra("result");
                }
            }
            return null;
        }, timeoutMs);
    }
}
