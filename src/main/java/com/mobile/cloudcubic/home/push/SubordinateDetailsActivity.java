/*
 * Shows one subordinate partner's details. onCreate reads the partner's user id and level index
 * from the "data" bundle, wires three clickable rows and sends a GET request; onSuccess then
 * passes the JSON to Bind. Bind fills the header, the counters and a grid of card images, and
 * stores the server's id, which the row clicks forward when they open red-envelope lists or the
 * partner's own subordinates. The image paths are shared by the grid adapter and the datas list
 * sent to the photo viewer, so a grid position matches the viewer position.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 下级的详情
 */
public class SubordinateDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout submyred_cust;//我的红包布局
    private LinearLayout subgetmyred_cust;//给我的红包布局
    private LinearLayout xiajinum_cust;//下级伙伴数量布局

    private CircleImageView subtitlepic_img;//头像
    private TextView subtopjiname_text;//名称
    private TextView subphonenum_tex;//电话号码
    private TextView submyred_text;//我给红包数
    private TextView subgetmyred_tx;//给我的红包数
    private TextView xiajinum_tx;//下级伙伴数量
    private TextView pushcustnum_tx;//推送客户数
    private TextView ordercustnum_tx;//下单客户数
    private GridView pingsum_grid;
    private LinearLayout pics_img_linear;
    private TextView xiajigetmyred_tx;
    private String url;
    /**
     * User id received from the launching screen and sent as the userid query parameter; it is
     * separate from id, which comes back from the server.
     */
    private int posiId;
    /**
     * Set by Bind from rows.id and forwarded by every row click; it holds 0 until Bind has run.
     */
    private int id;
    /**
     * Picture entries handed to PhotoViewActivity, added by Bind in the same order as the grid
     * paths.
     */
    private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
    /**
     * Level of the partner shown, read from the extras; only the value 1 lets onClick open the
     * next level down.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the SysApplication instance.
        SysApplication.getInstance().addActivity(this);

        // Both values come from the nested "data" bundle, not from the intent's top-level extras;
        // a missing int key reads as 0.
        Bundle data = getIntent().getBundleExtra("data");
        posiId = data.getInt("id");
        index = data.getInt("index");

        submyred_cust = (LinearLayout) findViewById(R.id.submyred_cust);
        subgetmyred_cust = (LinearLayout) findViewById(R.id.subgetmyred_cust);
        xiajinum_cust = (LinearLayout) findViewById(R.id.xiajinum_cust);
        subtitlepic_img = (CircleImageView) findViewById(R.id.subtitlepic_img);
        xiajinum_tx = (TextView) findViewById(R.id.xiajinum_tx);

        subtopjiname_text = (TextView) findViewById(R.id.subtopjiname_text);
        subphonenum_tex = (TextView) findViewById(R.id.subphonenum_tex);
        submyred_text = (TextView) findViewById(R.id.submyred_text);
        subgetmyred_tx = (TextView) findViewById(R.id.subgetmyred_tx);
        xiajigetmyred_tx = (TextView) findViewById(R.id.xiajigetmyred_tx);
        pushcustnum_tx = (TextView) findViewById(R.id.pushcustnum_tx);
        ordercustnum_tx = (TextView) findViewById(R.id.ordercustnum_tx);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        pingsum_grid = (GridView) findViewById(R.id.pingsum_grid);


        submyred_cust.setOnClickListener(this);
        subgetmyred_cust.setOnClickListener(this);
        xiajinum_cust.setOnClickListener(this);

        // The request code 355 is passed back to onSuccess and onFailure, which ignore it because
        // this is the only request the screen sends.
        url = "/mobileHandle/project/myupline.ashx?type=bottom&userid=" + posiId;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden before parsing, so it is cleared whatever Bind then does.
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(SubordinateDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_subordinate_details_main);
    }

    @Override
    protected String setTitleString() {
        return "下级详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submyred_cust://我的红包的布局
                Bundle data = new Bundle();
                data.putString("title", "我的红包");
                data.putString("left", "近一月项目");
                data.putString("center", "近半年项目");
                data.putString("right", "全部项目");
                // The two red-envelope rows differ only in title and in this string: "2" here and
                // "1" for the received row.
                data.putString("num", "2");
                data.putInt("id", id);
                Intent intt = new Intent(SubordinateDetailsActivity.this, RedEnvelopeActivity.class);
                intt.putExtra("data", data);
                startActivity(intt);
                break;
            case R.id.subgetmyred_cust://给我的红包的布局
                Intent intt1 = new Intent(SubordinateDetailsActivity.this, RedEnvelopeActivity.class);
                Bundle data1 = new Bundle();
                data1.putString("title", "给我的红包");
                data1.putString("left", "近一月项目");
                data1.putString("center", "近半年项目");
                data1.putString("right", "全部项目");
                data1.putString("num", "1");
                data1.putInt("id", id);
                intt1.putExtra("data", data1);
                startActivity(intt1);
                break;
            case R.id.xiajinum_cust://下级伙伴的布局
                // Checks the displayed count text, so a server count of "0" shows an alert instead
                // of opening the list; before Bind runs, the layout's initial text decides.
                if (xiajinum_tx.getText().toString().equals("0")) {
                    DialogBox.alert(SubordinateDetailsActivity.this, "没有下级了！");
                    return;
                }
                // Only a first-level partner (index 1) may open its subordinates, which are passed
                // on as level 2; any other index gets the two-level limit alert.
                if(index == 1) {
                    Intent intt2 = new Intent(SubordinateDetailsActivity.this, MySubordinatesActivity.class);//这里的下级的下级就是二级伙伴
                    Bundle data2 = new Bundle();
                    data2.putInt("num", 2);
                    data2.putInt("id", id);
                    intt2.putExtra("data", data2);
                    startActivity(intt2);
                }else{
                    DialogBox.alert(SubordinateDetailsActivity.this, "最多只能查看二级伙伴！");
                }
                break;
        }
    }

    /**
     * 数据
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        int status = jsonobj.getIntValue("status");
        // Any status other than 200 shows the server's msg in an alert and leaves the views as
        // laid out.
        if (status == 200) {
            // data and rows are parsed again from their string form; rows is a single object, not
            // an array.
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONObject jsonrows = JSON.parseObject(jsondata.getString("rows"));
            id = jsonrows.getIntValue("id");
            String imgurl = jsonrows.getString("imgurl");
            String phone = jsonrows.getString("phone");
            String name = jsonrows.getString("name");
            String state = jsonrows.getString("state");
            String redpacktome = jsonrows.getString("redpacktome");
            String mygiveredpack = jsonrows.getString("mygiveredpack");
            String bottomlinepersonnum = jsonrows.getString("bottomlinepersonnum");
            String redpacktomebybottomline = jsonrows.getString("redpacktomebybottomline");
            String pushCount = jsonrows.getString("pushCount");
            String successCount = jsonrows.getString("successCount");
            // imgPath is an array of objects, each with a path field; a null array leaves the
            // picture section as it is, and an empty one hides it.
            JSONArray imgpaths = JSON.parseArray(jsonrows.getString("imgPath"));
            // The array is sized to the entry count first, so grid cell j shows imgPath entry j;
            // for example, three entries give a three-cell grid.
            String[] pathimg = new String[imgpaths == null ? 0 : imgpaths.size()];
            if(imgpaths!=null){
                if (imgpaths.size() > 0) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            String path = paobj.getString("path");
                            pathimg[j] = path;
                        } else {
                            // An entry that does not parse to an object hides the picture section,
                            // and the loop carries on with the next entry.
                            pics_img_linear.setVisibility(View.GONE);
                        }
                    }
                    // The adapter reads the same pathimg array, so cell order follows imgPath
                    // order.
                    PingFenAdapter adapter = new PingFenAdapter(this,pathimg,R.layout.home_push_subord_cardbusiness_item);
                    pingsum_grid.setAdapter(adapter);
                    // Copies the paths into datas in the same order, so the clicked grid position
                    // points to the same picture in the viewer.
                    for(int k = 0;k<pathimg.length;k++){
                        PicsItems pics = new PicsItems();
                        pics.setImg_url(pathimg[k]);
                        datas.add(pics);
                    }
                    //点击查看大图
                    pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the viewer at the clicked position with the whole list, so the
                            // user can page through all the card images from there.
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putInt("position",position);
                            data.putString("title","名片详情");
                            intent.putExtra("data",data);
                            intent.putExtra("img_data",datas);
                            intent.setClass(SubordinateDetailsActivity.this, PhotoViewActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    pics_img_linear.setVisibility(View.GONE);
                }
            }

            ImagerLoaderUtil.getInstance(this).displayMyImage(imgurl, subtitlepic_img);
            // Prefixing "" turns a missing field into the text "null" instead of passing null to
            // setText.
            subtopjiname_text.setText("" + name);
            subphonenum_tex.setText("" + phone);
            submyred_text.setText("" + mygiveredpack);
            subgetmyred_tx.setText("" + redpacktome);
            xiajinum_tx.setText("" + bottomlinepersonnum);
            pushcustnum_tx.setText("" + pushCount);
            ordercustnum_tx.setText("" + successCount);
            // Removes a ".0000" part from the amount text, so "25.0000" shows as "25"; "25.5000"
            // contains no ".0000" and stays unchanged.
            xiajigetmyred_tx.setText(redpacktomebybottomline.replace(".0000", ""));
        } else {
            DialogBox.alert(SubordinateDetailsActivity.this, jsonobj.getString("msg"));
        }

    }

    /**
     * Grid adapter over a fixed array of image URLs; each cell inflates the given item layout and
     * loads its URL into that layout's image view.
     */
    private class PingFenAdapter extends BaseAdapter {

        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;
        private String[] path; //图片地址

        // 最初绑定一个界面
        public PingFenAdapter(Context mContext, String[] startImgPath,int imgItem)
        {
            this.mContext = mContext;
            this.path = startImgPath;
            this.resourceId = imgItem;
            this.inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // One cell for each path, including entries left null.
            return path.length;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position instead of the path; the click listener uses only the position.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder viewHolder = null;

            // A recycled view reuses the holder kept in its tag, so findViewById runs once for
            // each inflated cell.
            if (convertView == null)
            {
                convertView = inflater.inflate(resourceId, null);// 绑定xml布局
                ImageView coherent_img = (ImageView) convertView
                        .findViewById(R.id.gallery_item_img);
                viewHolder = new ViewHolder(coherent_img);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Loads on every bind, so a recycled cell shows the image for its new position.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], viewHolder.coherent_img);

            return convertView;

        }

        class ViewHolder
        {

            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img)
            {
                this.coherent_img = coherent_img;
            }

        }
    }

}
