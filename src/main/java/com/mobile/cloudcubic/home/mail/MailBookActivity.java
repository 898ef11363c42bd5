/*
 * Shows an address book as a list grouped by pinyin initial, with an alphabet side bar and a
 * search box that slides open. initData binds the views, creates the plans list and the
 * letterIndexes map, hands both to AddressBookAdapter, and wires the letter bar, the search box
 * and the row clicks. When the handler gets message 512 with status 200, Bind appends the rows as
 * Plan objects, recomputes where each initial letter first appears, and refreshes the adapter.
 * dispatchTouchEvent watches every touch so it can hide the keyboard and collapse an empty search
 * box before the event reaches the views.
 */
package com.mobile.cloudcubic.home.mail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.mail.adapter.AddressBookAdapter;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailBookActivity extends Activity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private Context context=this;
    private TextView searchTv;
    private View searchLl;
    private int screenWidth;
    private int spec;
    private int tranX;
    private InputMethodManager inputManager;
    /**
     * Holds Plan instances typed as Object; Bind casts each element back to Plan when it reads the
     * pinyin.
     */
    private List<Object> plans;
    private AddressBookAdapter adapter;
    /**
     * Maps an initial letter to the list position of the first row that has it. Bind fills it, and
     * the letter bar scrolls to those positions through the adapter.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Rebuilt by Bind with one slot per row; only the first row of each letter group gets a
     * non-null letter.
     */
    private String[] sections;
    private ListView mListView;
    private View seeOrganization;
    private EditText mSearchET;
    private View searchView;
    private CopyLetterBar mLetterBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_mailbook_main);
        initData();
    }
    /**
     * Parses msg.obj as JSON first, so an unparsable payload ends in a generic alert. For what
     * 512, status 200 passes the raw string to Bind, and any other status shows the server's msg
     * field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject josnobj;
            try {
                josnobj = JSON.parseObject(msg.obj.toString());
            } catch (Exception e) {
                DialogBox.alert(MailBookActivity.this.context, "程序异常，请联系客服!");
                return;
            }
            switch (msg.what) {
                case 512:
                    if (josnobj.getIntValue("status") == 200) {
                        MailBookActivity.this.Bind(msg.obj.toString());
                    } else {
                        DialogBox.alert(MailBookActivity.this.context, josnobj.getString("msg"));
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Expects a body of the form data.rows[]. Each call appends to plans without clearing it, then
     * rescans the whole list to rebuild the group indexes.
     */
    protected void Bind(String jsonstr) {
        JSONObject jobj = JSON.parseObject(jsonstr);
        jobj = JSON.parseObject(jobj.getString("data"));

        JSONArray jarr = JSON.parseArray(jobj.getString("rows"));
        if (jarr != null) {
            for (int i = 0; i < jarr.size(); i++) {
                jobj = JSON.parseObject(jarr.get(i).toString());
                if (jobj != null) {
                    plans.add(new Plan(jobj.getIntValue("id"), jobj.getString("name"), jobj.getString("pinyin"), jobj.getString("avatars"), jobj.getString("type")));
                }
            }
        }
        // The array is sized to the number of rows and indexed by row position, not by section
        // number.
        sections = new String[plans.size()];
        String currentLetter;
        String previewLetter;
        // Only adjacent rows are compared, so the grouping assumes rows arrive sorted by pinyin.
        // For initials A, A, B, C, C this gives letterIndexes {A:0, B:2, C:3} and sections [A,
        // null, B, C, null]. A letter that shows up in two separate runs keeps the later start
        // index.
        for (int i = 0; i < plans.size(); i++) {
            currentLetter = PinyinUtils.getCopyLetter(((Plan) plans.get(i)).getPinyin());
            // Row 0 has no previous row, so it is compared with an empty string instead.
            previewLetter = i >= 1 ? PinyinUtils.getCopyLetter(((Plan) plans.get(i - 1)).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previewLetter)) {
                letterIndexes.put(currentLetter, i);
                sections[i] = currentLetter;
            }
        }
        adapter.notifyDataSetChanged();
    }
    private void initData() {
        TextView mTitle = (TextView) findViewById(R.id.mtitle_text);
        mTitle.setText("通讯录");
        Button mBackBt = (Button) findViewById(R.id.mback_btn);
        mBackBt.setOnClickListener(this);


        searchTv = (TextView) findViewById(R.id.id_search_hite);
        searchLl = findViewById(R.id.id_search_ll);
        mSearchET = (EditText) findViewById(R.id.id_search_et);
        searchView = findViewById(R.id.id_search_rl);
        CircularBeadDrawable drawable = new CircularBeadDrawable(getResources().getColor(R.color.white), 5);
        searchView.setBackgroundDrawable(drawable);
        mListView = (ListView) findViewById(R.id.id_list_view);
        seeOrganization=findViewById(R.id.id_see_organization);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        spec = (int) getResources().getDimension(R.dimen.address_book_spec);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
plans=new ArrayList<>();
        letterIndexes = new HashMap<>();
        // plans and letterIndexes are the instances that Bind later changes in place before it
        // calls notifyDataSetChanged.
        adapter = new AddressBookAdapter(context, plans, letterIndexes, sections);
        mListView.setAdapter(adapter);
        getDada();

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        // Asks the adapter for the position of the touched letter and jumps the list to it.
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        //搜索栏
        searchLl.setOnClickListener(this);
        mSearchET.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);
        
        //查看组织结构
        seeOrganization.setOnClickListener(this);
    }

    private void getDada() {
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn://返回
                finish();
                break;
                case R.id.id_see_organization:
                    // The title extra is read by SeeOrganizationActivity and used as its header
                    // text.
                    Intent intent = new Intent(context, SeeOrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title","按组织架构查看");
                    startActivity(intent);

                break;
            case R.id.id_search_ll:
                //搜索
                mSearchET.setVisibility(View.VISIBLE);
                // Shifts the search entry left from its centred spot. For example, with
                // screenWidth 1080, a width of 400 and spec 20: -(680 × 0.5) + 40 = -300. The
                // value is kept in tranX so that the collapse step can undo it.
                tranX = (int) (-(screenWidth - searchLl.getWidth()) * 0.5f + spec * 2);
                searchLl.setTranslationX(tranX);
                mSearchET.requestFocus();
                inputManager.showSoftInput(mSearchET, 0);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The branch is empty only when the touch is inside the search bar and outside the list.
        // Every other touch hides the keyboard, and if the box is empty it hides the box and
        // resets the shift. Using the numbers above, (680 × 0.5) + (-300) − 40 = 0, so the
        // translation returns to zero as long as the width has not changed.
        if (!isOtherView(searchView, event) && isOtherView(mListView, event)) {

        } else {
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            if (mSearchET.getText().length() == 0) {
                mSearchET.setVisibility(View.GONE);
                if (tranX != 0) {
                    searchLl.setTranslationX((screenWidth - searchLl.getWidth()) * 0.5f + tranX - spec * 2);
                    tranX = 0;
                }
            }
        }

        // After that handling, the event still goes to the window's views; onTouchEvent runs only
        // if none of them consumed it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true when the touch lies outside the view's on-window rectangle. Because the
     * inequalities are strict, a point exactly on an edge counts as outside.
     */
    private boolean isOtherView(View view, MotionEvent event) {
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);

        int left = location[0];
        int top = location[1];
        float x = event.getX();
        float y = event.getY();

        if (x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the hint text while the box has input and shows it again once the box is empty.
        if (mSearchET.getText().length() > 0) {
            searchTv.setVisibility(View.INVISIBLE);
        } else {
            searchTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen whatever row was tapped, with no extras identifying the contact.
        Intent intent = new Intent(context, DetailedInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
