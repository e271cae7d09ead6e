package com.elnenix.nanjingaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Rule
    public AppServer app = new AppServer()
            .answer("www.alpha-host.example/mp3/fengqian1.php", "{\"code\":1,\"price3\":\"18\",\"time\":\"60\"}")
            .answer("beta-host.example/mp3/fengqian1.php", "{\"code\":1,\"kaiqi\":\"0\"}");

    @Test
    public void startShowsThreeTabsWithTunerSelectedAndAsksForPriceAndAdFlag() throws Exception {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("工具", activity.toolsTxt.getText().toString());
        assertEquals("调音器", activity.tunerTxt.getText().toString());
        assertEquals("我的", activity.mineTxt.getText().toString());
        assertTrue(activity.tunerTxt.isSelected());
        assertFalse(activity.toolsTxt.isSelected() || activity.mineTxt.isSelected());
        String requests = app.server.takeRequest(5, TimeUnit.SECONDS).getRequestLine()
                + app.server.takeRequest(5, TimeUnit.SECONDS).getRequestLine();
        assertTrue(requests, requests.contains("GET http://www.alpha-host.example/mp3/fengqian1.php"));
        assertTrue(requests, requests.contains("GET http://beta-host.example/mp3/fengqian1.php"));
    }
}
