/*
 * Shows one contract's details from the server and lets the user push it through its approval
 * steps or reject it. onCreate reads projectId, id and type from the intent, builds the detail URL
 * and sends a GET tagged 355. onSuccess passes that reply to ContractBind, which stores status,
 * sets the buttons and rebuilds the detail rows and image grid. The buttons send submit requests
 * tagged 732; a successful reply posts "ContractManagement" on EventBus and reloads the details.
 * An EventBus string "ContractDetails" also triggers a reload, which works only between the
 * register call in onCreate and the unregister call in onDestroy.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 合同详情
 */
public class ContractDetailsActivity extends BaseActivity implements View.OnClickListener {

    private int projectId;
    /**
     * type 1 picks the construction-contract title and fields, and any other value picks the
     * design ones; status holds the value from the last bound reply and stays 0 until the first
     * successful load.
     */
    private int id,type,status;
    /**
     * Built once in onCreate and reused for every reload: the event reload and the reload after a
     * submit.
     */
    private String url;
    private LinearLayout detailsLinear,pics_img_linear;
    private Button contractRejectBtn, contractOperationBtn;
    /**
     * Image items handed to PhotoViewActivity, cleared and refilled on each bind so repeated
     * reloads do not pile up entries.
     */
    private ArrayList<PicsItems> datas = new ArrayList<>();
    private GridViewScroll pingsum_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must come before any event is posted so onEventMainThread receives it; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // A missing extra reads as 0 and is sent to the server as is.
        projectId = getIntent().getIntExtra("projectId",0);
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type", 0);
        detailsLinear = (LinearLayout)findViewById(R.id.details_linear);
        contractOperationBtn = (Button)findViewById(R.id.contract_operation_btn);
        contractRejectBtn = (Button)findViewById(R.id.contract_reject_btn);
        if (type == 1){
            setTitleContent("施工合同");
        }else {
            setTitleContent("设计合同");
        }
        contractOperationBtn.setOnClickListener(this);
        contractRejectBtn.setOnClickListener(this);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
        // The query is plain concatenation, which needs no encoding because all three values are
        // ints.
        url = "/newmobilehandle/ContractManagement.ashx?action=detail&projectId="+projectId+"&id="+id+"&type="+type;
        // The dialog shown here is hidden again by onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Only the "ContractDetails" string reloads; other strings posted on the bus are ignored, and
     * this reload shows no loading dialog.
     */
    public void onEventMainThread(String str){
        if (str.equals("ContractDetails")){
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    /***
     * 请求结果
     * @param result 结果
     * @param tag 标记
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Tag 355 marks the detail load and tag 732 marks submit or reject replies, matching the
        // tags passed to volleyRequest_GET.
        if(tag == 355){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                ContractBind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
        else if (tag == 732){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Tells other screens the contract changed, then reloads so status and the buttons
                // match the new server state; the dialog is shown again because the first line of
                // onSuccess already hid it.
                EventBus.getDefault().post("ContractManagement");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                // The server message is shown whether or not the action succeeded.
                DialogBox.alert(this, josnobj.getString("msg"));
            }else{
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /***
     * 请求失败
     * @param error 失败参数
     * @param tag 标记
     */
    @Override
    public void onFailure(Object error, int tag) {
        // Either request failing only hides the dialog and shows a toast; nothing is retried and
        // status is left unchanged.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_contractdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Editing opens only in status 0, the same state in which the "编辑" (edit) label is set.
        if (status == 0){
            Intent intent = new Intent(this, EditContractActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    /***
     * 合同详情绑定
     * @param json 合同详情Json
     */
    public void ContractBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        // Repeats the status check already made in onSuccess before reading data.
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            // Kept in the field because onIntentClick and onClick both read it later.
            status = jsondata.getIntValue("status");
            // 0 shows "提交" (submit) with edit enabled, 1 shows "审核" (review) plus the reject
            // button, and 2 shows "反审核" (reverse review); any other value leaves the previous
            // labels in place.
            if (status == 0)
            {
                contractOperationBtn.setText("提交");
                setOperationContent("编辑");
                contractRejectBtn.setVisibility(View.GONE);
            }
            else if (status == 1)
            {
                setOperationContent("");
                contractOperationBtn.setText("审核");
                contractRejectBtn.setVisibility(View.VISIBLE);
            }
            else if (status == 2)
            {
                setOperationContent("");
                contractOperationBtn.setText("反审核");
                contractRejectBtn.setVisibility(View.GONE);
            }
            // Cleared first so a reload replaces the rows instead of appending a second set.
            detailsLinear.removeAllViews();
            if (type == 1){
                // Construction contracts list the fuller field set; units are appended as text,
                // such as "12" becoming "12个月".
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "合同编号", jsondata.getString("clientContractCode")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "合同总价", jsondata.getString("totalAmount")));

                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "设计费", jsondata.getString("designCost")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "施工首付款", jsondata.getString("firstPrice")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "已付首期款", jsondata.getString("paidPrice")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "保修期限", jsondata.getString("servicingDate") + "个月"));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "计划工期", jsondata.getString("planDay") + "天"));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "计划开工", jsondata.getString("durationStart")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "计划完工", jsondata.getString("durationEnd")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "签单日期", jsondata.getString("billDate")));
                // Only an empty string is replaced: "" shows "0m²" and "85" shows "85m²".
                String s = jsondata.getString("area") != null && jsondata.getString("area").equals("")? "0":jsondata.getString("area");
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "房屋面积",  s + "m²"));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "承包范围", jsondata.getString("contractScope")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "合同补充条款", jsondata.getString("memo")));

            }else {
                // Design contracts show fewer fields, with the unit price suffixed "元/m²".
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "合同编号", jsondata.getString("clientContractCode")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "总金额", jsondata.getString("totalAmount")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "签单日期", jsondata.getString("billDate")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "首付款", jsondata.getString("firstPrice")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "已付首期款", jsondata.getString("paidPrice")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "首期款折扣", jsondata.getString("discountPrice")));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "设计单价", jsondata.getString("price") + "元/m²"));
                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "设计说明", jsondata.getString("memo")));
            }
            // When the rows array is absent, imgpaths is null, pathimg has length 0 and the
            // section's visibility is left as it was.
            JSONArray imgpaths = JSON.parseArray(jsondata.getString("rows"));
            String[] pathimg = new String[imgpaths == null ? 0 : imgpaths.size()];
            if (imgpaths != null)// 如果有照片路径
            {
                if (imgpaths.size() > 0) {
                    // 照片gridview显示，设置数据源
                    pics_img_linear.setVisibility(View.VISIBLE);
                    for (int j = 0; j < imgpaths.size(); j++) {
                        // Each element is re-parsed from its string form; a null element hides the
                        // image section but the loop goes on and leaves that slot of pathimg null.
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            String path = paobj.getString("path");
                            pathimg[j] = path;
                        }else {
                            pics_img_linear.setVisibility(View.GONE);
                        }
                    }
                    // Adapter and datas are built from the same pathimg array, so a grid position
                    // matches the index into datas.
                    pingsum_grid.setAdapter(new PingFenAdapter(ContractDetailsActivity.this, pathimg));
                    datas.clear();
                    for (int k =0;k <pathimg.length;k++){
                        PicsItems pics = new PicsItems();
                        // Each stored path is passed through Utils.getImageFileUrl before going to
                        // the viewer, while the grid gets the raw path.
                        pics.setImg_url(Utils.getImageFileUrl(pathimg[k]));
                        datas.add(pics);
                    }
                    // Set again on each bind; it reads the datas field at click time, so it always
                    // uses the latest list.
                    pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            // The position lets the viewer open at the tapped image; the title and
                            // list travel under the "data" and "img_data" keys.
                            data.putInt("position", position);
                            data.putString("title", "合同详情");
                            intent.putExtra("data", data);
                            intent.putExtra("img_data", datas);
                            intent.setClass(ContractDetailsActivity.this, PhotoViewActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    pics_img_linear.setVisibility(View.GONE);
                }
            }
        }else{
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    /***
     * 按钮点击事件
     * @param v 被点击的按钮
     */
    @Override
    public void onClick(View v) {
        // actiontype is status + 1, so status 0 sends 1, 1 sends 2 and 2 sends 3; before the first
        // load status is 0, so 1 is sent.
        if (v.getId() == R.id.contract_operation_btn){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId="+projectId+"&id="+id+"&type="+type+"&actiontype="+(status+1), 732, this);
        }else if (v.getId() == R.id.contract_reject_btn){
            setLoadingDiaLog(true);
            // Reject always sends actiontype 4, whatever the current status.
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId="+projectId+"&id="+id+"&type="+type+"&actiontype=4", 732, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep the finished activity and go on delivering events to
        // it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 图片列表显示
     */
    private class PingFenAdapter extends BaseAdapter {

        /**
         * Shows one square image per path in a grid; getItem and getItemId both just return the
         * position.
         */
        private LayoutInflater inflater;
        private Context mContext;
        /**
         * Shares the caller's array, including any null slots, which are handed to the image
         * loader unchanged.
         */
        private String[] path;
        class ViewHolder
        {
            public ImageView imageView;
        }
        public PingFenAdapter(Context context, String[] startImgPath)
        {
            mContext = context;
            path = startImgPath;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts every slot of the array, filled or not.
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is stored in the view's tag so inflating and sizing happen only for new
            // views, not recycled ones.
            ViewHolder holder;
            // 复用已创建的视图
            if(convertView==null)
            {
                convertView=inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
                // 重新设置每幅图片的大小
                int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
                int left = (int) mContext.getResources().getDimension(R.dimen.grid_left);
                int right = (int) mContext.getResources().getDimension(R.dimen.grid_right);
                int padingCount = (int) mContext.getResources().getDimension(R.dimen.grid_h);
                int followUpW = (int) mContext.getResources().getDimension(R.dimen.follow_up_w);
                // Three columns: the screen width minus follow_up_w, both margins and two gaps,
                // divided by 3. With 1080 px width, 0, 30, 30 and gaps of 15 it gives (1080 − 90)
                // / 3 = 330 px; any remainder is dropped by integer division.
                int imgWidth = (screenW - followUpW - left - right - padingCount * 2) / 3;
                // Using imgWidth for both sides makes each cell square; the params type means the
                // ImageView must sit inside a RelativeLayout in the item layout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // 加载图片
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], holder.imageView,R.drawable.defaultproject);
            return convertView;
        }
    }

}
