/*
 * Shows a company's commission rules as two two-column grids, loaded from the server for the
 * company id passed in the launching intent's "data" bundle. onCreate wires the views and
 * pull-to-refresh, then getData sends a GET whose reply arrives in onSuccess or onFailure; a 200
 * status hands the raw text to Bind. Bind turns the "rows" array into Commission ranges for the
 * first grid and builds a single full-range entry from "designTc" for the second. The setStrat
 * list is shared: getData empties it before each request, and Bind fills it and then replaces it,
 * so each load has to go through getData first.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/****
 * 提成说明
 *
 ****/
@SuppressLint("HandlerLeak")
public class CommissionNoteActivity extends BaseActivity {

    /**
     * Grid of price-range tiers built from the reply's "rows" array.
     */
    private GridViewScroll commgrid;
    /**
     * Grid holding the single design commission entry built from "designTc".
     */
    private GridViewScroll decommision_grid;
    /**
     * Company id read from the intent and appended to url on every request.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    /**
     * Request path ending in "id=", so getData only has to append id.
     */
    private String url;
    /**
     * Working list of tiers: getData resets it, Bind fills it, then Bind swaps it for the
     * one-entry design list.
     */
    private List<Commission> setStrat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The launcher must put an "id" int inside a "data" bundle extra; without that bundle,
        // getInt is called on null and onCreate throws.
        Bundle budle = this.getIntent().getBundleExtra("data");
        id = budle.getInt("id");

        commgrid = (GridViewScroll) findViewById(R.id.commision_grid);
        decommision_grid = (GridViewScroll) findViewById(R.id.decommision_grid);

        ScrollConstants.setGridViewEmpty(commgrid, this);
        ScrollConstants.setGridViewEmpty(decommision_grid, this);

        setOperationContent("规则");

        url = "/mobileHandle/company/company.ashx?action=tcList&id=";

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pulling down reloads; pulling up just ends
        // the refresh animation and fetches nothing more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // First load; later loads come only from a pull-down.
        getData(url);

    }

    private void getData(String url) {
        // Emptying the list here keeps a reload from appending to the previous reply's tiers or to
        // the design entry that Bind left in setStrat.
        setStrat = new ArrayList<Commission>();
        setLoadingDiaLog(true);
        // Flag 355 is passed back to onSuccess and onFailure, which do not check it.
        _Volley().volleyRequest_GET(url + id, 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Both callbacks stop the pull-to-refresh indicator, which a pull-down reload leaves
        // running until the reply arrives.
        mScrollView.onRefreshComplete();
        // Any status other than 200 shows the server's "msg" in a dialog and leaves the grids as
        // they were.
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            // Bind parses the raw string again instead of reusing josnobj.
            Bind(result);
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_commissionnote_main);
    }

    protected String setTitleString() {
        return "提成说明";
    }

    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Opens the business rules screen with no extras.
     */
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, BusinessRulesActivity.class));
    }

    /**
     * Expects "data" to be an object; a missing or empty "rows" leaves the first grid with no
     * tiles, and rows that parse to null are skipped. Example: rows 0–50000 at "2%" and
     * 50000–100000 at "3%" give two tiles, "2" over "0万-5万" and "3" over "5万-10万".
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));

        String designTc = data.getString("designTc");

        JSONArray designCaseRows = JSON.parseArray(data.getString("rows"));
        if (designCaseRows != null && designCaseRows.size() > 0) {
            for (int i = 0; i < designCaseRows.size(); i++) {
                JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
                if (obj != null) {
                    String beginprice = obj.getString("beginprice");
                    String endprice = obj.getString("endprice");
                    String tctype = obj.getString("tctype");

                    Commission entity = new Commission(beginprice, endprice, tctype);
                    setStrat.add(entity);
                }
            }

        }

        // The adapter keeps this list object, so setStrat is pointed at a new list below rather
        // than cleared.
        commgrid.setAdapter(new CommissionAdapter(this, setStrat, R.layout.home_push_decoration_commission_item));

        setStrat = new ArrayList<Commission>();

        // The design commission covers every amount and shows as one tile reading "0万-999万".
        Commission entity = new Commission("0.0000", "9990000.0000", designTc);
        setStrat.add(entity);

        decommision_grid.setAdapter(new CommissionAdapter(this, setStrat, R.layout.home_push_decoration_commission_item));
    }

    /**
     * Adapter for both grids; each tile shows the rate without its percent sign above the amount
     * range in 万.
     */
    private class CommissionAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int resourceId;
        private List<Commission> material;

        public CommissionAdapter(Context context, List<Commission> material, int gen) {
            this.material = material;
            resourceId = gen;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Commission entity = (Commission) getItem(position);

            TextView title_name;
            TextView content_sum;
            View bottomxianciview;
            View rightxianciview;

            // First use inflates the tile and caches its four views in a ViewHolder; recycled
            // tiles reuse the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);

                title_name = (TextView) convertView.findViewById(R.id.percentage);
                content_sum = (TextView) convertView.findViewById(R.id.amountrange);
                bottomxianciview = convertView.findViewById(R.id.bottomxianciview);
                rightxianciview = convertView.findViewById(R.id.rightxianciview);

                convertView.setTag(new ViewHolder(title_name, content_sum, bottomxianciview, rightxianciview));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                title_name = holder.title_name;
                content_sum = holder.content_sum;
                bottomxianciview = holder.bottomxianciview;
                rightxianciview = holder.rightxianciview;
            }

            // two columns: no right divider on the second column, no bottom divider under a lone last item
            if (position % 2 == 1) {
                rightxianciview.setVisibility(View.GONE);
            } else {
                rightxianciview.setVisibility(View.VISIBLE);
            }

            // Example: with 3 items, position 2 gives 3, which is odd and equal to the size, so
            // that unpaired tile loses its bottom divider; with 4 items every tile keeps it.
            if ((position + 1) % 2 == 1
                    && (position + 1) == material.size()) {
                bottomxianciview.setVisibility(View.GONE);
            } else {
                bottomxianciview.setVisibility(View.VISIBLE);
            }

            // A tctype of "2.5%" shows as "2.5".
            title_name.setText(entity.getTctype().replace("%", "") + "");
            // Both ends go through isFolat, so "50000.0000" to "9990000.0000" reads "5万-999万".
            content_sum.setText(isFolat(entity.getBeginprice()) + "万-" + isFolat(entity.getEndprice()) + "万");

            return convertView;
        }

        /**
         * Converts a price in yuan to 万 (units of 10,000) for display. A whole result loses its
         * ".0": "50000.0000" gives 5.0 and then "5", and "9990000.0000" gives "999". A result with
         * one decimal digit is shown as is; any other result has its last three characters cut off,
         * so "122500" gives "12.25" and then "12". A null or non-numeric price throws.
         */
        public String isFolat(String money) {
            String s;
            if (String.valueOf(Float.valueOf(money) / 10000).endsWith(".0")) {
                s = String.valueOf(Float.valueOf(money) / 10000).replace(".0", "");
            } else {
                String price = String.valueOf(Float.valueOf(money) / 10000);
                s = price.length() - price.indexOf(".") > 2 ? price.substring(0, price.length() - 3) : price;
            }
            return s;
        }


        /**
         * Holds the views found once at inflation, so recycled tiles skip findViewById.
         */
        class ViewHolder {
            TextView title_name;
            TextView content_sum;
            View bottomxianciview;
            View rightxianciview;

            public ViewHolder(TextView title_name, TextView content_sum, View bottomxianciview, View rightxianciview) {
                this.title_name = title_name;
                this.content_sum = content_sum;
                this.bottomxianciview = bottomxianciview;
                this.rightxianciview = rightxianciview;
            }
        }
    }

    ;

    /**
     * One commission tier as strings from the server: lower and upper amounts in yuan, and the
     * rate text the tile shows without its percent sign.
     */
    private class Commission {
        private String beginprice;
        private String endprice;
        private String tctype;

        public String getBeginprice() {
            return beginprice;
        }

        public String getEndprice() {
            return endprice;
        }

        public String getTctype() {
            return tctype;
        }

        public Commission(String beginprice, String endprice, String tctype) {
            this.beginprice = beginprice;
            this.endprice = endprice;
            this.tctype = tctype;
        }
    }
}
