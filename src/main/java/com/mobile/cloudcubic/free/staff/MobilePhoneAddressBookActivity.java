/*
 * Lets the user pick a phone number from the device contacts and returns it to the caller.
 * onCreateView builds the list view, then either reads contacts right away or asks for
 * READ_CONTACTS and reads them in the permission callback. loadContacts fills three index-aligned
 * lists, and a tap returns the name and number at that position with result code 294. No network
 * is used, so the request callbacks are empty.
 */
package com.mobile.cloudcubic.free.staff;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机通讯录中的联系人：点选后以结果码 294 返回 name、mobile
 */
public class MobilePhoneAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Matches the permission result to this request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACTS = 296;

    private List<String> mNames = new ArrayList<String>();
    private List<String> mMobiles = new ArrayList<String>();
    /**
     * Display text for the adapter. It is aligned by index with mNames and mMobiles, because all
     * three grow in the same loop iteration.
     */
    private List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放联系人列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Without the permission the list stays empty until the user grants it; loadContacts then
        // fills it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // grantResults can be empty if the permission request was interrupted, so its length
            // is checked before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                ToastUtils.showShortToast(this, "没有读取通讯录的权限");
            }
        }
    }

    // 读取通讯录中有电话号码的联系人，按姓名排序
    private void loadContacts() {
        mNames.clear();
        mMobiles.clear();
        mRows.clear();
        // The phone table holds one row per number, so a contact with two numbers appears twice.
        // Rows are sorted by display name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the display name and 1 is the number.
                String name = cursor.getString(0);
                String mobile = cursor.getString(1);
                // Entries without a number are skipped before anything is added, so the three
                // lists stay aligned.
                if (mobile == null) {
                    continue;
                }
                // A missing name becomes an empty string, both here and in the row text.
                mNames.add(name == null ? "" : name);
                mMobiles.add(mobile);
                mRows.add((name == null ? "" : name) + "    " + mobile);
            }
            // The cursor is closed once every row has been read.
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("name", mNames.get(position));
        data.putExtra("mobile", mMobiles.get(position));
        // Result code 294 is what the caller receives along with the name and mobile extras.
        setResult(294, data);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择通讯录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * No network requests are made here, so both callbacks do nothing.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
