/*
 * Builds its view from the id the hosting layout gives this fragment. The two list ids get an
 * XListView and every other id gets a four-column white GridView. The inner view receives a fixed
 * id so it can be found later, and it is wrapped in a FrameLayout whose own id the fragment id
 * replaces.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.view.XListView;

/**
 * 套图页（MapImageActivity）布局里的一块：&lt;fragment&gt; 的 id 决定它是套图列表、单图列表，
 * 还是风格、户型、区域、色彩的筛选格子。页面按 id 找到这些列表和格子，再用 FragmentManager 显示或隐藏它们。
 */
public class MapImagePartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 外面包一层：&lt;fragment&gt; 的 id 会替换根视图的 id
        FrameLayout root = new FrameLayout(getActivity());
        int id = getId();
        View part;
        // Only the two list ids get an XListView; every other id builds a grid.
        if (id == R.id.map_fagment || id == R.id.single_fagment) {
            part = new XListView(getActivity());
            part.setId(id == R.id.map_fagment ? R.id.list : R.id.listdan);
        } else {
            GridView grid = new GridView(getActivity());
            // Converts 10 dp to pixels; at density 3.0 this gives 30 px, used for both spacing and
            // padding.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            grid.setNumColumns(4);
            grid.setHorizontalSpacing(pad);
            grid.setVerticalSpacing(pad);
            grid.setPadding(pad, pad, pad, pad);
            grid.setBackgroundColor(Color.WHITE);
            // Ids other than style, apart and area, including any unexpected id, all map to
            // color_grid.
            grid.setId(id == R.id.style_fagment ? R.id.style_grid : id == R.id.apart_fagment ? R.id.apart_grid
                    : id == R.id.area_fagment ? R.id.area_grid : R.id.color_grid);
            part = grid;
        }
        // Grids take only the height of their content, while lists fill the parent.
        root.addView(part, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                part instanceof GridView ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
