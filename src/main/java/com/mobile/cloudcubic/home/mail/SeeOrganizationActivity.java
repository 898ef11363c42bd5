/*
 * Shows an organization list with the same sliding search box and keyboard handling as the address
 * book. init binds the views, sets the header from the title extra, and gives OrganizationAdapter
 * the list instance that the handler later refills. For message 512 with status 200, the handler
 * clears that list, rebuilds it as OrganizationBean entries holding each row's name and id, and
 * refreshes the adapter. dispatchTouchEvent hides the keyboard and collapses an empty search box
 * before passing each touch on.
 */
package com.mobile.cloudcubic.home.mail;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.mail.adapter.OrganizationAdapter;
import com.mobile.cloudcubic.home.mail.adapter.OrganizationBean;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;

import java.util.ArrayList;
import java.util.List;

public class SeeOrganizationActivity extends Activity implements View.OnClickListener, TextWatcher{
    private Context context=this;
    private TextView mTitleView;
    private String title; //标题
    private ListView mListView;
    private OrganizationAdapter<OrganizationBean> adapter;
    private List<OrganizationBean> list;
    private View backView;
    private View searchLl;
    private EditText mSearchET;
    private View searchView;
    private TextView searchTv;
    private InputMethodManager inputManager;
    private int screenWidth;
    private int spec;
    /**
     * Stores the horizontal shift applied when the search opens. A value of zero means no shift
     * needs undoing.
     */
    private int tranX;
    private String url = "http://api.example/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=34787";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_see_organization_main);
        init();
    }

    private void init() {
        mTitleView= (TextView) findViewById(R.id.mtitle_text);
        backView=findViewById(R.id.mback_btn);
        mListView=(ListView)findViewById(R.id.id_list_view);

        //搜索 start
        searchTv = (TextView) findViewById(R.id.id_search_hite);
        searchLl = findViewById(R.id.id_search_ll);
        mSearchET = (EditText) findViewById(R.id.id_search_et);
        searchView = findViewById(R.id.id_search_rl);
        CircularBeadDrawable drawable = new CircularBeadDrawable(getResources().getColor(R.color.white), 5);
        searchView.setBackgroundDrawable(drawable);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        spec = (int) getResources().getDimension(R.dimen.address_book_spec);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //搜索 end

        title = getIntent().getStringExtra("title");
        // Falls back to the default heading when the extra is missing or empty.
        mTitleView.setText(TextUtils.isEmpty(title) ? "按组织架构查看" : title);

        // Has to exist before the adapter is built, because the handler refills this same instance
        // and then notifies the adapter.
        list=new ArrayList<>();

        adapter=new OrganizationAdapter<>(context,list);
        mListView.setAdapter(adapter);

        getData();

        //搜索
        searchLl.setOnClickListener(this);
        mSearchET.addTextChangedListener(this);

        backView.setOnClickListener(this);
    }

    private void getData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mback_btn:
                finish();
                break;
            case R.id.id_search_ll:
                //搜索
                mSearchET.setVisibility(View.VISIBLE);
                // Same geometry as the address book. For example, with screenWidth 1080, a width
                // of 400 and spec 20, the shift is -(680 × 0.5) + 40 = -300 px.
                tranX = (int) (-(screenWidth - searchLl.getWidth()) * 0.5f + spec * 2);
                searchLl.setTranslationX(tranX);
                mSearchET.requestFocus();
                inputManager.showSoftInput(mSearchET, 0);
                break;
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches inside the search bar but outside the list leave the keyboard alone. Any other
        // touch hides it and, if the box is empty, collapses the box.
        if (!isOtherView(searchView, event) && isOtherView(mListView, event)) {

        } else {
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            if (mSearchET.getText().length() == 0) {
                mSearchET.setVisibility(View.GONE);
                if (tranX != 0) {
                    // Reverses the opening shift: (680 × 0.5) + (-300) − 40 = 0 when the width has
                    // not changed. Clearing tranX afterwards stops a second touch from applying
                    // the offset again.
                    searchLl.setTranslationX((screenWidth - searchLl.getWidth()) * 0.5f + tranX - spec * 2);
                    tranX = 0;
                }
            }
        }

        // The event then goes to the views as usual; onTouchEvent runs only when nothing consumed
        // it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * True when the touch falls outside the view's rectangle in window coordinates; points on an
     * edge count as outside.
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
    /**
     * A payload that fails to parse gets a generic alert. For what 512, a non-200 status shows the
     * server's msg field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject josnobj;
            try {
                josnobj = JSON.parseObject(msg.obj.toString());
            } catch (Exception e) {
                DialogBox.alert(SeeOrganizationActivity.this.context, "程序异常，请联系客服!");
                return;
            }
            switch (msg.what) {
                case 512:
                    if (josnobj.getIntValue("status") == 200) {

                        // Clearing first means every successful response replaces the list rather
                        // than adding to it.
                        list.clear();
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        JSONObject jobj = JSON.parseObject(json.getString("data"));
                        JSONArray jarr = JSON.parseArray(jobj.getString("rows"));
                        for (int index = 0; index < jarr.size(); index++) {
                            // Only name and id are copied from each row; any other fields in the
                            // row are ignored.
                            json = jarr.getJSONObject(index);
                            OrganizationBean bean = new OrganizationBean();
                            bean.name = json.getString("name");
                            bean.id = json.getString("id");
                          list.add(bean);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        DialogBox.alert(SeeOrganizationActivity.this.context, josnobj.getString("msg"));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the hint text while the box has input and restores it when the box is cleared.
        if (mSearchET.getText().length() > 0) {
            searchTv.setVisibility(View.INVISIBLE);
        } else {
            searchTv.setVisibility(View.VISIBLE);
        }
    }


}
