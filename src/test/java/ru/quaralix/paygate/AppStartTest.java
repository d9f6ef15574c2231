/*
 * Robolectric checks of app start-up. launch resolves the package's launcher intent and drives
 * MainActivity through a full setup. The tests then check the main screen's texts and the bound
 * service's feature JSON, that each toolbar item and the settings button start the expected
 * screen, and that the screen's own service binding is released on destroy. A last test checks
 * that a boot broadcast reaches BootBroadcast. Gate.bind supplies the service interface and
 * Gate.app the application.
 */
package ru.quaralix.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import ru.quaralix.paygate.activities.ArcusActivity;
import ru.quaralix.paygate.activities.CardPaySoftActivity;
import ru.quaralix.paygate.activities.MainActivity;
import ru.quaralix.paygate.activities.SettingsActivity;
import ru.quaralix.paygate.activities.TestActivity;
import ru.quaralix.paygate.services.App;
import ru.quaralix.paygate.services.BootBroadcast;
import ru.quaralix.paygate.services.IGateServiceInterface;

/**
 * The start: App from the manifest, MainActivity from the launcher intent, GateService bound
 * through its action. The start test prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Fails unless the manifest makes MainActivity the launcher activity. setup() runs create,
     * start, postCreate, resume and visible, so the returned screen has its layout and action bar
     * in place.
     */
    static MainActivity launch() {
        Intent launch = Gate.app().getPackageManager().getLaunchIntentForPackage(Gate.app().getPackageName());
        assertNotNull("launcher activity", launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
        return controller.setup().get();
    }

    /**
     * The service is bound before the screen launches. Only the presence of cardPayParams in the
     * feature JSON is checked, not its value.
     */
    @Test
    public void startShowsMainScreenAndBindsService() throws Exception {
        assertTrue(Gate.app() instanceof App);
        assertNotNull(App.getInstance().getDatabase());
        IGateServiceInterface service = Gate.bind();
        MainActivity main = launch();
        TextView version = main.findViewById(R.id.tvVersion);
        // The version text is compared exactly, so changing the app's version name breaks this
        // assertion.
        assertEquals("57.0", version.getText().toString());
        assertEquals("Quaralix PayGate", main.getSupportActionBar().getTitle().toString());
        JSONObject features = new JSONObject(service.getEnabledFeatures());
        assertTrue(features.has("cardPayParams"));
        System.out.println("Main screen of " + main.getSupportActionBar().getTitle());
        // Dumps the view tree under the content root to standard output and asserts nothing about
        // it.
        print(main.findViewById(android.R.id.content), "  ");
        System.out.println("Bound service, getEnabledFeatures: " + features);
    }

    /**
     * Prints one line per view, depth first, adding two spaces of indent per level. Any TextView,
     * which includes Buttons since they extend it, also gets its text in quotes.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void mainMenuOpensScreens() {
        Gate.bind();
        MainActivity main = launch();
        ShadowActivity shadow = shadowOf(main);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // items and screens are parallel arrays: the menu item at index i must start the activity
        // at index i.
        int[] items = {R.id.action_settings, R.id.action_testpage, R.id.action_arcusemulator};
        Class<?>[] screens = {SettingsActivity.class, TestActivity.class, ArcusActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertNotNull(menu.findItem(items[i]));
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by its own click.
            shadow.clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Settlement, key loading and parameter loading all open CardPaySoftActivity. Only the
        // target class is checked here, not the extras that tell these apart.
        for (int item : new int[]{R.id.action_settlement, R.id.action_loadkeys, R.id.action_loadparams}) {
            shadow.clickMenuItem(item);
            assertEquals(CardPaySoftActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.btSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The count is taken after the test's own bind, so only MainActivity's connection moves it:
     * one more after the stop, restart and resume cycle, and back to the starting count after
     * destroy.
     */
    @Test
    public void mainScreenReleasesServiceWhenStopped() {
        Gate.bind();
        List<ServiceConnection> bound = shadowOf(Gate.app()).getBoundServiceConnections();
        int before = bound.size();
        // If the stop and restart cycle left an extra binding, the following check would see
        // before + 2 instead of before + 1.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().restart().resume();
        assertEquals(before + 1, bound.size());
        main.pause().stop().destroy();
        assertEquals(before, bound.size());
    }

    /**
     * The manifest must route BOOT_COMPLETED to BootBroadcast as the first receiver. The log is
     * searched for the receiver's PAYGATE line only after Gate.idle().
     */
    @Test
    public void bootCompletedReachesBootBroadcast() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BootBroadcast.class.getName(),
                Gate.app().getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        Gate.app().sendBroadcast(boot);
        Gate.idle();
        assertTrue(ShadowLog.getLogsForTag("PAYGATE").stream().anyMatch(log -> log.msg.equals("BootBroadcast onReceive")));
    }
}
