/*
 * Sets a GPS last known location and a geocoder address, then opens the company details with the
 * DecorationTest reply. Pressing the address row starts the route screen, which the test opens
 * with that same intent. The checks cover the route bundle and the texts for the company, its
 * address, the user's address and the straight-line distance.
 */
package com.mobile.cloudcubic.home.push;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;
import android.os.Bundle;

import com.amap.api.location.SharedGeocoder;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.decoration.CompanyDetailsActivity;
import com.mobile.cloudcubic.home.push.decoration.RouteActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

/** 路线: the company's address row opens the map with the company and the user's place. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void theRouteMarksTheCompanyAndTheUserAndTheirDistance() throws Exception {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The user sits 0.01 degrees north of the company at 23.0/113.1; at about 111 km per
        // degree of latitude that is roughly 1.1 km, the distance the last check expects.
        here.setLatitude(23.01);
        here.setLongitude(113.1);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "佛山市禅城区汾江路");
        // The address line set here is the one the route screen is expected to show after 我的位置：.
        shadowOf(SharedGeocoder.get(app)).setFromLocation(Arrays.asList(a));
        answer(backend, DecorationTest.COMPANY, "detail", String.format(DecorationTest.DETAIL, 0));
        CompanyDetailsActivity c = open(CompanyDetailsActivity.class, data("id", 8, "x", "113.1", "y", "23.0"));
        waitShows(c, "华美装饰");
        c.findViewById(R.id.profileaddress_rela).performClick();
        android.content.Intent route = opened(RouteActivity.class);
        Bundle place = route.getBundleExtra("data");
        // latitude comes from the y extra 23.0 given to the detail screen.
        assertEquals("23.0", place.getString("latitude"));
        assertEquals("季华路1号", place.getString("company_address"));
        RouteActivity r = open(RouteActivity.class, route);
        waitShows(r, "华美装饰");
        waitShows(r, "公司地址：季华路1号");
        waitShows(r, "我的位置：佛山市禅城区汾江路");
        waitShows(r, "直线距离约1.1公里");
    }
}
