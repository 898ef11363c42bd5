package com.mobile.cloudcubic.information;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.MapImageFragment;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** DantuTaskFragment's place: the singles list of MapImageFragment (beside its sets list), shown by its 单图 button. */
@RunWith(RobolectricTestRunner.class)
public class NewsJoinsTest {
    /**
     * The photo handler path; both lists are answered on it, told apart by the action given in
     * each answer.
     */
    private static final String PHOTO = "mobileHandle/photo/photo.ashx";
    @Rule public Backend backend = new Backend();

    /**
     * Builds a list answer with one item per title: ids count up from 20 and each thumbnail name
     * carries the index, so items("a","b") gives ids 20 and 21 and thumbN_0 and thumbN_1.
     */
    private static String items(String... titles) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(20 + i).append(",\"title\":\"").append(titles[i])
                    .append("\",\"img_url\":\"https://m3.appsite.example/s/thumbN_").append(i).append(".png\",\"w\":\"300\",\"h\":\"300\"}");
        }
        return "{\"status\":200,\"data\":{\"items\":[" + sb + "]}}";
    }

    @After
    public void finishTasks() throws Exception {
        drainTasks();
    }

    @Test
    public void theSinglesButtonListsSinglesPagesThemAndATappedOneOpensTheViewer() throws Exception {
        signIn();
        // Both answers are set before the fragment is added, so whichever list it asks for first
        // already has a reply.
        backend.answer(PHOTO, "photoList", items("北欧客厅"));
        backend.answer(PHOTO, "getsingphotolist", items("白色厨房", "玄关"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapImageFragment()).commitNow();
        // Rows show the title after three spaces, and find matches text exactly, so the spaces are
        // part of every check.
        waitShows(host, "   北欧客厅");
        // The sets list loads first; singles are not requested until their button is pressed.
        assertEquals(0, count(backend, "photo.ashx", "getsingphotolist"));

        host.findViewById(R.id.dt_btn).performClick();
        waitRequest(backend, "photo.ashx", "action=getsingphotolist", "page_index=1");
        waitShows(host, "   白色厨房", "   玄关");
        assertFalse(shows(host, "   北欧客厅"));
        // 玄关 is the second item of the answer, hence position 1 below.
        tap(host, "   玄关");
        Intent viewer = next(host);
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("单图", viewer.getBundleExtra("data").getString("title"));
        assertEquals(1, viewer.getBundleExtra("data").getInt("position"));
        // The viewer gets the whole list, and its entry's URL lacks the thumbnail file prefix the
        // answer carried.
        assertEquals("https://m3.appsite.example/s/1.png", ((ArrayList<PicsItems>) viewer.getSerializableExtra("img_data")).get(1).getImg_url());

        // Replaces the singles answer so the next page returns a new row.
        backend.answer(PHOTO, "getsingphotolist", items("第二页阳台"));
        find(host.findViewById(R.id.listdan), "查看更多").performClick();
        waitRequest(backend, "photo.ashx", "action=getsingphotolist", "page_index=2");
        // Page 2 is added below page 1 rather than replacing it.
        waitShows(host, "   玄关", "   第二页阳台");
        // Paging singles leaves the sets list alone: photoList was asked for once.
        assertEquals(1, count(backend, "photo.ashx", "action=photoList"));

        host.findViewById(R.id.tt_btn).performClick();
        waitShows(host, "   北欧客厅");
        assertFalse(shows(host, "   玄关"));
        // Two singles requests, pages 1 and 2, so going back to the sets list does not refetch
        // singles.
        assertEquals(2, count(backend, "photo.ashx", "getsingphotolist"));
    }
}
