/*
 * Follows the result chain from the housing screen to the metro line list, on to the station
 * choice, and back. Each screen is started for a result, and the test hands each result back with
 * receiveResult, innermost first. Setup signs in, stores the city Foshan and answers subwayline
 * with two lines and subwaystation with two stations.
 */
package com.mobile.cloudcubic.home.push;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.house.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 房圈 → 地铁 → 站点: the station chosen comes back to 房圈. */
@RunWith(RobolectricTestRunner.class)
public class MetroTest {
    static final String HOUSE = "mobileHandle/houseresource/houseresuorce.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        signIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcity", 0).edit().putString("citys", "Foshan").commit();
        answer(backend, HOUSE, "subwayline", "{'status':200,'data':{'row':[{'lineNum':1,'lineName':'广佛线'},{'lineNum':2,'lineName':'2号线'}]}}");
        answer(backend, HOUSE, "subwaystation", "{'status':200,'data':{'row':[{'stationName':'祖庙'},{'stationName':'季华园'}]}}");
    }

    /**
     * Reads the intent of the last activity the given one started for a result; the same intent
     * must be passed as the request when the result is delivered back.
     */
    private static Intent forResult(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void chosenStationComesBackThroughTheLinesToHousing() throws Exception {
        HousingReActivity house = open(HousingReActivity.class, (Bundle) null);
        house.findViewById(R.id.housingre_subway).performClick();
        Intent toMetro = forResult(house);
        MetroActivity metro = open(MetroActivity.class, toMetro);
        waitShows(metro, "2号线");
        assertShows(metro, "广佛线");
        // Lines are fetched for the city stored in setUp.
        assertEquals("Foshan", sent(backend, "subwayline").param("city"));
        row((ListView) metro.findViewById(R.id.gencenter_list), 1).findViewById(R.id.listview_name).performClick();
        // Clicking line index 1 starts the station chooser for a result with num 4 in its data
        // bundle.
        Intent toStations = forResult(metro);
        assertEquals(4, toStations.getBundleExtra("data").getInt("num"));

        ChoiceActivity stations = open(ChoiceActivity.class, toStations);
        waitShows(stations, "季华园");
        // The station request carries the city and the chosen line's lineNum, 2.
        assertEquals("city=Foshan&lineNum=2", sent(backend, "subwaystation").query.replace("action=subwaystation&", ""));
        row((ListView) stations.findViewById(R.id.gencenter_list), 1).findViewById(R.id.listview_name).performClick();
        assertTrue(stations.isFinishing());
        // The station screen's result code and intent are delivered to the metro screen, which
        // then finishes. Its own result goes on to housing, which shows 季华园.
        shadowOf(metro).receiveResult(toStations, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        assertTrue(metro.isFinishing());
        shadowOf(house).receiveResult(toMetro, shadowOf(metro).getResultCode(), shadowOf(metro).getResultIntent());
        assertEquals("季华园", text(house, R.id.housingre_subway_tx));
    }

    @Test
    public void linesReloadOnPullAndAStationLeftUnchosenKeepsTheLinesOpen() throws Exception {
        MetroActivity metro = open(MetroActivity.class, data("city", "Foshan"));
        waitShows(metro, "广佛线");
        pull(metro.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> count(backend, "subwayline") == 2);
        // After the pull reload the list still holds two rows, so the reloaded rows replace the
        // old ones instead of being added to them.
        waitAnswered();
        assertEquals(2, rows(metro, R.id.gencenter_list));
        row((ListView) metro.findViewById(R.id.gencenter_list), 0).findViewById(R.id.listview_name).performClick();
        // A cancelled result with no intent must leave the metro screen open.
        shadowOf(metro).receiveResult(forResult(metro), Activity.RESULT_CANCELED, null);
        assertFalse(metro.isFinishing());
    }
}
