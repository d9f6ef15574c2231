package ru.quaralix.paygate.activities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import ru.quaralix.paygate.ShadowStandInUsbConnection;
import standins.ArcusCashRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInUsbConnection.class)
public class ArcusActivityTest {
    private final ArcusCashRegister register = new ArcusCashRegister("/dev/bus/usb/001/002");

    @Before
    public void setUp() {
        ShadowStandInUsbConnection.attach(register);
        Robolectric.buildActivity(ArcusActivity.class).setup();
    }

    @After
    public void tearDown() {
        register.unplug();
    }

    @Test
    public void connectionTestAnswersAtOnce() throws Exception {
        register.sendCommand("2", "6");
        assertTrue(register.waitFor("STORERC:000", 2000));
        assertEquals(Collections.singletonList("STORERC:000"), register.received());
    }
}
