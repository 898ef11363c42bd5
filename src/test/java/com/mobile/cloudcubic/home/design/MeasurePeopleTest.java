/*
 * Checks the measurement-people picker round trip. The create screen opens the picker, which loads
 * three users from the calendar handler. Rows are ticked by name and the choice is confirmed back
 * to the create screen. A second pick adds to the names already shown instead of replacing them.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.CreatedMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.SelectMeasurePeopleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 创建测量 → 选择人员: the people chosen come back to the create screen. */
@RunWith(RobolectricTestRunner.class)
public class MeasurePeopleTest {
    @Rule public Backend backend = new Backend();

    /**
     * Opens the picker without extras and waits until its adapter holds three users with 陈工 in row
     * 0, although the answer lists 周工 first. It then clicks all_view on each row whose name
     * matches one of the arguments.
     */
    private SelectMeasurePeopleActivity pick(String... names) throws Exception {
        SelectMeasurePeopleActivity pick = open(SelectMeasurePeopleActivity.class, (Bundle) null);
        ListView people = pick.findViewById(R.id.lv_link_man);
        Backend.waitFor(() -> people.getAdapter().getCount() == 3 && "陈工".equals(((TextView) row(people, 0).findViewById(R.id.tv_name)).getText().toString()));
        for (String name : names) {
            // Only the first three rows are scanned, the count waited for above; a name not found
            // among them is skipped without failing.
            for (int i = 0; i < 3; i++) if (name.equals(((TextView) row(people, i).findViewById(R.id.tv_name)).getText().toString())) row(people, i).findViewById(R.id.all_view).performClick();
        }
        return pick;
    }

    @Test
    public void chosenPeopleComeBackToTheCreateScreenAndAddUp() throws Exception {
        signIn();
        answer(backend, "mobileHandle/myproject/calenderprogramme.ashx", "getUser", "{'status':200,'data':{'rows':[{'id':'3','name':'周工','avatars':''},"
                + "{'id':'1','name':'陈工','avatars':''},{'id':'2','name':'李工','avatars':''}]}}");
        CreatedMeasureActivity create = open(CreatedMeasureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreatedMeasureActivity.class).putExtra("projectId", 9));
        create.findViewById(R.id.created_measure_people).performClick();
        opened(SelectMeasurePeopleActivity.class);
        SelectMeasurePeopleActivity pick = pick("陈工", "周工");
        // Users are asked for with pageSize 1000.
        assertEquals("1000", sent(backend, "getUser").param("pageSize"));
        // Both the confirm label and the result line count the two ticks.
        assertEquals("确定(2)", text(pick, R.id.tv_check));
        assertEquals("已选择2", text(pick, R.id.tv_result));
        pick.findViewById(R.id.tv_check).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("陈工、周工", text(create, R.id.created_measure_people_tx));

        // Reopening the picker and choosing 李工 appends it to the earlier pair rather than
        // replacing it.
        create.findViewById(R.id.created_measure_people).performClick();
        pick("李工").findViewById(R.id.tv_check).performClick();
        assertEquals("陈工、周工、李工", text(create, R.id.created_measure_people_tx));
    }
}
