/*
 * Generic adapter that shows organization entries in a list, built on NewBaseAdapter. Its three
 * overrides supply a new row view, a holder that caches that row's child views, and the binding of
 * one item's data into the holder. Each item is cast to OrganizationBean and gets a rounded
 * background drawable on its icon view.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.NewBaseAdapter;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class OrganizationAdapter<T> extends NewBaseAdapter<T, OrganizationAdapter<T>.ViewHolder> {

	public OrganizationAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View initConvertView(ViewGroup parent) {
		return mInflat.inflate(R.layout.home_mail_organization_item, parent, false);
	}

	@Override
	public ViewHolder bindHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.classificationName = (TextView) convertView.findViewById(R.id.id_classification_name);
		holder.imgView = (ImageActi) convertView.findViewById(R.id.id_img);
		holder.personCount = (TextView) convertView.findViewById(R.id.id_person_count);
		return holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void bindViewData(ViewHolder h, T t, int position) {
		// The cast throws ClassCastException unless the list holds OrganizationBean items,
		// whatever T is declared as.
		OrganizationBean bean = (OrganizationBean) t;
		h.classificationName.setText(bean.name);
		// The count text is built from the bean's id field followed by the person suffix.
		h.personCount.setText(bean.id + "人");
		// Both branches build the same rounded drawable; only the setter differs, with the
		// deprecated setBackgroundDrawable used below API 18.
		if ( Build.VERSION.SDK_INT >= 18) {
			// Built from a colour resource id and 5, then given a second colour resource as its
			// round background.
			CircularBeadDrawable drawable = new CircularBeadDrawable(R.color.white, 5);
			drawable.setRoundBg(R.color.wuse40);
			h.imgView.setBackground(drawable);
		} else {
			CircularBeadDrawable drawable = new CircularBeadDrawable(R.color.white, 5);
			drawable.setRoundBg(R.color.wuse40);
			//noinspection deprecation
			h.imgView.setBackgroundDrawable(drawable);
		}
	}

	class ViewHolder {
		private TextView classificationName, personCount;
		private ImageActi imgView;
	}
}
