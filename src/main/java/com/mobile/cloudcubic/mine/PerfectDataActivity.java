/*
 * Shows and edits the user's profile. On creation it fetches the profile (request code 357), and
 * Bind fills the form, avatar and business-card grid from the JSON. Picking an avatar (request
 * 732) stores a local path in portraitList, and picking cards (UPPICS_CODE) replaces cardList with
 * local paths. Submitting runs a chain through onSuccess: avatar upload (20840), then card upload
 * (291) unless the cards are already server paths, then setloadpath posts the form (20872). The
 * title field doubles as the flag for whether cardList holds local files or server paths, and type
 * blocks a second submit until the chain ends.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.utils.Base64Coder;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The activity is the callback for its own network requests: each call passes this, and onSuccess
 * and onFailure dispatch on the integer request code.
 */
@SuppressLint("HandlerLeak")
public class PerfectDataActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request code for the business-card picker; the avatar picker uses the literal 732, and
	 * onActivityResult tells the two apart by these values.
	 */
	private final int UPPICS_CODE = 0x123;

	private GridView photo_grid_view;
	private LinearLayout updatetitle;
	private SimpleDraweeView perfecttitle_pics;

	private EditText pername_text, identcode_ed, zhenname_ed, numshen_ed,
			gongz_ed, address_ed, birthday_ed, city_ed, occupation_ed,
			happy_ed, introduces_ed;
	private RadioGroup radio_groupSex;
	private RadioButton raButtononeSex, raButtontwoSex;
	private ImageView pai_photo;
	private RelativeLayout caput_rela, card_rela;
	/**
	 * Grid position of the last tapped card, read later by the delete and preview actions in
	 * picFind.
	 */
	private int posiPic;
	private List<Object> gallPics;
	private int photo_num;
	/**
	 * Sex string sent on submit; Bind sets it from the server, and the radio listener overwrites
	 * it with one of the two literal values.
	 */
	private String sexList;
	/**
	 * Local path of the chosen avatar, at most one entry because the picker is limited to 1. It is
	 * passed to volleyUpload even when empty.
	 */
	private ArrayList<String> portraitList;
	private Bitmap upbitmap;

	private ArrayList<PicsItems> thedatas;
	/**
	 * Business-card images: server paths after Bind, or local file paths after the picker or a
	 * reset; title records which.
	 */
	private ArrayList<String> cardList;
	private Bitmap cardbitmap;

	/**
	 * 1 means ready to submit and 0 means a submit chain is running. Every failure of 20840, 291
	 * or 20872, and every result of 20872, sets it back to 1.
	 */
	private int type = 1;
	/**
	 * Mode flag as well as the preview title. Picture-preview means cardList holds local picks
	 * that still need uploading; card-preview means it holds server paths. Bind switches to
	 * card-preview when the server returns any card, and deleteFind switches back.
	 */
	private String title = "图片预览";
	/**
	 * Server response of the avatar upload, stored in onSuccess and sent as the avatars field by
	 * setloadpath.
	 */
	private String loadBitmap = "";
	/**
	 * Read from the intent extra "n" with a default of true, so the prompt to complete the profile
	 * shows unless the caller passes false.
	 */
	private boolean needPerfect;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		portraitList = new ArrayList<>();
		cardList = new ArrayList<>();
		gallPics = new ArrayList<Object>();
		needPerfect = getIntent().getBooleanExtra("n",true);
		if (needPerfect) {
			DialogBox.alert(this, "请完善个人资料");
		}
		// init must run before the visibility and listener setup below, because those lines use
		// the views it looks up.
		init();
		// The card row is shown only when Utils.cloudreg is exactly 1.
		if (Utils.cloudreg == 1) {
			card_rela.setVisibility(View.VISIBLE);
		} else {
			card_rela.setVisibility(View.GONE);
		}
		setOperationContent("提交");
		caput_rela.setOnClickListener(this);
		updatetitle.setOnClickListener(this);
		pai_photo.setOnClickListener(this);
		photo_grid_view.setOnItemClickListener(this);

		radio_groupSex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkid) {
						// Two separate checks; a check id matching neither button leaves sexList
						// unchanged.
						if (raButtononeSex.getId() == checkid) {
							sexList = "男";
						}
						if (raButtontwoSex.getId() == checkid) {
							sexList = "女";
						}
					}
				});
		// Loads the current profile; the response arrives in onSuccess with code 357 and goes to
		// Bind.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
				357, this);
	}

	private void init() {
		updatetitle = (LinearLayout) findViewById(R.id.updatetitle_pics);
		pername_text = (EditText) findViewById(R.id.pername_text);
		radio_groupSex = (RadioGroup) findViewById(R.id.radio_groupsex);
		raButtononeSex = (RadioButton) findViewById(R.id.radio_anonysex);
		raButtontwoSex = (RadioButton) findViewById(R.id.radio_realsex);
		perfecttitle_pics = (SimpleDraweeView) findViewById(R.id.perfecttitle_pics);
		identcode_ed = (EditText) findViewById(R.id.identcode_ed);
		zhenname_ed = (EditText) findViewById(R.id.zhenname_ed);
		numshen_ed = (EditText) findViewById(R.id.numshen_ed);
		gongz_ed = (EditText) findViewById(R.id.gongz_ed);
		address_ed = (EditText) findViewById(R.id.address_ed);
		birthday_ed = (EditText) findViewById(R.id.birthday_ed);
		city_ed = (EditText) findViewById(R.id.city_ed);
		occupation_ed = (EditText) findViewById(R.id.occupation_ed);
		happy_ed = (EditText) findViewById(R.id.happy_ed);
		introduces_ed = (EditText) findViewById(R.id.introduces_ed);
		caput_rela = (RelativeLayout) findViewById(R.id.caput_rela);
		card_rela = (RelativeLayout) findViewById(R.id.card_rela);
		pai_photo = (ImageView) findViewById(R.id.pai_photo);
		photo_grid_view = (GridView) findViewById(R.id.photo_grid_view);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_perfectdata_main);
	}

	@Override
	protected String setTitleString() {
		return "用户资料";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Submit action. The type check turns repeated taps into no-ops while a submit is in
		// flight. The avatar upload always starts, even with an empty list; only the loading text
		// depends on whether an avatar was picked.
		if (type == 1) {
			type = 0;
			setLoadingDiaLog(true);
			if(portraitList.size() > 0){
				setLoadingContent("上传头像中");
			}
			_Volley().volleyUpload(portraitList, 20840, this);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		if (code == 20840) {
			// Kept so that setloadpath can send it after the card step.
			loadBitmap = result;
			// In picture-preview mode cardList holds local files, so they are uploaded first and
			// the 291 response becomes the card value.
			if (title.equals("图片预览")) {
				setLoadingContent("上传名片中");
				_Volley().volleyUpload(cardList, 291, this);
			} else if (title.equals("名片预览")) {
				String path = "";
				for (int i = 0; i < cardList.size(); i++) {
					if (path.equals("")) {
						path = String.valueOf(cardList.get(i));
					} else {
						path += "," + String.valueOf(cardList.get(i));
					}
				}
				setloadpath(path);
			}
		} else if (code == 291) {
			setloadpath(result);
		} else if (code == 20872) {
			setLoadingDiaLog(false);
			// Success and error both alert the server's msg and reset type to 1, so the user can
			// submit again either way.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				DialogBox.alert(PerfectDataActivity.this,
						josnobj.getString("msg"));
				type = 1;
			} else {
				DialogBox.alert(PerfectDataActivity.this,
						josnobj.getString("msg"));
				type = 1;
			}
		} else if (code == 357) {
			setLoadingDiaLog(false);
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Every failure hides the loading dialog. Submit-chain failures (20840, 291, 20872) also
		// reset type so the user can retry, while a failed profile load (357) only shows a toast
		// and leaves the form unfilled.
		setLoadingDiaLog(false);
		if (code == 20840) {
			type = 1;
			ToastUtils.showShortToast(PerfectDataActivity.this, "头像上传失败，请重试！");
		} else if (code == 291) {
			type = 1;
			ToastUtils.showShortToast(PerfectDataActivity.this, "名片上传失败，请重试！");
		} else if (code == 20872) {
			type = 1;
			ToastUtils.showShortToast(PerfectDataActivity.this,
					Config.RequestFailure);
		} else if (code == 357) {
			ToastUtils.showShortToast(PerfectDataActivity.this,
					Config.RequestFailure);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		posiPic = position;
		// In picture-preview mode a tap opens the delete and preview sheet for that local image;
		// in card-preview mode it opens the full gallery of server cards at the tapped position.
		if (title.equals("图片预览")) {
			picFind();
		} else if (title.equals("名片预览")) {
			// Rebuilt on each tap from the current cardList, so the gallery order matches the
			// grid.
			thedatas = new ArrayList<PicsItems>();
			for (int i = 0; i < cardList.size(); i++) {
				PicsItems ps = new PicsItems();
				ps.setImg_url(String.valueOf(cardList.get(i)));
				thedatas.add(ps);
			}
			Intent intent = new Intent(PerfectDataActivity.this,
					PhotoViewActivity.class);
			Bundle data = new Bundle();
			data.putInt("position", posiPic);
			data.putString("title", title);
			intent.putExtra("data", data);
			intent.putExtra("img_data", thedatas);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pai_photo:
			// With server cards shown, the camera button first asks to discard them. Otherwise it
			// opens the picker for up to 2 cards, preselecting the current local picks; the result
			// returns as UPPICS_CODE.
			if (title.equals("名片预览")) {
				deleteFind();
			} else if (title.equals("图片预览")) {
				Intent cardIntent = new Intent(this,
						ImagesSelectorActivity.class);
				cardIntent
						.putExtra("selector_max_image_number",
								2);
				cardIntent.putExtra(
						"selector_min_image_size", 100000);
				cardIntent.putExtra(
						"selector_show_camera", true);
				cardIntent.putStringArrayListExtra(
						"selector_initial_selected_list",
						cardList);
				startActivityForResult(cardIntent, UPPICS_CODE);
			}
			break;
		case R.id.caput_rela:
			// Opens ShowCodeActivity with num set to 2 in the data bundle.
			Intent inte = new Intent(PerfectDataActivity.this,
					ShowCodeActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			inte.putExtra("data", data);
			startActivity(inte);
			break;
		case R.id.updatetitle_pics:
			// Avatar picker limited to one image and preselecting the current choice; the result
			// returns as request 732.
			Intent intent = new Intent(this, ImagesSelectorActivity.class);
			// 设置图片选择的最大数量：1
			intent.putExtra("selector_max_image_number",
					1);
			// 设置图片的最小选择尺寸
			intent.putExtra("selector_min_image_size",
					100000);
			intent.putExtra("selector_show_camera", true);
			intent.putStringArrayListExtra(
					"selector_initial_selected_list",
					portraitList);
			startActivityForResult(intent, 732);
			break;
		default:
			break;
		}
	}

	/** 确认重新上传名片，清空已有名片 **/
	private void deleteFind() {
		// On confirm, the cards are replaced by a new empty list shown with the local-file adapter
		// (num 1), and the mode returns to picture-preview. The next submit then uploads freshly
		// picked cards instead of reusing server paths.
		new ActionSheetDialog(this).builder()
				.setTitle("是否重新上传名片").setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								cardList = new ArrayList<String>();
								photo_grid_view
										.setAdapter(new GalleryAdapter(
												PerfectDataActivity.this,
												cardList,
												R.layout.mine_cardbusiness_item,1));
								title = "图片预览";
							}
						}).show();
	}

	@SuppressLint("NewApi")
	private void picFind() {
		// Sheet for the locally picked card at posiPic. Delete removes it from cardList and
		// installs a new adapter so the grid redraws. Preview opens PhotoViewActivity with only
		// that image at position 0, with the transition animation turned off.
		new ActionSheetDialog(this).builder()
				.setTitle("选择的照片").setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								cardList.remove(posiPic);
								try {
									photo_grid_view
											.setAdapter(new GalleryAdapter(
													PerfectDataActivity.this,
													cardList,
													R.layout.mine_cardbusiness_item,
													1));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
								PicsItems ps = new PicsItems();
								ps.setImg_url(cardList.get(posiPic));
								thedatas.add(ps);
								Intent intent = new Intent(
										PerfectDataActivity.this,
										PhotoViewActivity.class);
								Bundle data = new Bundle();
								data.putInt("position", 0);
								data.putString("title", "预览");
								intent.putExtra("data", data);
								intent.putExtra("img_data", thedatas);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						}).show();
	}

	// 个人绑定基本信息
	@SuppressWarnings("static-access")
	public void Bind(String json) {
		// Fills the form from the profile JSON. A non-200 status only alerts the server's msg and
		// leaves the fields as they are.
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") == 200) {
			String Avatars = jsonobj.getString("Avatars");
			String BirthdayTime = jsonobj.getString("BirthdayTime");
			String RealName = jsonobj.getString("RealName");
			String HomeAddress = jsonobj.getString("HomeAddress");
			String UidCard = jsonobj.getString("UidCard");
			String signature = jsonobj.getString("signature");
			String WorkUnit = jsonobj.getString("WorkUnit");
			String city = jsonobj.getString("city");
			String job = jsonobj.getString("job");
			String hobby = jsonobj.getString("hobby");
			String introduce = jsonobj.getString("introduce");
			String sex = jsonobj.getString("sex");
			String nickname = jsonobj.getString("nickname");
			sexList = sex;
			// imgPath arrives as a JSON string and is parsed again. Each element is parsed into an
			// object and only a non-empty path is kept, so null entries and blank paths are
			// skipped.
			JSONArray imgrows = JSON.parseArray(jsonobj.getString("imgPath"));
			if (imgrows != null && imgrows.size() > 0) {
				for (int k = 0; k < imgrows.size(); k++) {
					JSONObject jsobj = JSON.parseObject(imgrows.get(k)
							.toString());
					if (jsobj != null) {
						String path = jsobj.getString("path");
						if (path != null && !path.equals("")) {
							cardList.add(path);
						}
					}
				}
			}

			DraweeUtils.showNetWork(
					Utils.getImageFileUrl(Avatars),
					perfecttitle_pics);
			// Any returned card switches to card-preview, and the grid uses the network adapter
			// (num 2) because these are server paths.
			if (cardList.size() > 0) {//图片预览 或 名片预览
				title = "名片预览";
			}
			photo_grid_view.setAdapter(new GalleryAdapter(this, cardList,
					R.layout.mine_cardbusiness_item,2));
			// Appending "" turns a null field into the text "null" rather than passing null to
			// setText.
			pername_text.setText(nickname + "");
			// Any sex value other than the first literal checks the second button. Checking a
			// button also fires the group listener, which sets sexList again.
			if (sex.equals("男")) {
				raButtononeSex.setChecked(true);
			} else {
				raButtontwoSex.setChecked(true);
			}
			identcode_ed.setText(signature + "");
			zhenname_ed.setText(RealName + "");
			numshen_ed.setText(UidCard + "");
			gongz_ed.setText(WorkUnit + "");
			address_ed.setText(HomeAddress + "");
			birthday_ed.setText(BirthdayTime + "");
			city_ed.setText(city + "");
			occupation_ed.setText(job + "");
			happy_ed.setText(hobby + "");
			introduces_ed.setText(introduce + "");
		} else {
			DialogBox.alert(PerfectDataActivity.this,
					jsonobj.getString("msg"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar result: the first chosen file is shown as a thumbnail, falling back to the
		// default head image if the file no longer exists; the path stays in portraitList for the
		// upload.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				portraitList = data
						.getStringArrayListExtra("selector_results");
				if (portraitList.size() > 0) {
					File imageFile = new File(portraitList.get(0));
					Uri newURI;
					if(imageFile.exists()){
						newURI = Uri.fromFile(imageFile);
					}else{
						newURI = FileUtils.getUriByResId(R.drawable.userhead_portrait);
					}
					DraweeUtils.showThumb(newURI,perfecttitle_pics);
				}
			}
		} else if (requestCode == UPPICS_CODE) {
			// Card result: the returned list replaces cardList entirely, and the grid is rebuilt
			// only when it is non-empty. title is not changed here.
			if (resultCode == RESULT_OK) {
				cardList = data
						.getStringArrayListExtra("selector_results");
				if (cardList.size() > 0) {
					photo_grid_view.setAdapter(new GalleryAdapter(this,
							cardList, R.layout.mine_cardbusiness_item,1));
				}
			}
		}
	}

	// 提交个人信息
	public void setloadpath(String avatars) {
		// Final step of the submit chain. It reads every field, adds the avatar upload response
		// and the card value passed in (an upload response or comma-joined server paths), and
		// posts them; the reply comes back as 20872.
		setLoadingContent("数据提交中");
		String nickName = pername_text.getText().toString();
		String signature = identcode_ed.getText().toString();
		String realName = zhenname_ed.getText().toString();
		String uidCard = numshen_ed.getText().toString();
		String homeAddress = address_ed.getText().toString();
		String workUnit = gongz_ed.getText().toString();
		String birthdayTime = birthday_ed.getText().toString();
		String city = city_ed.getText().toString();
		String job = occupation_ed.getText().toString();
		String hobby = happy_ed.getText().toString();
		String introduce = introduces_ed.getText().toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickName", nickName);
		map.put("sex", sexList);
		map.put("signature", signature);
		map.put("realName", realName);
		map.put("uidCard", uidCard);
		map.put("homeAddress", homeAddress);
		map.put("workUnit", workUnit);
		map.put("birthdayTime", birthdayTime);
		map.put("city", city);
		map.put("job", job);
		map.put("hobby", hobby);
		map.put("introduce", introduce);
		map.put("avatars", loadBitmap);
		map.put("businessCardUrl", avatars);
		_Volley().volleyStringRequest_POST(
				"/mobileHandle/users/UsersInfo.ashx?action=update", 20872, map,
				this);
	}

	/**
	 * Blocking upload of bitmaps as one form field. Each bitmap is JPEG-compressed at quality 50,
	 * Base64-encoded and joined to the others with a fixed separator string, and the result is
	 * posted as "file". The request runs on the calling thread, so this must be called off the
	 * main thread, and results are posted back through handler. An empty list reports success with
	 * "" and sends no request.
	 */
	public static void uploadPics(final List<Object> gallPics,
			final int code, final HttpManagerIn callback) {
		if (gallPics.size() > 0) {
			HttpClient client = new DefaultHttpClient();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			String files = "";
			for (int i = 0; i < gallPics.size(); i++) {
				Bitmap bm = (Bitmap) gallPics.get(i);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				byte[] b = stream.toByteArray();
				String file = new String(Base64Coder.encodeLines(b));
				if (files != "") {
					files += "---------------------------7da2137580612" + file;
				} else {
					files = file;
				}
			}
			// The host is read from Utils.getHost on every call.
			HttpPost post = new HttpPost(Utils.getHost()
					+ "/mobileHandle/common/UploadHandler.ashx");
			formparams.add(new BasicNameValuePair("file", files));
			UrlEncodedFormEntity entity;

			try {
				entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				post.addHeader("Accept",
						"text/javascript, text/html, application/xml, text/xml");
				post.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
				post.addHeader("Accept-Encoding", "gzip,deflate,sdch");
				post.addHeader("Connection", "Keep-Alive");
				post.addHeader("Cache-Control", "no-cache");
				post.addHeader("Content-Type",
						"application/x-www-form-urlencoded");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				System.out.println(response.getStatusLine().getStatusCode());
				response.getEntity();
				// Only HTTP 200 counts as success. The body is read as UTF-8 before switching
				// threads, so the callback receives a plain string.
				if ((org.apache.http.HttpStatus.SC_OK == response
						.getStatusLine().getStatusCode())) {
					final String result = EntityUtils.toString(
							response.getEntity(), "UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result, code);
						}
					});
					System.out.println("上传成功");
				} else {
					System.out.println("上传失败");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(null, code);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(null, code);
					}
				});
			} finally {
				// A client is created for each call and shut down on every path, including
				// exceptions.
				client.getConnectionManager().shutdown();
			}
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess("", code);
				}
			});
		}
	}

	/** 图片显示适配器 */
	private class GalleryAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> general;
		private int resourceId; // 资源ID
		private LayoutInflater inflater;// 用来加载布局
		/**
		 * Source kind: 1 treats entries as local file paths shown as Fresco thumbnails, and 2
		 * loads them as network URLs through ImagerLoaderUtil with the launcher icon as
		 * placeholder. Any other value sets no image on the row.
		 */
		private int num;

		public GalleryAdapter(Context context, List<String> general,
				int generalpurposeItem, int num) {
			this.mContext = context;
			// Holds the caller's list itself, so changes the caller makes to that list show up in
			// getCount and getItem.
			this.general = general;
			this.resourceId = generalpurposeItem;
			this.num = num;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder pattern: the image view is looked up once per inflated row and reused
			// through the tag on later calls.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.gallery_item_img = (SimpleDraweeView) convertView
						.findViewById(R.id.gallery_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(num == 1){
				File imageFile = new File(String.valueOf(getItem(position)));
				Uri newURI;
				// A missing file falls back to the default image, so the cell is never left blank.
				if(imageFile.exists()){
					newURI = Uri.fromFile(imageFile);
				}else{
					newURI = FileUtils.getUriByResId(R.drawable.default_image);
				}
				DraweeUtils.showThumb(newURI,holder.gallery_item_img);
			}else if(num == 2){
				ImagerLoaderUtil
				.getInstance(
						holder.gallery_item_img.getContext())
				.displayMyImage(
						String.valueOf(getItem(position)),
						holder.gallery_item_img,
						R.drawable.ic_launcher);
			}
			
			return convertView;
		}

		class ViewHolder {
			SimpleDraweeView gallery_item_img;
		}
	}

	/**
	 * Main-looper handler shared by every call of uploadPics, so callbacks run on the UI thread
	 * even when the upload ran on a worker thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static final int SCALE = 5;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap field is recycled only if it was set and not already recycled; gallPics is
		// then emptied and dropped.
		if (upbitmap != null && !upbitmap.isRecycled()) {
			upbitmap.recycle();
		}
		if (cardbitmap != null && !cardbitmap.isRecycled()) {
			cardbitmap.recycle();
		}
		gallPics.clear();
		gallPics = null;
	}

}
