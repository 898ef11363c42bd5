/*
 * Displays one diary book from intent extras alone. The project and company names head the page,
 * the count line shows the number of entries, and each DiaryItemEntity becomes one text row. It
 * sends no request, so the callbacks are empty.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记本目录：MyDiaryDetailsActivity passes the book's entries (itemEntities), companyname and
 * projectName; this lists the project header and one row per entry, as they were loaded there.
 */
public class DiaryBookActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.information_diarybook_activity);
        // Unchecked cast: the extra must hold an ArrayList of DiaryItemEntity.
        ArrayList<DiaryItemEntity> itemEntities = (ArrayList<DiaryItemEntity>) getIntent().getSerializableExtra("itemEntities");
        // A missing extra is treated as an empty book, so the header reads 共0篇 and the list is
        // empty.
        if (itemEntities == null) {
            itemEntities = new ArrayList<DiaryItemEntity>();
        }
        ((TextView) findViewById(R.id.diarybook_project_tx)).setText(getIntent().getStringExtra("projectName"));
        ((TextView) findViewById(R.id.diarybook_company_tx)).setText(getIntent().getStringExtra("companyname"));
        ((TextView) findViewById(R.id.diarybook_count_tx)).setText("共" + itemEntities.size() + "篇");
        List<String> rows = new ArrayList<String>();
        for (DiaryItemEntity item : itemEntities) {
            String images = item.getImageUrls() == null || item.getImageUrls().size() == 0 ? "" : "\n" + item.getImageUrls().size() + "张图片";
            // Row layout: time, type and audit state on the first line, then the content with
            // &nbsp; turned into spaces.
            rows.add(item.getaddtime() + "  " + item.gettypeName() + "  " + item.getauditstateStr() + "\n"
                    + item.getdiaryContent().replaceAll("&nbsp;", " ") + images);
        }
        ((ListView) findViewById(R.id.diarybook_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected String setTitleString() {
        return "日记本";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
