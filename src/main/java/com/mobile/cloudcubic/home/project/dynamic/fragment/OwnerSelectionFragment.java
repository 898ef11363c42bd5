/*
 * Shows two fixed entries in a plain ListView and opens OwnerRecordActivity for the one tapped.
 * The activity gets the project id from the arguments and the row position as its status value.
 * newInstance is what stores the argument; a fragment created any other way sends projectId 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;

/**
 * 施工项目动态 选材 界面：进入业主选材的扫码记录或材料搜索
 */
public class OwnerSelectionFragment extends Fragment implements AdapterView.OnItemClickListener {
    private int projectId;

    public static OwnerSelectionFragment newInstance(int projectId) {
        Bundle b = new Bundle();
        b.putInt("projectId", projectId);
        OwnerSelectionFragment f = new OwnerSelectionFragment();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            projectId = b.getInt("projectId");
        }
        // 两个入口的顺序即 OwnerRecordActivity 的 status：0 扫码记录，1 搜索材料
        ListView listView = new ListView(getActivity());
        // Each entry string goes into the name_tx view of the reused row layout.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.home_project_change_projectchange_process_item,
                R.id.name_tx, new String[]{"扫码记录", "搜索材料"}));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OwnerRecordActivity.class);
        intent.putExtra("projectId", projectId);
        // The position is passed straight through as status, so reordering or inserting entries in
        // the string array changes what each tap opens.
        intent.putExtra("status", position);
        startActivity(intent);
    }
}
