/*
 * Lets the user manage which modules appear on the home screen. Two lists arrive by intent:
 * homeModular, the groups holding every module, and modulars, the modules now on the home screen.
 * Each group module has an isSelect flag that is kept in step with modulars by name. Adding from a
 * group appends to modulars, and deleting removes from it and clears the matching flags. The
 * static IsLongClick mode reaches both adapters through setLong. Pressing complete writes modulars
 * to a per-user file and sets a per-user preference flag.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeModularAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationMineModularAdapter;
import com.mobile.cloudcubic.fragment.decoration.entity.IntentEntity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 装修首页的全部应用：上方为首页已有的模块，下方为各分组的全部模块。
 * 编辑状态（"A"）下可从分组中添加模块、从首页模块中删除，点完成后保存。
 */
public class DecorationAllApplicationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 编辑状态："A" 编辑中，"C" 浏览。打开本页前由调用方置为 "C"
     */
    public static String IsLongClick = "C";
    private ListViewScroll homeList;
    private GridViewScroll homeallGrid;
    private Button mCompleteBtn;
    private ArrayList<Home> homeModular;
    private ArrayList<HomeModular> modulars;
    private DecorationHomeModularAdapter adapter;
    private DecorationMineModularAdapter mineAdapter;
    /**
     * Read from the "client" extra, defaulting to 0. It is passed to the group adapter and to
     * IntentEntity when a module is opened.
     */
    private int clientStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        clientStatus = getIntent().getIntExtra("client", 0);
        homeModular = (ArrayList<Home>) getIntent().getSerializableExtra("modular_home");
        modulars = (ArrayList<HomeModular>) getIntent().getSerializableExtra("modular");
        homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
        homeallGrid = (GridViewScroll) findViewById(R.id.homeall_grid);
        mCompleteBtn = (Button) findViewById(R.id.complete_btn);
        mCompleteBtn.setOnClickListener(this);
        setOperationContent("管理");
        // Both lists are required. If either is missing, the page closes at once with a toast.
        if (modulars == null || homeModular == null) {
            ToastUtils.showShortCenterToast(this, "模块管理失败，请尝试重新打开软件");
            finish();
            return;
        }
        // 最后一项是首页的“全部”入口，不参与编辑
        modulars.remove(modulars.size() - 1);
        // 分组中已在首页的模块标记为 1（按名称匹配）
        for (int i = 0; i < homeModular.size(); i++) {
            Home home = homeModular.get(i);
            // isSelect is rebuilt with one slot per module name, so its length always matches
            // getMinePicName. Example: a group with names A, B, C where only B is in modulars gets
            // {0,1,0}. This runs after the trailing entry has been removed, so that entry never
            // marks a group module.
            home.isSelect = new int[home.getMinePicName().length];
            for (int n = 0; n < home.getMinePicName().length; n++) {
                home.isSelect[n] = isOnHome(home.getMinePicName()[n]) ? 1 : 0;
            }
        }

        adapter = new DecorationHomeModularAdapter(this, homeModular, R.layout.home_all_minemodular_item, clientStatus);
        adapter.setLong(IsLongClick);
        homeList.setAdapter(adapter);
        adapter.setOnClick(new DecorationHomeModularAdapter.IsClickAdd() {
            @Override
            public void click(int ids, int dataIds, String name, String pics, int position, int headerPosi, View view) {
                // 添加到首页模块末尾
                homeModular.get(headerPosi).isSelect[position] = 1;
                // The new entry copies the ids, data ids, name and icon string that the adapter
                // reports, and is appended last, so it shows at the end of the grid.
                HomeModular entity = new HomeModular();
                entity.ids = ids;
                entity.dataIds = dataIds;
                entity.name = name;
                entity.iconStr = pics;
                modulars.add(entity);
                refreshMine();
            }

            @Override
            public void IsLong(String name) {
                setMode(name);
            }
        });

        mineAdapter = new DecorationMineModularAdapter(this, R.layout.home_all_modular_item);
        mineAdapter.setList(modulars);
        mineAdapter.setLong(IsLongClick);
        homeallGrid.setAdapter(mineAdapter);
        mineAdapter.setOnClick(new DecorationMineModularAdapter.MineModularClick() {
            @Override
            public void click(int position) {
                // Opening a module from the grid passes its ids and the stored clientStatus to
                // IntentEntity.
                IntentEntity.goToIntent(DecorationAllApplicationActivity.this, modulars.get(position).ids, clientStatus, false);
            }

            @Override
            public void IsClickc(String name) {
                setMode(name);
            }

            @Override
            public void DeleteClick(int position) {
                // 从首页移除，并取消分组中同名模块的标记
                String name = modulars.get(position).name;
                modulars.remove(position);
                // The matching is by name, so every slot with the removed name is cleared, in
                // every group.
                for (int j = 0; j < homeModular.size(); j++) {
                    for (int n = 0; n < homeModular.get(j).getMinePicName().length; n++) {
                        if (homeModular.get(j).getMinePicName()[n].equals(name)) {
                            homeModular.get(j).isSelect[n] = 0;
                        }
                    }
                }
                // The group adapter is refreshed here because its flags changed; refreshMine
                // redraws only the grid.
                adapter.notifyDataSetChanged();
                refreshMine();
            }

            @Override
            public void getList(ArrayList<HomeModular> modular) {
                // The grid adapter can hand back a whole list. It replaces modulars, so later
                // adds, deletes and the save act on that list.
                modulars = modular;
                refreshMine();
            }
        });
        // A caller that set IsLongClick to "A" opens the page already in edit mode. The adapters
        // got the mode through setLong above, but the complete button only appears through
        // setMode.
        if (IsLongClick.equals("A")) {
            setMode("A");
        }
    }

    /**
     * Compares by name only, not by id, and returns false when modulars is empty.
     */
    private boolean isOnHome(String name) {
        for (int i = 0; i < modulars.size(); i++) {
            if (name.equals(modulars.get(i).name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the grid adapter the current modulars again, because modulars may have been replaced
     * by getList.
     */
    private void refreshMine() {
        mineAdapter.setList(modulars);
        mineAdapter.setLong(IsLongClick);
        mineAdapter.notifyDataSetChanged();
    }

    /**
     * 切换编辑状态，"A" 时显示完成按钮
     */
    private void setMode(String name) {
        // Stored in the static field, so the mode outlives this activity instance.
        IsLongClick = name;
        refreshMine();
        adapter.setLong(name);
        adapter.notifyDataSetChanged();
        // In edit mode the action text in the title bar is cleared and the complete button takes
        // over; leaving edit mode hides the button and restores "管理".
        if (name.equals("A")) {
            mCompleteBtn.setVisibility(View.VISIBLE);
            setOperationContent("");
        } else {
            mCompleteBtn.setVisibility(View.GONE);
            setOperationContent("管理");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_decoration_all_application_activity);
    }

    @Override
    protected String setTitleString() {
        return "全部应用";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setMode("A");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_btn:
                // 完成：退出编辑，保存首页模块并通知首页刷新
                setMode("C");
                save();
                Utils.ISHOMEMODULAR = 1;
                // The preference file name includes the username, like the save file name, so each
                // user's flag is kept separately.
                SharedPreferences perferences = getSharedPreferences("cloudmodular" + Utils.getUsername(this), Context.MODE_PRIVATE);
                // commit writes the flag synchronously before the method returns.
                perferences.edit().putString("modular", "true").commit();
                break;
            default:
                break;
        }
    }

    /**
     * 首页模块写入本用户的文件（Utils.load 读取）
     */
    private void save() {
        try {
            // The file name is built from the username. MODE_PRIVATE replaces any earlier save for
            // that user.
            FileOutputStream outputStream = openFileOutput("cloudmodular" + Utils.getUsername(this) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            // The whole modulars list is written as one serialized object, so it and every
            // HomeModular in it must be serializable.
            oos.writeObject(modulars);
            oos.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException shows a dialog; by then the page has already left edit mode.
            DialogBox.alert(this, "没有可用数据存储");
        }
    }

    /**
     * This page sends no requests, so both network callbacks are left empty.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
