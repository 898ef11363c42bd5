/*
 * Shows the rating breakdown for the record identified by id within project priid: it fetches one
 * detail reply, then fills a summary header (title, rounded average, total count, five per-star
 * bars with counts) and a list of individual ratings. onCreate reads both ids from the "data"
 * bundle extra, builds the request url once and sends a GET tagged 355; a pull-down repeats that
 * same request, while a pull-up only ends the gesture. onSuccess hands a status-200 reply to Bind,
 * which clears the shared lists, rebuilds Rows objects and installs a new ScoreAdapter on
 * gencenter_list. ScoreAdapter gives each row a PingFenAdapter for its star icons and an
 * IndivGridAdapter for its pictures, and tapping a picture opens PhotoViewActivity on that row's
 * full set. Bind depends on initView having run first, because it writes into the views initView
 * finds and scales the bars by the width initView computes.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so the scroll view's pull-down and pull-up gestures arrive in
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class ScoreListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private int id, priid; // 评价id，项目id
    /**
     * Built once in onCreate from id and priid and reused unchanged by every pull-down refresh.
     */
    private String url;
    private TextView title_fang_tx, avgnum_tx, sumrnum_tx; // 方三栏的名称，平均的分，总的评分人数
    private TextView yanse_blue5, yanse_blue4, yanse_blue3, yanse_blue2, yanse_blue1;
    private TextView rnum_tx5, rnum_tx4, rnum_tx3, rnum_tx2, rnum_tx1; // 分别是5分到1分的人数
    private ListView gencenter_list; // 评分下面布局的一个列表
    /**
     * All three star-image lists are refilled by Bind on each successful reply;
     * everyavgstartimgpath gathers star images while rows are parsed and is replaced by a new list
     * once they are built.
     */
    private List<ImagePath> avgstartimgpath, myavgstartimgpath, everyavgstartimgpath;
    /**
     * Holds the Rows shown in gencenter_list; ScoreAdapter receives this same list object, so
     * clearing it in Bind also empties what the adapter reports.
     */
    private List<Rows> row;
    private PullToRefreshScrollView mScrollView;
    private RelativeLayout score_rela;
    /**
     * Full-length bar width set in initView and later passed to TextView.setWidth, which takes
     * pixels; Bind scales it by each star's share of totalRecords.
     */
    private double width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application-wide SysApplication instance.
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle extra; without it data is null and the getInt
        // calls below throw.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        priid = data.getInt("priid");
        setOperationImage(R.mipmap.icon_all_add);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Must run before the first reply arrives, since Bind writes to the views it finds and
        // uses the width it computes.
        initView();
        // The lists are created before the request goes out because Bind clears each of them on
        // every reply.
        avgstartimgpath = new ArrayList<>();
        myavgstartimgpath = new ArrayList<>();
        row = new ArrayList<>();
        everyavgstartimgpath = new ArrayList<>();
        // With id 12 and priid 5 the path ends in ?id=12&projectid=5; the request code 355 below
        // is the one onSuccess switches on.
        url = "/mobileHandle/myproject/myprojectcommentdetail.ashx?id=" + id + "&projectid=" + priid;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, though only a pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        avgnum_tx = (TextView) findViewById(R.id.avgnum_tx);
        sumrnum_tx = (TextView) findViewById(R.id.sumrnum_tx);

        yanse_blue5 = (TextView) findViewById(R.id.yanse_blue5);
        yanse_blue4 = (TextView) findViewById(R.id.yanse_blue4);
        yanse_blue3 = (TextView) findViewById(R.id.yanse_blue3);
        yanse_blue2 = (TextView) findViewById(R.id.yanse_blue2);
        yanse_blue1 = (TextView) findViewById(R.id.yanse_blue1);

        rnum_tx5 = (TextView) findViewById(R.id.rnum_tx5);
        rnum_tx4 = (TextView) findViewById(R.id.rnum_tx4);
        rnum_tx3 = (TextView) findViewById(R.id.rnum_tx3);
        rnum_tx2 = (TextView) findViewById(R.id.rnum_tx2);
        rnum_tx1 = (TextView) findViewById(R.id.rnum_tx1);
        score_rela = (RelativeLayout) findViewById(R.id.score_rela);
        // The result of DynamicView.dynamicWidth is scaled to 56 percent to give the full bar; a
        // value of 1080 gives 604.8.
        width = Double.valueOf(DynamicView.dynamicWidth(this) * 0.56);//评分条的最大宽度
        Log.i("MainActivity.this", "宽度" + width);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_scorelist_main);
    }

    @Override
    protected String setTitleString() {
        return "评分列表";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    /**
     * Handles the title bar's operation button, whose icon is set in onCreate, by opening
     * ImeCommentActivity with the same id and priid in a "data" bundle, the same extras this
     * activity reads.
     */
    @Override
    protected void onIntentClick(View v) {
        Intent intt = new Intent(this, ImeCommentActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putInt("priid", priid);
        intt.putExtra("data", data);
        startActivity(intt);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging here, so a pull-up only ends the refresh gesture to let the scroll
        // view reset.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both the loading dialog and the refresh indicator are cleared before anything else so
        // they end even when the reply carries an error.
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355:
                // The status field of the object from Utils.jsonIsTrue decides between binding the
                // reply and showing its msg in a dialog.
                JSONObject josnobj = Utils.jsonIsTrue(result);
                if (josnobj.getIntValue("status") == 200) {
                    Bind(result);
                } else {
                    DialogBox.alert(this, josnobj.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failure with any code ends both indicators and shows the generic Config.RequestFailure
        // toast; the views keep whatever they showed before.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 绑定数据
     *
     * @param json
     */
    public void Bind(String json) {
        // Bind checks status again itself, so it also handles a raw reply passed to it directly.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            avgstartimgpath.clear();
            myavgstartimgpath.clear();
            row.clear();
            // The adapter wraps the row list that was just cleared, so it is told of the change
            // before rebuilding; otherwise the ListView could still draw positions that no longer
            // exist.
            if (gencenter_list.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) gencenter_list.getAdapter()).notifyDataSetChanged();
            }
            everyavgstartimgpath.clear();

            // The data field is read back as a string and parsed again into its own object.
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));

            int totalRecords = josndata.getIntValue("totalRecords");//总共多少人评分

            // Star counts are read as ints but held as doubles so the bar ratios below use
            // floating-point division; integer division would give 0 for any count below the
            // total.
            double one = josndata.getIntValue("one");//1星评价的人
            double two = josndata.getIntValue("two");//2星评价的人
            double three = josndata.getIntValue("three");//3星评价的人
            double four = josndata.getIntValue("four");//4星评价的人

            double five = josndata.getIntValue("five");//5星评价的人
            int maxNum = josndata.getIntValue("maxNum");//这个是评价的最高的人数

            double avgScore = josndata.getDoubleValue("avgScore");//全部的得分平均数
            int MyScore = josndata.getIntValue("myScore");//我的得分的平均数
            // Only this first array is inside try/catch; an exception here is printed and the rest
            // of the reply is still bound.
            try {
                JSONArray avgstartimg = josndata.getJSONArray("avgstartimgpath");//全部得分的评分数

                if (avgstartimg != null && avgstartimg.size() > 0) {
                    for (int i = 0; i < avgstartimg.size(); i++) {
                        // Each element is turned into a string and parsed again; elements that
                        // parse to null are skipped.
                        JSONObject obj = JSON.parseObject(avgstartimg.get(i).toString());
                        if (obj != null) {
                            String path = obj.getString("path");//图片的地址
                            String text = obj.getString("text");
                            ImagePath img = new ImagePath(path, text);
                            avgstartimgpath.add(img);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray myavgstartimg = josndata.getJSONArray("myavgstartimgpath");//我的得分的星星
            if (myavgstartimg != null && myavgstartimg.size() > 0) {
                for (int i = 0; i < myavgstartimg.size(); i++) {
                    JSONObject obj = JSON.parseObject(myavgstartimg.get(i).toString());
                    if (obj != null) {
                        String path = obj.getString("path");//图片的地址
                        String text = obj.getString("text");
                        ImagePath img = new ImagePath(path, text);
                        myavgstartimgpath.add(img);
                    }
                }
            }

            int totalPerson = josndata.getIntValue("totalPerson");
            String name = josndata.getString("name");//标题
            JSONArray rows = josndata.getJSONArray("rows");//这个是对每一个评分的人

            // When rows is absent or empty, both the loop and the adapter swap are skipped, so the
            // list keeps its old adapter, which after the clear above shows no rows.
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        // This local id shadows the activity's id field inside the loop.
                        int id = obj.getIntValue("id");//对每一个人评分的ID
                        String score = obj.getString("score");//平均的分值
                        JSONArray everyavgstartimg = obj.getJSONArray("everyavgstartimgpath");//每一个人的图片的评分数
                        for (int j = 0; j < everyavgstartimg.size(); j++) {
                            JSONObject eveobj = JSON.parseObject(everyavgstartimg.get(j).toString());
                            if (eveobj != null) {
                                String path = eveobj.getString("path");
                                String text = eveobj.getString("text");
                                ImagePath img = new ImagePath(path, text);
                                everyavgstartimgpath.add(img);
                            }
                        }
                        String avatars = obj.getString("avatars");//头像
                        String remarks = obj.getString("remarks");//备注
                        String createTime = obj.getString("createTime");//创建的评论的时间
                        String userName = obj.getString("userName");//创建的评论的人

                        JSONArray imgrows = JSON.parseArray(obj.getString("imgrows"));
                        // paths has one slot per imgrows element, or none when imgrows is null; a
                        // slot stays null when its element parses to null.
                        String[] paths = new String[imgrows != null ? imgrows.size() : 0];
                        if (imgrows != null && imgrows.size() > 0) {
                            for (int k = 0; k < imgrows.size(); k++) {
                                JSONObject jsobj = JSON.parseObject(imgrows.get(k).toString());
                                if (jsobj != null) {
                                    String path = jsobj.getString("path");
                                    paths[k] = path;
                                }
                            }
                        }
                        // Each Rows stores a reference to everyavgstartimgpath as it stands at
                        // this point; the constructor assigns the list without copying it.
                        Rows ro = new Rows(id, avatars, score, everyavgstartimgpath,
                                remarks, createTime, userName, paths);
                        row.add(ro);
                    }
                    // A new ScoreAdapter is installed on every reply that has rows, each wrapping
                    // the same row field.
                    gencenter_list.setAdapter(new ScoreAdapter(this, row, R.layout.home_push_decoration_companydetails_scorelist_item));
                    // Replacing the list after the rows are built keeps the list the new Rows hold
                    // out of reach of the clear at the start of the next Bind.
                    everyavgstartimgpath = new ArrayList<>();
                }
            }
            // Concatenating with an empty string makes a missing name show as the text "null"
            // instead of passing null to setText.
            title_fang_tx.setText(name + "");//方三栏名称
            // BigDecimal.valueOf uses the shortest decimal form of avgScore, so rounding to one
            // place half up turns 4.25 into 4.3 and 4.35 into 4.4.
            BigDecimal b = BigDecimal.valueOf(avgScore);//分值
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            // f1 is a float, so a whole-number average still shows one decimal place, for example
            // 4.0.
            avgnum_tx.setText(f1 + "");
            sumrnum_tx.setText("共" + totalRecords + "人");
            // Each bar is its count's share of totalRecords times width: 3 five-star ratings out
            // of 10 with a width of 600 give 0.3 * 600 = 180. Because the operands are doubles, a
            // totalRecords of 0 does not throw; a zero count then yields NaN, which the int cast
            // turns into 0.
            int fwidth = Integer.valueOf((int) ((five / totalRecords) * width));//这是五分占的Wdith
            int rwidth = Integer.valueOf((int) ((four / totalRecords) * width));//这是四分的
            int ewidth = Integer.valueOf((int) ((three / totalRecords) * width));//这是三分的
            int twidth = Integer.valueOf((int) ((two / totalRecords) * width));//这是二分的
            int owidth = Integer.valueOf((int) ((one / totalRecords) * width));//这是一分的

            // A bar is shown only for a nonzero count; a zero count hides it with GONE, so its
            // computed width is never applied.
            if (five != 0) {
                yanse_blue5.setWidth(fwidth);
                yanse_blue5.setVisibility(View.VISIBLE);
            } else {
                yanse_blue5.setVisibility(View.GONE);
            }
            if (four != 0) {
                yanse_blue4.setWidth(rwidth);
                yanse_blue4.setVisibility(View.VISIBLE);
            } else {
                yanse_blue4.setVisibility(View.GONE);
            }
            if (three != 0) {
                yanse_blue3.setWidth(ewidth);
                yanse_blue3.setVisibility(View.VISIBLE);
            } else {
                yanse_blue3.setVisibility(View.GONE);
            }
            if (two != 0) {
                yanse_blue2.setWidth(twidth);
                yanse_blue2.setVisibility(View.VISIBLE);
            } else {
                yanse_blue2.setVisibility(View.GONE);
            }
            if (one != 0) {
                yanse_blue1.setWidth(owidth);
                yanse_blue1.setVisibility(View.VISIBLE);
            } else {
                yanse_blue1.setVisibility(View.GONE);
            }

            // Counts are cast back to int so they print as 3 rather than 3.0 before the 人 suffix.
            rnum_tx5.setText((int) five + "人");
            rnum_tx4.setText((int) four + "人");
            rnum_tx3.setText((int) three + "人");
            rnum_tx2.setText((int) two + "人");
            rnum_tx1.setText((int) one + "人");
        } else {
            // Mirrors the error branch in onSuccess by showing the reply's msg in a dialog.
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Pairs an image path with its text, both copied from the path and text fields of one JSON
     * element; either is null when that field is missing.
     */
    private class ImagePath {
        private String path;//图片的地址
        private String text;//图片对应的分

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ImagePath(String path, String text) {
            this.path = path;
            this.text = text;
        }
    }

    //总的评分
    private class Rows {
        /**
         * One parsed entry of the reply's rows array, built by Bind and read back by
         * ScoreAdapter.getView.
         */
        private int id;//评分记录的Id
        private String score;//评分的值
        private String remarks;//备注
        private String createTime;//评分的时间
        private String userName;//评分人的名称
        /**
         * Star icons for this entry, shown by a PingFenAdapter in num mode 1.
         */
        private List<ImagePath> everyavgstartimgpath;
        /**
         * Picture paths as received; ScoreAdapter passes them unchanged to IndivGridAdapter and
         * through Utils.getImageFileUrl when opening the viewer.
         */
        private String[] imgrows;//返回图片的地址
        private String avatars;//头像

        public void setImgrows(String[] imgrows) {
            this.imgrows = imgrows;
        }

        public String getAvatars() {
            return avatars;
        }

        public void setAvatars(String avatars) {
            this.avatars = avatars;
        }

        public String[] getImgrows() {
            return imgrows;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<ImagePath> getEveryavgstartimgpath() {
            return everyavgstartimgpath;
        }

        public void setEveryavgstartimgpath(List<ImagePath> everyavgstartimgpath) {
            this.everyavgstartimgpath = everyavgstartimgpath;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Rows(int id, String avatars, String score, List<ImagePath> everyavgstartimgpath, String remarks, String createTime, String userName, String[] imgrows) {
            this.id = id;
            this.avatars = avatars;
            this.score = score;
            this.everyavgstartimgpath = everyavgstartimgpath;
            this.remarks = remarks;
            this.createTime = createTime;
            this.userName = userName;
            this.imgrows = imgrows;
        }
    }


    /**
     * @desc： 评价图标的适配器
     */
    private class PingFenAdapter extends BaseAdapter {
        /**
         * Renders a list of ImagePath star icons; num picks the binding: 1 uses only pingfen_img,
         * 2 uses pingfenbig_img plus pinglv_tx for the text.
         */
        private LayoutInflater inflater;
        private Context mContext;
        private int resourceId, num;
        private List<ImagePath> path;

        public PingFenAdapter(Context mContext, List<ImagePath> path, int imgItem, int num) {
            this.mContext = mContext;
            this.path = path;
            // A num other than 1 or 2 inflates the item but binds and tags nothing, so the item
            // stays blank.
            this.num = num;
            this.resourceId = imgItem;
            this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // path must be non-null; it is read directly for the count and for each item.
            return path.size();
        }

        @Override
        public Object getItem(int position) {
            return path.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImagePath img = (ImagePath) getItem(position);

            ImageView coherent_img = null;
            TextView textname = null;
            // A freshly inflated view gets a ViewHolder that matches num; a recycled one reuses
            // the views stored in its holder instead of looking them up again.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                if (num == 1) {
                    coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
                    convertView.setTag(new ViewHolder(coherent_img));
                } else if (num == 2) {
                    coherent_img = (ImageView) convertView.findViewById(R.id.pingfenbig_img);
                    textname = (TextView) convertView.findViewById(R.id.pinglv_tx);
                    convertView.setTag(new ViewHolder(coherent_img, textname));
                }
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (num == 1) {
                    coherent_img = holder.coherent_img;
                } else if (num == 2) {
                    coherent_img = holder.coherent_img;
                    textname = holder.textname;
                }
            }
            // Both modes load the path with a leading slash and show the xx3 drawable as the
            // placeholder; only mode 2 also sets the text.
            if (num == 1) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage("/" + img.getPath(),
                        coherent_img, R.drawable.xx3);
            } else if (num == 2) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage("/" + img.getPath(),
                        coherent_img, R.drawable.xx3);
                textname.setText(img.getText());
            }
            return convertView;
        }

        class ViewHolder {
            ImageView coherent_img;
            TextView textname;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }

            public ViewHolder(ImageView coherent_img, TextView textname) {
                this.coherent_img = coherent_img;
                this.textname = textname;
            }
        }
    }

    /**
     * @desc： 图片适配器
     */
    private class IndivGridAdapter extends BaseAdapter {
        /**
         * Shows one row's attached pictures; a null array counts as zero items, and only num 1
         * loads images.
         */
        private LayoutInflater inflater;
        private Context mContext;
        private int resourceId, num;
        private String pics[];

        public IndivGridAdapter(Context context, String[] pics, int generalpurposeItem, int num) {
            this.mContext = context;
            this.pics = pics;
            this.num = num;
            this.resourceId = generalpurposeItem;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return pics != null ? pics.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself rather than a path; getView indexes pics
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView datatime_tx = null;//记录图片这一条
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                datatime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
                convertView.setTag(new ViewHolder(datatime_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                datatime_tx = holder.datatime_tx;
            }
            // Paths are passed as given, without the slash prefix PingFenAdapter adds; with any
            // num other than 1 a recycled cell keeps its earlier image.
            if (num == 1) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position],
                        datatime_tx, R.drawable.defaultproject);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView datatime_tx;

            public ViewHolder(ImageView datatime_tx) {
                this.datatime_tx = datatime_tx;
            }
        }
    }

    /**
     * @desc： 评论的适配器
     */
    private class ScoreAdapter extends BaseAdapter {
        /**
         * Builds one list item per Rows entry: avatar, star icons, name, remarks, time and a grid
         * of pictures.
         */
        private LayoutInflater inflater;
        private Context mContext;
        private int resourceId;
        private List<Rows> row;
        /**
         * Replaced on each picture tap with the tapped row's pictures and handed to
         * PhotoViewActivity.
         */
        private ArrayList<PicsItems> datas = new ArrayList<>();


        public ScoreAdapter(Context context, List<Rows> row, int walletItem) {
            this.mContext = context;
            this.row = row;
            this.resourceId = walletItem;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return row.size();
        }

        @Override
        public Object getItem(int position) {
            return row.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Rows coherent = (Rows) getItem(position);
            ViewHolder holder;
            // Views are looked up once per inflated item and kept in the tag's ViewHolder for
            // reuse.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.scoretoppic = (CircleImageView) convertView.findViewById(R.id.score_toppic);
                holder.pingsum_linear = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.pingname_tx);
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.pingcont_tx);
                holder.cohephone_tx = (TextView) convertView.findViewById(R.id.pingtime_tx);
                holder.indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Avatar paths are loaded as given, with userhead_portrait as the placeholder.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(coherent.getAvatars(),
                    holder.scoretoppic, R.drawable.userhead_portrait);

            holder.pingsum_linear.setVisibility(View.VISIBLE);
            // Each bind creates fresh grid adapters, so a recycled item shows the current row's
            // stars and pictures rather than those of the row it last held.
            holder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, coherent.getEveryavgstartimgpath(), R.layout.mine_imgsamll_item, 1));//这个地方是显示图标的地方
            holder.cohetitle_tx.setText(coherent.getUserName());//姓名
            holder.coheconter_tx.setText(coherent.getRemarks());//备注
            holder.cohephone_tx.setText(coherent.getCreateTime());//创建时间
            holder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext, coherent.getImgrows(), R.layout.home_push_decoration_companydetails_indivgridimg_item, 1));
            // The listener captures the final coherent, and a new one is set on every bind, so a
            // recycled item always opens the pictures of the row it currently shows.
            holder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    datas = new ArrayList<PicsItems>();
                    // Every picture of the row is listed, not just the tapped one, so position
                    // opens the viewer on the tapped picture within the full set.
                    for (int k = 0; k < coherent.getImgrows().length; k++) {
                        PicsItems pics = new PicsItems();
                        pics.setImg_url(Utils.getImageFileUrl(coherent.getImgrows()[k]));
                        datas.add(pics);
                    }
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("title", "评分详情");
                    intent.putExtra("data", data);
                    // datas travels as an extra named img_data beside the data bundle that carries
                    // the start position and title.
                    intent.putExtra("img_data", datas);
                    intent.setClass(mContext, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            CircleImageView scoretoppic;
            GridViewScroll pingsum_linear;
            TextView cohetitle_tx, coheconter_tx, cohephone_tx;
            GridViewScroll indivdual_grid;
        }
    }
}
