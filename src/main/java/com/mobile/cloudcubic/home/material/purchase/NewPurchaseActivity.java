/*
 * A form that creates either a purchase requisition (type 0) or a labour entry (type 1) for a
 * project. On start it requests a document number with code 357 and shows it. Submitting is
 * two-step. The selected images are uploaded first (code 20840), and the upload result is handed
 * to setloadpath. setloadpath then posts the form fields with the matching add action (code
 * 20872). sumbittype blocks a second submit until the post answers or any request fails. A
 * successful save posts true on EventBus, which makes the requisition list reload. It then shows
 * an alert that leads to the new order's detail screen.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NewPurchaseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private TextView startBtn,stopDate_bt,checkProcess,djnumber_tx, matebeizhu_ed;
    private Switch mOpenMeasureSw;
    private RelativeLayout  checkProcessRela;
    private ImageSelectView mSelectView;  //上传图片控件
    private Button update_tijiao;
    /**
     * processId is set from the approval picker result and reset to 0 when the switch is turned
     * off. pid is the project id sent with the add request.
     */
    private int processId, pid;
    /**
     * It is set to false when submit is tapped. After a successful upload it stays false. It is
     * set back to true only when the 20872 post responds or any request fails.
     */
    private Boolean sumbittype = true; // 防止重复提交，true表示没有提交
    private String djNum; // 单据编号
    /**
     * The field is shadowed by the type parameter of onSuccess and onFailure, so onSuccess reads
     * it as this.type.
     */
    private int type; // 0表示申购，1表示新增劳务提交.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pid = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);

        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);  //选择图片拍照控件
        mSelectView.setGridNum(3);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() { //点击跳转到相册
            @Override
            public void click() {
                Intent intent = new Intent(NewPurchaseActivity.this, ImagesSelectorActivity.class);
                // The picker allows at most 3 images, which matches the 3-column grid set above.
                intent.putExtra("selector_max_image_number", 3);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selections are passed in so the picker opens with them preselected.
                // Its result returns to onActivityResult under request code 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. Only the month is zero-padded: month 3 becomes
        // "03", while day 5 stays "5".
        String mMouth = (c.get(Calendar.MONTH) + 1) + "";
        startBtn.setText(c.get(Calendar.YEAR) + "-"
                + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-"
                + c.get(Calendar.DAY_OF_MONTH));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // For any type other than 0 or 1, no number is requested and djNum stays null.
        if(type==0) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=load", 357, this);
        }else if(type==1){
            setTitleContent("新增劳务");
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourload", 357, this);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        if(type ==357){
            setLoadingDiaLog(false);
            djNum=Utils.jsonIsTrue(result).getString("num");
            djnumber_tx.setText("" + djNum);
        }else if(type == 20872){
            setLoadingDiaLog(false);
            // The guard is reset before the status is checked, so the user can tap submit again
            // after the server rejects the form.
            sumbittype = true;
            JSONObject jsonobj= Utils.jsonIsTrue(result);
            int status = jsonobj.getIntValue("status");//状态码
            if (status == 200) {
                // MaterialPurchaseActivity receives this true in onEventMainThread and reloads its
                // list from page 1.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject data= JSON.parseObject(jsonobj.getString("data"));
                // this.type selects the form mode here, because the local type parameter holds the
                // request code.
                if(this.type==0) {
                    Intent intent = new Intent(this, PurchaseMaterialListActivity.class);
                    intent.putExtra("projectId", pid);
                    intent.putExtra("orderId", data.getIntValue("id"));
                    intent.putExtra("state", 0);
                    DialogBox.alertIntent(this, jsonobj.getString("msg"), intent);
                }else{
                    Intent intent = new Intent(this, SubcribeListActivity.class);
                    intent.putExtra("projectId", pid);
                    intent.putExtra("orderId", data.getIntValue("id"));
                    intent.putExtra("state", 0);
                    DialogBox.alertIntent(this, jsonobj.getString("msg"), intent);
                }
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }else if(type ==20840){
            // The raw upload response string is passed on unchanged and becomes the imagePath
            // field of the post.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object obj, int type) {
        setLoadingDiaLog(false);
        // Any failure re-enables submit, including a failed upload or a failed document-number
        // load, and the loading dialog is closed.
        sumbittype = true;
        if(type ==20840){
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        }else {
            ToastUtils.showShortToast(this, Config.RequestFailure);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startDate_bt: //开始时间
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt: //结束时间
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            case R.id.update_tijiao:  //提交
                // Submit only checks that both date texts are non-empty. The start date is
                // prefilled in onCreate, so normally only a missing end date blocks it.
                if (startBtn.getText().toString().equals("") || stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择日期");
                } else {
                    if (sumbittype){
                        sumbittype = false;
                        // The upload request is sent even when no image is selected. Only the
                        // loading text depends on whether there are images.
                        if(mSelectView.getResults().size()>0){
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }
                }
                break;
            case R.id.check_process_rela:   //选择审批进程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId",pid);
                intent.putExtra("type",8);
                startActivityForResult(intent,296);
                break;
            default:
                break;
        }

    }

    /**
     * Runs only after a successful upload (20840). It collects the document number, both dates,
     * the remark and the uploaded paths into the form map, then posts it.
     */
    public void setloadpath(String paths) {
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        String remarks = matebeizhu_ed.getText().toString();
        String sday = startBtn.getText().toString();
        String eday = stopDate_bt.getText().toString();

        Map<String,String> map=new HashMap<>();
        map.put("orderNo",djNum);
        map.put("orderDate",sday);
        map.put("sendDate",eday);
        map.put("remark",remarks);
        map.put("imagePath",paths);

        // Both actions use code 20872, so onSuccess tells the two modes apart through this.type.
        if(type==0) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=add&projectId=" + pid, 20872, map, this);
        }else if(type==1){
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addlabour&projectId=" + pid, 20872, map, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) { //多选图片返回
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }else if(requestCode == 296){
            // The approval picker's selection is accepted only when it returns result code 293.
            // Any other result leaves processId and the label unchanged.
            if (resultCode == 293) { // 选择审批流程 返回
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
            checkProcessRela.setVisibility(View.VISIBLE);
        }else{
            // Turning the switch off clears the chosen process id, so a selection made earlier is
            // not kept. The visible label text is left as it was.
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }
}
