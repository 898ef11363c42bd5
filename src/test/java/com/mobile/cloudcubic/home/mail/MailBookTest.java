/*
 * Walks the contact book and a contact's card on data the screens load themselves, since no
 * backend answers are registered here. The first test checks the search field, closes it again
 * with a tap on the list, then opens the organization view and a contact. The second test confirms
 * a call and checks the dial Intent.
 */
package com.mobile.cloudcubic.home.mail;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 通讯录, its organization view and a contact's card */
@RunWith(RobolectricTestRunner.class)
public class MailBookTest {

    @Test
    public void theBookSearchesAndOpensTheOrganizationAndAContact() throws Exception {
        // Opened with an explicit component Intent and no extras.
        MailBookActivity a = open(MailBookActivity.class, new Intent(app(), MailBookActivity.class));
        waitShows(a, "通讯录", "按组织架构查看", "搜索");
        // Tapping the search row reveals the search field.
        a.findViewById(R.id.id_search_ll).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_search_et).getVisibility());
        // The tap is placed 20 pixels inside the list's window position, so the DOWN and UP events
        // land on the list and not on the search bar.
        int[] at = new int[2];
        root(a).findViewById(R.id.id_list_view).getLocationInWindow(at);
        // `obtain` takes downTime, eventTime, action, x, y and metaState; the UP event follows 50
        // ms later at the same point.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        // A tap outside the field is expected to hide the soft keyboard and collapse the search
        // field.
        assertFalse(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertEquals(View.GONE, a.findViewById(R.id.id_search_et).getVisibility());
        a.findViewById(R.id.id_see_organization).performClick();
        // `next` takes the Intent the organization tap started, and that Intent opens the
        // organization screen.
        SeeOrganizationActivity o = open(SeeOrganizationActivity.class, next(a));
        waitShows(o, "按组织架构查看");
        o.findViewById(R.id.mback_btn).performClick();
        assertTrue(o.isFinishing());
        ((ListView) a.findViewById(R.id.id_list_view)).performItemClick(null, 0, 0);
        // Tapping the first contact starts the details screen, and `screen` reduces the Intent to
        // its class name for the comparison.
        assertEquals("DetailedInformationActivity", screen(next(a)));
    }

    @Test
    public void aContactShowsItsCardAndCallsAfterConfirming() throws Exception {
        DetailedInformationActivity d = open(DetailedInformationActivity.class, new Intent(app(), DetailedInformationActivity.class));
        waitShows(d, "张三", "副总经理-集团总部", "contact@mail.example", "总经办-集团总部");
        d.findViewById(R.id.id_call_telephone).performClick();
        // The dial is only started after "呼叫" is confirmed in the dialog.
        clickDialog("呼叫");
        // The Intent's data is a tel: URI built from the contact's phone number.
        assertEquals("tel:13800000000", next(d).getDataString());
    }
}
