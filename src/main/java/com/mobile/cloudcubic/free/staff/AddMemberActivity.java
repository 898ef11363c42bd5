/*
 * Screen for adding a staff member or, when started with isAdd equal to 1, editing an existing one
 * identified by memberId. In edit mode it loads the member's details with request code 355 and
 * fills the form; the title-bar action then posts an edit with code 357, and the delete link posts
 * a delete with code 732. In add mode, the inline add button posts an add with code 20872, which
 * clears the form for another entry on success, while the title-bar action posts the same add with
 * code 357. Department, role and contact picks arrive through a broadcast receiver and activity
 * results; they are kept in departmentId and roleId, which go into every save request.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加员工
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener{

    private FlexibleEditText mMemberName;//姓名
    private FlexibleEditText mMemberMobile;//电话
    private FlexibleEditText mMemberNumber;//工号
    private TextView mMemberDepartment;//所属部门
    private TextView mMemberTime;//加入日期
    private TextView mMemberState;//状态
    private TextView mLimemberTime;//离职日期
    private TextView mRoleAuthorize;//角色授权
    private TextView mCheckBook;//选择通讯录
    private TextView mDeleteMemberT;//删除数据
    private TextView mPromptTx;
    private Button mAddMemberBtn;//添加员工按钮
    private RelativeLayout mMemberStateRela;//选择状态
    private RelativeLayout mLimemberRela;//离职日期


    /**
     * Read once in onCreate; only the value 1 selects edit mode, and any other value, including
     * the default 0, means add.
     */
    private int isAdd;//判断是否编辑员工信息值为1，否则为添加员工信息
    private int memberId;//点击员工id
    private int departmentId;//所属部门id
    private int roleId;//角色授权id
    /**
     * Above zero when the caller has already fixed the department; the department row is then
     * hidden and clicks on it are ignored.
     */
    private int isIntent;
    /**
     * Index of the chosen state: 0 for 在职 and 1 for 离职. It preselects the item in the choice
     * dialog and is sent as isseparation when editing.
     */
    private int mCheckTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        setOperationContent("保存");
        // The receiver is registered before any picker can be opened and stays registered until
        // onDestroy unregisters it.
        regFilter();
        // Must run before the branches below, which use the views it looks up.
        initView();
        if (isAdd == 1) {
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑员工信息");
            // The detail request runs with the loading dialog shown; onSuccess hides that dialog
            // and fills the form for code 355.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + memberId, 355, this);
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        } else {
            setTitleContent("添加员工");
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
            // isIntent, departmentId and the department name are read only in add mode; in edit
            // mode isIntent stays 0 and the department comes from the detail response.
            isIntent = getIntent().getIntExtra("isIntent", 0);
            departmentId = getIntent().getIntExtra("departmentId", 0);
            mMemberDepartment.setText(getIntent().getStringExtra("name"));
            if (isIntent > 0) {
                View memberDepartmentView = this.findViewById(R.id.member_department_view);
                memberDepartmentView.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_member_tx: //删除当前员工
                // Asks for confirmation first; only the positive button sends the delete, whose
                // result is handled under code 732 in onSuccess.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该员工？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=delete&id=" + memberId, 732, AddMemberActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.add_staff_btn: //添加当前员工
                // Checks run in order and stop at the first failure: empty name, then empty
                // mobile, then Validator.isMobile on the mobile text.
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "姓名不能为空");
                } else if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "电话不能为空");
                } else if (Validator.isMobile(mMemberMobile.getText()) == false) {
                    ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("name", mMemberName.getText());
                    params.put("mobile", mMemberMobile.getText());
                    params.put("code", mMemberNumber.getText());
                    params.put("jointime", mMemberTime.getText().toString());
                    // departmentId and roleId are sent as 0 when nothing has been picked, and the
                    // join date is sent as whatever text its field shows.
                    params.put("departmentid", departmentId + "");
                    params.put("roleid", roleId + "");
                    // Code 20872 makes onSuccess clear the form afterwards so another member can
                    // be entered straight away.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 20872, params, this);
                }
                break;
            case R.id.check_book://选择通讯录
                // The picked contact comes back through onActivityResult with request 296 and
                // result 294.
                startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                break;
            case R.id.member_department://选择所属部门
                // When the caller fixed the department, tapping does nothing. A chosen department
                // comes back through the AddMember broadcast rather than an activity result.
                if (isIntent <= 0) {
                    startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                }
                break;
            case R.id.member_time://选择加入日期
                ControlGroupUtils.showDataTimeDialog(this, R.id.member_time);
                break;
            case R.id.role_authorize://角色授权
                // The picked role comes back through onActivityResult with request 565 and result
                // 598.
                startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                break;
            case R.id.member_state_rela://状态信息
                // Array order matters: indexes 0 and 1 line up with the values mCheckTypeId takes.
                showSingleChoiceDialog(new String[]{"在职", "离职"});
                break;
            case R.id.limember_time://离职时间
                ControlGroupUtils.showDataTimeDialog(this, R.id.limember_time);
                break;
        }
    }

    /**
     * 选择在职或离职
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // mCheckTypeId preselects the current state, so the dialog opens on the state last picked
        // or loaded.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking 离职 reveals the leave date row and picking 在职 hides it; any leave date
                // already entered stays in its text view.
                if (single_list[which].equals("在职")) {
                    mCheckTypeId = 0;
                    mLimemberRela.setVisibility(View.GONE);
                } else {
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mCheckTypeId = 1;
                }
                mMemberState.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout that initView reads from, so it must be in place before initView's
        // findViewById calls.
        setContentView(R.layout.free_staff_addmember_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加员工";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Same validation chain as the inline add button, checked in the same order.
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "姓名不能为空");
        } else if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "电话不能为空");
        } else if (Validator.isMobile(mMemberMobile.getText()) == false) {
            ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
        } else if (isAdd == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("name", mMemberName.getText());
            params.put("mobile", mMemberMobile.getText());
            params.put("code", mMemberNumber.getText());
            params.put("jointime", mMemberTime.getText().toString());
            params.put("dateofseparation", mLimemberTime.getText().toString());
            params.put("departmentid", departmentId + "");
            params.put("roleid", roleId + "");
            params.put("isseparation", mCheckTypeId + "");
            // memberId goes in the query string as userid, unlike the id parameter used by the
            // detail and delete requests.
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=edit&userid=" + memberId, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("name", mMemberName.getText());
            params.put("mobile", mMemberMobile.getText());
            params.put("code", mMemberNumber.getText());
            params.put("jointime", mMemberTime.getText().toString());
            params.put("departmentid", departmentId + "");
            params.put("roleid", roleId + "");
            // Adding from the title bar uses code 357, so success is handled like an edit save
            // instead of clearing the form as 20872 does.
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 357, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Hides the loading dialog for every response code before branching.
        setLoadingDiaLog(false);
        if (code == 355) {//获取员工详情
            // Each branch parses the body with Utils.jsonIsTrue and treats status 200 as success;
            // any other status shows the server's msg.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject js = JSON.parseObject(jsonObject.getString("data"));
                mMemberName.setText(js.getString("userName"));
                mMemberMobile.setText(js.getString("mobile"));
                mMemberNumber.setText(js.getString("code"));
                // departmentId and roleId are overwritten from the server, so a save made without
                // new picks resends the stored values.
                departmentId = js.getIntValue("departmentId");
                mMemberDepartment.setText(js.getString("departmentName"));
                mMemberTime.setText(js.getString("entryDate"));
                roleId = js.getIntValue("roleId");
                mRoleAuthorize.setText(js.getString("roleName"));
                // mCheckTypeId takes the raw isseparation value; the text shows 在职 only for 0, and
                // any other value shows 离职.
                mCheckTypeId = js.getIntValue("isseparation");
                if (js.getIntValue("isseparation") == 0) {
                    mMemberState.setText("在职");
                } else {
                    // A member who left shows the leave date row, filled with the stored date.
                    mMemberState.setText("离职");
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mLimemberTime.setText(js.getString("dateofseparation"));
                }
                Utils.setEditCursorLast(mMemberName.getEditText());
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {//添加数据，编辑完成后重新添加新数据
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Posts plain string events for subscribers on other screens and sends an
                // Organization broadcast before resetting the form.
                EventBus.getDefault().post("DepartmentManagementMember");
                EventBus.getDefault().post("DepartmentManagement");
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                // Resets the fields for the next entry; the state and leave date fields are hidden
                // in add mode and are left as they are.
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberNumber.setText("");
                departmentId = 0;
                mMemberDepartment.setText("");
                mMemberTime.setText("");
                roleId = 0;
                mRoleAuthorize.setText("");
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {//编辑完成
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // This success path notifies one more subscriber, AuthorizedEmployee, than the
                // inline add does.
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                EventBus.getDefault().post("DepartmentManagement");
                EventBus.getDefault().post("AuthorizedEmployee");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {//删除当前数据
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Delete success notifies only Employee and DepartmentManagementMember and sends
                // no Organization broadcast.
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // Any failed request, whatever its code, only hides the loading dialog and shows a generic
        // toast; the form keeps its contents.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private void initView() {
        mMemberName = (FlexibleEditText) findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");
        mMemberMobile = (FlexibleEditText) findViewById(R.id.member_mobile_edit);
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        // Limits the mobile field to digits; the number format is still checked with
        // Validator.isMobile on save.
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMemberNumber = (FlexibleEditText) findViewById(R.id.member_number_edit);
        mMemberNumber.setHint("选填");
        mCheckBook = (TextView) findViewById(R.id.check_book);
        mMemberDepartment = (TextView) findViewById(R.id.member_department);
        mMemberTime = (TextView) findViewById(R.id.member_time);
        mLimemberTime = (TextView) findViewById(R.id.limember_time);
        mRoleAuthorize = (TextView) findViewById(R.id.role_authorize);
        mDeleteMemberT = (TextView) findViewById(R.id.delete_member_tx);
        mAddMemberBtn = (Button) findViewById(R.id.add_staff_btn);
        mMemberStateRela = (RelativeLayout) findViewById(R.id.member_state_rela);
        mLimemberRela =(RelativeLayout)findViewById(R.id.limember_rela);
        mMemberState = (TextView) findViewById(R.id.member_state);
        mPromptTx = (TextView) findViewById(R.id.prompt_tx);

        // Every one of these views routes through onClick, which branches on the view id.
        mCheckBook.setOnClickListener(this);
        mMemberDepartment.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mRoleAuthorize.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        mLimemberTime.setOnClickListener(this);




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; a picker closed with any other
        // result code leaves the fields unchanged.
        if (requestCode == 296 && resultCode == 294) {
            mMemberName.setText(data.getStringExtra("name"));
            // Spaces are stripped from the picked number so it can pass the mobile check; for
            // example, "138 0013 8000" becomes "13800138000".
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ", ""));
            return;
        }
        if (requestCode == 565 && resultCode == 598) {
            // roleId falls back to 0 when the extra is missing.
            roleId = data.getIntExtra("roleId", 0);
            mRoleAuthorize.setText(data.getStringExtra("rolename"));
        }
    }

    /**
     * Receives the department chosen in the department picker; the action must match the one
     * registered in regFilter.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent intent) {

            if (intent.getAction().equals("AddMember")) {
                departmentId = intent.getIntExtra("departmentId", 0);
                mMemberDepartment.setText(intent.getStringExtra("name"));
                return;
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in regFilter, which runs from onCreate.
        unregisterReceiver(mReceiver); // 注销广播
    }

    /**
     * Registers mReceiver for the AddMember action; it is called once from onCreate, before
     * initView.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddMember");
        this.registerReceiver(mReceiver, filter);
    }
}
