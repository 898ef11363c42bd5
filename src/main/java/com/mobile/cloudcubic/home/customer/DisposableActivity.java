/*
 * Marks a customer project as abandoned, with a competitor and reasons. onCreate reads the project
 * id and num from the "data" bundle and requests the client details and ten reason labels (flag
 * 355). onSuccess fills the header and a checkbox list, and each checkbox writes its slot in the
 * shared goodids array. Submitting joins goodids into a comma list and checks that a competitor is
 * set and that a reason is ticked or a remark typed. It then posts the data (flag 20872), and a
 * 200 reply sends a broadcast before showing the message.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 废单
 * */
@SuppressLint("HandlerLeak")
public class DisposableActivity extends BaseActivity implements View.OnClickListener{

    /**
     * num decides whether the competitor is read from the launching bundle; id is the project id
     * in every request.
     */
    private int id,num;
    private TextView project_address;
    private TextView cust_phone_tx;
    private TextView cust_name_tx;

    private TextView mCompeteNameTx;// 竞争对手
    private ListViewScroll gencenter_list;
    private EditText reason_ed;
    private Button submit_titx;
    private LinearLayout reason_linear;
    private LinearLayout choise_linear;// 竞争对手选择
    private List<String> reaSon;
    /**
     * One "0"/"1" slot per reason, indexed by list position; its length matches the ten reason
     * fields read in onSuccess, so both must change together.
     */
    private String [] goodids = {"0", "0", "0", "0", "0", "0", "0", "0", "0","0"};
    /**
     * Filled from the bundle only when num is not 1; otherwise both keep their initial values
     * until changed here.
     */
    private String competeId = "",competeName = "";// 竞争对手id，名字
    /**
     * Cleared by the first submit that passes validation, and nothing in this class sets it back,
     * so later taps post nothing.
     */
    private boolean competeLean = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data_ser = getIntent().getBundleExtra("data");
        num = data_ser.getInt("num");
        project_address= (TextView) findViewById(R.id.project_address);
        cust_phone_tx= (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx= (TextView) findViewById(R.id.cust_name_tx);

        mCompeteNameTx = (TextView) findViewById(R.id.compete_name_tx);
        reason_linear = (LinearLayout)findViewById(R.id.reason_linear);
        choise_linear = (LinearLayout) findViewById(R.id.choise_linear);
        submit_titx = (Button)findViewById(R.id.submit_titx);
        reason_ed  = (EditText)findViewById(R.id.reason_ed);
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);

        submit_titx.setOnClickListener(this);
        choise_linear.setOnClickListener(this);

        reaSon = new ArrayList<String>();
        // Both branches read id; only the second reads the competitor id and name and shows the
        // name.
        if(num == 1){
            id = data_ser.getInt("id");
        } else {
            id = data_ser.getInt("id");
            competeId = data_ser.getString("competeId");
            competeName = data_ser.getString("competeName");
            mCompeteNameTx.setText(competeName);
        }

        // Sent at creation without the loading dialog; the reply arrives in onSuccess with flag
        // 355.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=giveupremark&projectid="+id,355,this);
    }


    @Override
    public void onSuccess(String result, int flag) {
    	if(flag == 355){
    		JSONObject josnobj = Utils.jsonIsTrue(result);
    		if(josnobj.getIntValue("status")==200){
    			String clientName=josnobj.getString("clientName");
    			String clientMobile=josnobj.getString("clientMobile");
    			String propertyName=josnobj.getString("propertyName");
    			cust_name_tx.setText(clientName);
    			cust_phone_tx.setText(clientMobile);
    			project_address.setText(propertyName);
                // Cleared first so a repeated reply replaces the labels instead of appending ten
                // more.
                reaSon.clear();
                // 后台10个
                for (int i = 1; i <= 10; i++) {
                    // Reason i goes to list position i-1, so goodids[0] records renounceReason1Str
                    // and goodids[9] renounceReason10Str.
                    reaSon.add(josnobj.getString("renounceReason"+i+"Str"));
                }

                // A new adapter is built on each reply and shares the reaSon list rather than
                // copying it.
                gencenter_list.setAdapter(new DispAdapter(this, reaSon, R.layout.home_customer_disposable_item));
    		} else if(josnobj.getIntValue("status") == 500){
    			DialogBox.alertFins(this, josnobj.getString("msg"));
    		}
    	} else if(flag==20872){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status") == 200){
                // The broadcast is sent before the dialog, so listeners receive it even if the
                // user leaves straight away.
                BRConstants.sendBroadcastActivity(this,new String[]{"com.cloudcubic.mobile.data"});
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else if(josnobj.getIntValue("status") == 500){
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    
	@Override
	public void onFailure(Object msg, int flag) {
		// Handles failures of both requests alike: close the dialog and show the shared toast.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
    

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_disposable_main);
    }

    @Override
    protected String setTitleString() {
        return "转弃单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 转弃单原因选择
     * */
    private class DispAdapter extends BaseAdapter {

        private List<String> billof;
        private Context mContext;
        private LayoutInflater inflater;
        private int resourceId;

        public DispAdapter(Context mcontext,List<String> billof,int generalpurposeItem) {
            this.mContext = mcontext;
            this.billof = billof;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int position) {
            return billof.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            TextView cohetitle_tx;
            CheckBox push_check;
            ViewHolder holder = null;
            if(view==null){
                view = inflater.inflate(resourceId, null);
                cohetitle_tx= (TextView)view.findViewById(R.id.disp_tx);
                push_check = (CheckBox)view.findViewById(R.id.disp_check);
                holder = new ViewHolder(cohetitle_tx,push_check);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                cohetitle_tx = holder.cohetitle_tx;
                push_check = holder.push_check;
            }

            // The listener is replaced on every bind and captures this bind's position, so it
            // writes the slot of the row now shown.
            push_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
                	
                	if(arg1){
                       
                        goodids[position] = "1";
                    } else {

                        if(goodids!=null) {
                            
                            goodids[position] = "0";
                        }
                    }
                	
                	// Rebuilds the same comma list that submit builds. Example: ticking positions
                	// 0 and 2 gives "1,0,1,0,0,0,0,0,0,0", which contains "1", so the typed-reason
                	// area is hidden; unticking both shows it again.
                	String context = "";

                    for (int i = 0; i < goodids.length; i++) {
                        if(context.equals("")){
                            context = goodids[i];
                        } else {
                            context  +=  "," + goodids[i];
                        }
                    }

                    // 勾选了任一原因时隐藏手填理由
                    if(context.indexOf("1") != -1) {
                    	reason_linear.setVisibility(View.GONE);
                    } else{
                    	reason_linear.setVisibility(View.VISIBLE);
                    }
                }
            });

            cohetitle_tx.setText(""+getItem(position));
            return view;
        }
        class ViewHolder {
            TextView cohetitle_tx;
            CheckBox push_check;
            public ViewHolder(TextView cohetitle_tx,CheckBox push_check) {
                this.cohetitle_tx = cohetitle_tx;
                this.push_check = push_check;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choise_linear: // 竞争对手选择
                Intent ieCom = new Intent(DisposableActivity.this, CompeteActivity.class);
                Bundle data_ieCom = new Bundle();
                data_ieCom.putInt("id",id);
                // A competeId that is not numeric makes Integer.valueOf throw; the error is
                // logged, no competeId is put, and CompeteActivity still opens.
                try {
                    if (!competeId.equals("")) {
                        data_ieCom.putInt("competeId", Integer.valueOf(competeId));
                    } else {
                        data_ieCom.putInt("competeId", 0);
                    }
                } catch (Exception e) {
                    Log.e("Disposable",e.toString());
                }
                ieCom.putExtra("data", data_ieCom);
                startActivity(ieCom);
                break;
    		case R.id.submit_titx: // 提交
                // The remark is compared as typed, so spaces alone count as a reason.
                String reasonContext = reason_ed.getText().toString();
                
                String context = "";

                for (int i = 0; i < goodids.length; i++) {
                    if(context.equals("")){
                        context = goodids[i];
                    } else {
                        context  +=  "," + goodids[i];
                    }
                }
            // Blocks only when both id and name are empty, so either one alone passes.
            if (competeId.equals("") && competeName.equals("") ) {
                DialogBox.alert(this, "请选择竞争对手");
                return ;
            } else if (context.equals("0,0,0,0,0,0,0,0,0,0")
                    && reasonContext.equals("")) {
                DialogBox.alert(this, "请选择或填写弃单理由");
                return ;
            }

            if(competeLean){
                competeLean = false;
                // Sends the competitor, the remark and the ticked-reason list; the project id and
                // action go in the URL, and the reply arrives with flag 20872.
                Map<String, String> params = new HashMap<String, String>();
                params.put("competitorID", competeId);// 竞争对手id
                params.put("competitorName",competeName);// 竞争对手名称
                params.put("remarks", reasonContext);// 手填理由
                params.put("renounceReasonID", context);//弃单原因勾选
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=qidan",20872,params,this);
            }
    			
    			break;
    	}
    }
}
