/*
 * Drives the all-modules screen under Robolectric: a username is stored in the "cloudcubic"
 * preferences and a module list is passed in the "modular" extra. One test renders a single tile
 * through the grid's adapter, climbs to its clickable parent and checks that the click starts the
 * customer-archives screen. The other enters edit mode, reorders modules through the adapter, and
 * reads back the list that the completion button serialised to a file named after the username.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.adapter.MineModularAdapter;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.widget.view.DragGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AllApplicationTest {
    /**
     * Every module gets the same drawable, so tiles can only be told apart by their name text.
     */
    private static HomeModular module(String name) {
        HomeModular m = new HomeModular();
        m.name = name;
        m.pics = R.drawable.addgd;
        return m;
    }

    @Test
    public void tappingAModuleTileOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the username is in place before the activity is built
        // and reads it.
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
        ArrayList<HomeModular> modules = new ArrayList<>();
        modules.add(module("我的工地"));
        modules.add(module("所有客户"));
        modules.add(module("全部"));
        Intent intent = new Intent(app, AllApplicationActivity.class)
                .putExtra("client", 1).putExtra("modular_home", new ArrayList<Home>()).putExtra("modular", modules);
        AllApplicationActivity all = Robolectric.buildActivity(AllApplicationActivity.class, intent).setup().get();
        DragGrid grid = (DragGrid) all.findViewById(R.id.homeall_grid);
        // Asks the adapter for position 1 directly instead of reading a laid-out child, so the
        // second module's tile exists even if the grid has not been measured.
        android.view.View cell = grid.getAdapter().getView(1, null, grid);
        ArrayList<android.view.View> names = new ArrayList<>();
        cell.findViewsWithText(names, "所有客户", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Walks up from the label to the first clickable ancestor; the assertion then pins the
        // click handler to the item's root layout rather than to the text view.
        android.view.View tile = names.get(0);
        while (!tile.isClickable()) tile = (android.view.View) tile.getParent();
        assertEquals(R.id.home_item_rela, tile.getId());
        tile.performClick();
        // getNextStartedActivity returns the intent recorded by the click, and only its component
        // class name is compared.
        assertEquals(ClientArchivesActuivity.class.getName(),
                org.robolectric.Shadows.shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reorderedModulesAreSavedForTheUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
        ArrayList<HomeModular> modules = new ArrayList<>();
        modules.add(module("设计阶段"));
        modules.add(module("我的工地"));
        modules.add(module("材料签收"));
        modules.add(module("全部"));
        Intent intent = new Intent(app, AllApplicationActivity.class)
                .putExtra("client", 1).putExtra("modular_home", new ArrayList<Home>()).putExtra("modular", modules);
        AllApplicationActivity all = Robolectric.buildActivity(AllApplicationActivity.class, intent).setup().get();

        // The completion button starts hidden and is expected to appear only after the operation
        // button is tapped, which is the edit-mode switch.
        assertEquals(android.view.View.GONE, all.findViewById(R.id.complete_btn).getVisibility());
        all.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(android.view.View.VISIBLE, all.findViewById(R.id.complete_btn).getVisibility());
        ((MineModularAdapter) ((DragGrid) all.findViewById(R.id.homeall_grid)).getAdapter()).exchange(0, 2);
        all.findViewById(R.id.complete_btn).performClick();

        // The file name is "cloudmodular" plus the stored username, and the file must hold a
        // serialised ArrayList of HomeModular; only the first three entries are asserted.
        try (ObjectInputStream in = new ObjectInputStream(all.openFileInput("cloudmodular13800000003.txt"))) {
            ArrayList<HomeModular> saved = (ArrayList<HomeModular>) in.readObject();
            assertEquals("我的工地", saved.get(0).name);
            assertEquals("材料签收", saved.get(1).name);
            assertEquals("设计阶段", saved.get(2).name);
        }
    }
}
