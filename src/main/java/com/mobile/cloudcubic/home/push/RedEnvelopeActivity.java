/*
 * Shows one user's commission and red-packet rows as a paged list under a three-tab bar, with a
 * total amount above the list. onCreate reads the title, tab labels, a "num" flag and a user id
 * from the intent's "data" bundle, builds the adapter over the shared redEnvel list and sends the
 * first request. Tab clicks, pull-down and pull-up all end in pageData, which builds the GET URL
 * from generalIndex, type, id, page_size and page_index. A successful reply goes through GenBind,
 * which sets the total, appends rows to redEnvel and notifies the adapter; failures roll
 * page_index back so the same page can be retried.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Context;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 *佣金，红包显示
 */
public class RedEnvelopeActivity extends BaseActivity implements TabAdvanced.onTabCick {
    private ListViewScroll genhezuo_list;
    private RedEnvelopeAdapter mRedEnvelopeter;
    private List<RedEnvel> redEnvel;
    private String url;
    private String type;
    private TabAdvanced tabBtn;
    private TextView red_num;
    /**
     * Selected tab: 0 left, 1 center, 2 right; it becomes the tabIndex query value, and pull-down
     * refresh reloads whichever tab it holds.
     */
    private int generalIndex = 0;//状态
    private int id;
    private PullToRefreshScrollView mScrollView;
    /**
     * Sent as pageSize on every request.
     */
    static final int page_size = 50;//每页加载的条数
    /**
     * Static, so its value outlives the activity and is shared by every instance; onCreate and
     * each tab or refresh reset set it to 1, and failed loads step it back.
     */
    static int page_index = 1;//页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        String title = data.getString("title");//标题
        String left = data.getString("left");//左边按钮
        String center = data.getString("center");//中间按钮
        String right = data.getString("right");//右边按钮
        // num picks the type query value: "1" gives "GiveMe", "2" gives "iGive"; any other value
        // leaves type null, and the URL then carries the text "null".
        String num = data.getString("num");//状态
        id = data.getInt("id");
        // Ends in "tabIndex=" so pageData can append generalIndex directly.
        url ="/mobileHandle/myproject/myprojectlist.ashx?action=redpackdetail&tabIndex=";
        if(num.equals("1")){
            type = "GiveMe";
        }else if(num.equals("2")){
            type = "iGive";
        }
        red_num = (TextView)findViewById(R.id.red_num);
        genhezuo_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        redEnvel = new ArrayList<>();
        // The adapter holds this same list instance, so clearing or adding to redEnvel and then
        // calling notifyDataSetChanged is how the rows on screen change.
        mRedEnvelopeter = new RedEnvelopeAdapter(this,redEnvel,R.layout.home_push_redenvelope_item);
        genhezuo_list.setAdapter(mRedEnvelopeter);
        ScrollConstants.setListViewEmpty(genhezuo_list,this);
        tabBtn = (TabAdvanced)findViewById(R.id.tabBtn_view);
        tabBtn.setContent(left,center,right);
        tabBtn.setOnTabClick(this);
        setTitleContent(title);
        // Left blank until the first successful reply writes the total.
        red_num.setText("");
        // Needed because the static page counter may still hold a higher value from an earlier
        // instance.
        page_index = 1;
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down (refresh the current tab) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passing the current tab makes initData clear the list and restart that tab at
                // page 1.
                initData(generalIndex);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 3 is the load-next-page code in initData.
                initData(3);
            }
        });
        pageData();
    }
    //下拉 数据处理
    private void initData(int datatype)
    {
        // 3 loads the next page and keeps the rows already shown. 0, 1 and 2 clear the list and
        // restart at page 1. Any other value sends no request.
        if (datatype == 3)//加载下一页
        {
            // Incremented before the request; onSuccess with a non-200 status and onFailure
            // decrement it again, so a failed request for page 3 leaves page_index at 2 and the
            // next pull-up asks for page 3 again.
            page_index++;
            pageData();
        } else if (datatype == 0) {
            redEnvel.clear();
            page_index = 1;//如果刷新当前设为第一个页面
            pageData();
        } else if (datatype == 1 || datatype == 2) {
            redEnvel.clear();
            page_index = 1;
            pageData();
        }
    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the refresh indicator whichever gesture, tab or onCreate started the request.
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Only a 200 status is bound; GenBind parses the raw result again itself.
        if(josnobj.getIntValue("status")==200){
            GenBind(result);
        }else{
            // The greater-than-1 guard keeps the counter at 1 or above when a first-page load
            // fails.
            if (page_index > 1) {
                page_index--;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (page_index > 1) {
            page_index--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_redenvelope_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
    //请求数据
    private void pageData(){
        setLoadingDiaLog(true);
        // Example: tab 1, type "iGive", id 42, page 2 gives
        // "...action=redpackdetail&tabIndex=1&type=iGive&userid=42&pageSize=50&pageindex=2".
        // Request code 355 is passed, but onSuccess and onFailure do not look at the code.
        _Volley().volleyRequest_GET(url + generalIndex + "&type=" + type+"&userid="+id+"&pageSize="+page_size+"&pageindex="+page_index, 355,this);
    }
    //数据处理
    private void GenBind(String json){
        // Reads "data" as a nested object holding "money" and a "rows" array.
        JSONObject jsonobj = JSON.parseObject(json);
        if(jsonobj.getIntValue("status")==200){
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            String rednum = josndata.getString("money");
            // The total is replaced, not summed, on each page, so it shows what the latest reply
            // sent.
            red_num.setText(""+rednum);
            JSONArray rows = josndata.getJSONArray("rows");
            // This local id shadows the activity's user-id field inside this method.
            int id;//ID
            String propertyName;//楼盘名字
            String projectname;//户别
            String floorCode;//栋号
            String roomCode;//房号
            String companyname;//分销公司
            String commsion;//提佣
            String redpack;//红包
            String imgPath;//头像
            // A missing or empty rows array adds nothing, but the adapter is still notified, so
            // rows from earlier pages stay on screen.
            if(rows!=null&&rows.size()>0){
                for (int i = 0;i<rows.size();i++){
                    // Each element is turned back into text and parsed as its own object; rows are
                    // appended in server order after those of earlier pages.
                    JSONObject obj =JSON.parseObject(rows.get(i).toString());
                    if(obj!=null){
                        // getIntValue yields 0 for a missing id, while the string fields come back
                        // null when absent.
                        id = obj.getIntValue("id");
                        propertyName = obj.getString("propertyName");
                        projectname = obj.getString("projectname");
                        floorCode = obj.getString("floorCode");
                        roomCode = obj.getString("roomCode");
                        companyname = obj.getString("companyname");
                        commsion = obj.getString("commsion");
                        redpack = obj.getString("redpack");
                        imgPath = obj.getString("imgPath");
                        RedEnvel entity = new RedEnvel(id,propertyName,projectname,floorCode,roomCode,companyname,commsion,redpack,imgPath);
                        redEnvel.add(entity);
                    }
                }
            }
            mRedEnvelopeter.notifyDataSetChanged();
        }else{
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
    @Override
    public void tabLeft() {
        // Each tab clears the list and restarts at page 1, so the new tab's rows start from an
        // empty list rather than being appended.
        generalIndex = 0;//记录当前状态
        redEnvel.clear();
        page_index = 1;
        pageData();
    }

    @Override
    public void tabCenter() {
        generalIndex = 1;
        redEnvel.clear();
        page_index = 1;
        pageData();
    }

    @Override
    public void tabRight() {
        generalIndex = 2;
        redEnvel.clear();
        page_index = 1;
        pageData();
    }

    /**
     * Binds the activity's redEnvel list to the row layout passed in; the list is the activity's
     * own instance, not a copy.
     */
    private class RedEnvelopeAdapter extends BaseAdapter
    {
        private Context mContext; // 上下文引用
        private LayoutInflater inflater; // 视图容器
        private int resourceId; // 自定义列表项资源
        private List<RedEnvel> redEnvel;
        public RedEnvelopeAdapter(Context context,List<RedEnvel> casekanInfos,int generalpurposeItem)
        {
            mContext = context;
            redEnvel = casekanInfos;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        @Override
        public int getCount() {
            return redEnvel.size();
        }
        @Override
        public Object getItem(int position) {
            return redEnvel.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The item id is the row position, not the entity's id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RedEnvel entity = (RedEnvel)getItem(position);
            ViewHolder holder;
            // A view holder is created once per inflated row and kept as the view's tag, so
            // recycled rows skip the findViewById lookups.
            if(convertView == null){
                // Inflated with no parent, so the row layout's root layout parameters are not
                // applied from the list.
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.coherent_img = (ImageActi)convertView.findViewById(R.id.coherent_img);//头像
                holder.cohetitle_tx = (TextView)convertView.findViewById(R.id.cohetitle_tx);//标题
                holder.coheconter_tx = (TextView)convertView.findViewById(R.id.coheconter_tx);//分销公司
                holder.zaojiaoname = (TextView)convertView.findViewById(R.id.left_wuse_tx);
                holder.zaojiamoney = (TextView)convertView.findViewById(R.id.left_red_tx);
                holder.yjinname = (TextView)convertView.findViewById(R.id.right_wuse_tx);
                holder.yjinmoney = (TextView)convertView.findViewById(R.id.right_red_tx);
                holder.position_tx = (TextView)convertView.findViewById(R.id.position_wuse_tx);
                holder.size_tx = (TextView)convertView.findViewById(R.id.size_red_tx);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(),
                    holder.coherent_img, R.drawable.userhead_portrait);//头像加载
            // Title is property name, floor code and room code joined with no separator, e.g. "A",
            // "3" and "301" give "A3301"; a null piece appears as "null". projectname is not
            // shown.
            holder.cohetitle_tx.setText(entity.getPropertyName()+entity.getFloorCode()+entity.getRoomCode());
            holder.coheconter_tx.setText(entity.getCompanyname());
            holder.zaojiaoname.setText("佣金:");
            // Commission and red-packet values are shown as the raw strings from the server.
            holder.zaojiamoney.setText(""+entity.getCommsion());
            holder.yjinname.setText("红包:");
            holder.yjinmoney.setText(""+entity.getRedpack());
            // These two fields are blanked on every bind, so a recycled row never keeps text in
            // them.
            holder.position_tx.setText("");
            holder.size_tx.setText("");
            return  convertView;
        }
        class ViewHolder {
            ImageActi coherent_img;
            TextView cohetitle_tx;//标题
            TextView coheconter_tx;//分销公司
            TextView zaojiaoname,zaojiamoney;//佣金
            TextView yjinname,yjinmoney;//红包
            TextView position_tx;
            TextView size_tx;
        }
    }
    /**
     * One list row; the constructor fills every field, and the adapter reads only the getters.
     */
    private class RedEnvel{
        private int id;
        private String propertyName;//楼盘名字
        private String projectname;//户别
        private String floorCode;//栋号
        private String roomCode;//房号
        private String companyname;//分销公司
        private String commsion;//提佣
        private String redpack;//红包
        private String imgPath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getFloorCode() {
            return floorCode;
        }

        public void setFloorCode(String floorCode) {
            this.floorCode = floorCode;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCommsion() {
            return commsion;
        }

        public void setCommsion(String commsion) {
            this.commsion = commsion;
        }

        public String getRedpack() {
            return redpack;
        }

        public void setRedpack(String redpack) {
            this.redpack = redpack;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public RedEnvel(int id,String propertyName,String projectname,String floorCode,String roomCode,String companyname,String commsion,String redpack,String imgPath){
            this.id = id;
            this.propertyName = propertyName;
            this.projectname = projectname;
            this.floorCode = floorCode;
            this.roomCode = roomCode;
            this.companyname = companyname;
            this.commsion = commsion;
            this.redpack = redpack;
            this.imgPath = imgPath;
        }
    }
}
