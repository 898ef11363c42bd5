/*
 * Backs a RecyclerView form in which each row is one FollowDetailInfo. A row shows the standard
 * text and its reference pictures, and lets the user pick a check result, type an explanation and
 * an actual value, and attach up to nine photos. Each edit is written straight into the row's
 * FollowDetailInfo, which stays in the list passed in, so getList returns that same list holding
 * the edits. Tapping the camera tile records the row in currentPosition and starts the image
 * picker from AddFollowActivity. A bind with a non-empty payload refreshes only that row's picture
 * grid from addPicList.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class AddFollowAdapter extends RecyclerView.Adapter<AddFollowAdapter.H> {
    /**
     * This is the caller's list, assigned by reference in the constructor, and the listeners below
     * mutate its elements in place.
     */
    private List<FollowDetailInfo> followDetailInfoList;
    private Context context;
    /**
     * Holds the row whose camera tile was tapped last, and stays 0 until the first tap.
     */
    private int currentPosition;
    /**
     * The context must be an AddFollowActivity, because the camera click casts it to start the
     * picker for a result.
     */
    public AddFollowAdapter(Context context,List<FollowDetailInfo> followDetailInfoList){
        this.followDetailInfoList=followDetailInfoList;
        this.context=context;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        H addFollowHolder=new H(LayoutInflater.from(context)
                .inflate(R.layout.home_project_dynamic_add_flollow_item,null));
        return addFollowHolder;
    }

    @Override
    public void onBindViewHolder(H holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Any payload only reloads the photo grid from
        // addPicList, leaving the text fields, the radio state and the listeners untouched.
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            holder.imageSelectView.setResults(followDetailInfoList.get(position)
                    .addPicList);
        }
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {
        final FollowDetailInfo followDetailInfo=followDetailInfoList.get(position);
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL
                ,false));
        // The standard's reference pictures are shown small (true) in a horizontal strip, and a
        // new adapter is built on each bind.
        holder.recyvPic.setAdapter(new FollowPictureAdapter(context,followDetailInfoList.get(position).picList
                ,true));
        // The prefix is three characters long, so the span 0–3 colours the label and the span from
        // 3 to the end colours the remark. For example, a 10-character remark gives a 13-character
        // string and a body span of 3–13.
        String str="标准："+followDetailInfoList.get(position).remark;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004386")), 0, 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3e3a39")), 3, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.standardTv.setText(spannableStringBuilder);
        int checkStatus=followDetailInfoList.get(position).checkStatus;
        // Restores the saved choice: 0 checks rb_check_not, 1 checks rb_check and 2 checks
        // rb_check_without. Any other value checks no button here.
        switch (checkStatus){
            case 0:
                holder.checkNotRb.setChecked(true);
                break;
            case 1:
                holder.checkRb.setChecked(true);
                break;
            case 2:
                holder.withoutRb.setChecked(true);
                break;
        }
        holder.checkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // This is the inverse of the mapping above, so a status saved here shows the same
                // button on the next bind.
                switch (checkedId){
                    case R.id.rb_check:
                        followDetailInfo.checkStatus=1;
                        break;
                    case R.id.rb_check_not:
                        followDetailInfo.checkStatus=0;
                        break;
                    case R.id.rb_check_without:
                        followDetailInfo.checkStatus=2;
                        break;
                }
                // followDetailInfo is the same object already held at this position, so set stores
                // it back without changing the list size.
                followDetailInfoList.set(position,followDetailInfo);
            }
        });
        final H itemHolder=holder;
        holder.imageSelectView.clearMargin();
        // The grid allows nine pictures, matching the picker's maximum of 9 below.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setResults(followDetailInfoList.get(position)
                .addPicList);
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Saved so that getCurrentPosition tells which row opened the picker.
                currentPosition=position;
                Intent intent=new Intent(context, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Preselects the row's current photos in the picker.
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        itemHolder.imageSelectView.getResults());
                ((AddFollowActivity)context).startActivityForResult(intent,732);
            }
        });
        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> picList) {
                // The grid's new list replaces addPicList by reference, and the payload bind later
                // reads this field back.
                followDetailInfo.addPicList=picList;
                followDetailInfoList.set(position,followDetailInfo);
            }
        });
        holder.explainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches store a non-null string, so an emptied field becomes "".
                if(s.length()>0){
                    followDetailInfo.explainStr=s.toString();
                }else{
                    followDetailInfo.explainStr="";
                }
                followDetailInfoList.set(position,followDetailInfo);
            }
        });
        holder.realityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Follows the same rule as explainStr: this watcher never sets reality to null,
                // and FollowResultAdapter compares it with "".
                if(s.length()>0){
                    followDetailInfo.reality=s.toString();
                }else{
                    followDetailInfo.reality="";
                }
                followDetailInfoList.set(position,followDetailInfo);
            }
        });
    }

    /**
     * Returns the live list holding every edit, not a copy.
     */
    public List<FollowDetailInfo> getList(){
        return this.followDetailInfoList;
    }

    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    /**
     * Returns the row of the last camera tap, or 0 before any tap.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Looks up each view once per inflated row, so later binds reuse them.
     */
    public class H extends RecyclerView.ViewHolder{
        RecyclerView recyvPic;
        TextView standardTv;
        RadioButton checkRb,checkNotRb,withoutRb;
        RadioGroup checkRg;
        ImageSelectViewResult imageSelectView;
        EditText explainEt,realityEt;
        public H(View view) {
            super(view);
            recyvPic=(RecyclerView)view.findViewById(R.id.recyv_picture);
            imageSelectView=(ImageSelectViewResult)view.findViewById(R.id.image_selelt);
            standardTv=(TextView)view.findViewById(R.id.tv_standard);
            checkRb=(RadioButton)view.findViewById(R.id.rb_check);
            checkNotRb=(RadioButton)view.findViewById(R.id.rb_check_not);
            withoutRb=(RadioButton)view.findViewById(R.id.rb_check_without);
            checkRg=(RadioGroup)view.findViewById(R.id.rgroup_check);
            explainEt=(EditText)view.findViewById(R.id.et_explain);
            realityEt=(EditText)view.findViewById(R.id.et_reality);
        }
    }

}
