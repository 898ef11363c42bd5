/*
 * Runs a daily red-packet grab screen. It sizes the background and prize views as fractions of the
 * screen, counts down to the next grab time, sends a grab request when the button is tapped, and
 * shows either the amount won or an empty-packet picture from the response. getdata supplies the
 * countdown length: it reads a web server's Date header on a background task, works out the
 * seconds to the next noon or 18:00, and hands the result to an ICallBack on the main thread.
 * TimeCount shows the time left and sets downfinish when it ends, and the next grab response then
 * starts a new countdown. redtype, taken from the launch bundle, picks the grab and record
 * endpoints.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.util.Calendar;

/**
 * 每日红包
 */

public class RedActivity extends BaseActivity implements View.OnClickListener {

    private Button my_prize, my_record, immediately_btn, reimmediately_btn;
    private TextView tipone, time_red, bigprizenum_tx, smallprizenum_tx;
    private String titletext, tiptwo;
    /**
     * Current countdown; it is replaced whenever a new server time arrives and is cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private LinearLayout redpack_linear, redchou_linear;
    private RelativeLayout prizetips_rela;
    private ImageView redprize_img;

    /**
     * Activity type taken from the launch bundle's "id"; 18 is kept when no bundle is passed and
     * selects the daily endpoints, while any other value is sent as activeId.
     */
    private int redtype = 18;
    private Boolean sumbittype = true;
    private Boolean downfinish = false;//读秒完成后重新读秒
    private Boolean ispush = false;

    /**
     * Request code of the grab request; onSuccess does not branch on it.
     */
    private final int RED_CODE = 291;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so that no further tick writes to time_red after the screen
        // is gone.
        if (time != null) {
            time.cancel();
        }
        Utils.ImageViewRecycle(new ImageView[]{redprize_img});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // Without the bundle, the title and first tip stay as laid out and tiptwo stays null, so
        // each tick shows hours, minutes and seconds.
        if (data != null) {
            redtype = data.getInt("id");
            titletext = data.getString("title");
            tipone = (TextView) findViewById(R.id.tipone);
            tipone.setText(data.getString("tipone"));
            tiptwo = data.getString("tipone");
            setTitleContent(titletext);
        }
        my_prize = (Button) findViewById(R.id.my_prize);
        my_record = (Button) findViewById(R.id.my_record);
        immediately_btn = (Button) findViewById(R.id.immediately_btn);
        time_red = (TextView) findViewById(R.id.time_red);
        redpack_linear = (LinearLayout) findViewById(R.id.event_red_linear);
        redchou_linear = (LinearLayout) findViewById(R.id.redchou_linear);
        prizetips_rela = (RelativeLayout) findViewById(R.id.prizetips_rela);
        redprize_img = (ImageView) findViewById(R.id.redprize_img);
        bigprizenum_tx = (TextView) findViewById(R.id.bigprizenum_tx);
        smallprizenum_tx = (TextView) findViewById(R.id.smallprizenum_tx);
        reimmediately_btn = (Button) findViewById(R.id.reimmediately_btn);
        reimmediately_btn.setOnClickListener(this);

        // Display width and height in pixels; the red-packet background is stretched to exactly
        // this size, and the margins below are fractions of it.
        WindowManager dm = getWindowManager();
        int m_dispWidth = dm.getDefaultDisplay().getWidth();
        int m_dispHeight = dm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams relapara = (RelativeLayout.LayoutParams) redpack_linear.getLayoutParams();
        relapara.width = m_dispWidth;
        relapara.height = m_dispHeight;
        redpack_linear.setLayoutParams(relapara);
        BitmapDrawable bd = new BitmapDrawable(Utils.readBitMap(this, R.drawable.redpacket));
        redpack_linear.setBackgroundDrawable(bd);

        setLoadingDiaLog(true);

        // Adding 0.5f before the int cast rounds to the nearest pixel, e.g. a 1920-pixel height
        // gives 1036.8 + 0.5 = 1037.3, so the top margin is 1037 pixels.
        int martop = (int) (m_dispHeight * 0.54f + 0.5f);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, martop, 0, 0);
        redchou_linear.setLayoutParams(Params);

        //奖品文字
        RelativeLayout.LayoutParams bigprizeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bigprizeParams.setMargins(0, (int) (m_dispHeight * 0.285f + 0.5f), 0, 0);
        bigprizenum_tx.setLayoutParams(bigprizeParams);

        DynamicView.dynamicMarginRela(Utils.getUISize(RedActivity.this, 0.483d), Utils.getUISize(RedActivity.this, 0.9d), 0, 0, smallprizenum_tx);
        DynamicView.dynamicSizeRela(Utils.getUISize(RedActivity.this, 0.29d), RelativeLayout.LayoutParams.WRAP_CONTENT, smallprizenum_tx);

        //随机感谢按钮
        RelativeLayout.LayoutParams reimmeprizeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 30% of the width and the top margin 64% of the height; on a 1080 ×
        // 1920 display that is 324 and 1229 pixels.
        reimmeprizeParams.setMargins((int) (m_dispWidth * 0.3f + 0.5f), (int) (m_dispHeight * 0.64f + 0.5f), 0, 0);
        reimmediately_btn.setLayoutParams(reimmeprizeParams);

        // getLayoutParams returns the params just set, so this only swaps the wrap-content size
        // for 41% by 12% of the width, e.g. 443 × 130 on a 1080-wide display.
        RelativeLayout.LayoutParams reimmepara = (RelativeLayout.LayoutParams) reimmediately_btn.getLayoutParams();
        reimmepara.width = (int) (m_dispWidth * 0.41f + 0.5f);
        reimmepara.height = (int) (m_dispWidth * 0.12f + 0.5f);
        reimmediately_btn.setLayoutParams(reimmepara);


        // The loading dialog shown earlier stays up until the server time arrives or the request
        // fails.
        getdata(new ICallBack() {
            @Override
            public void onSuccess(String bm) {
                // bm holds whole seconds, at most 64800 (18 hours), so the product of 64,800,000
                // ms still fits in an int before it widens to long.
                time = new TimeCount(Integer.valueOf(bm) * 1000, 1000);
                time.start();
                setLoadingDiaLog(false);
            }

            @Override
            public void onFailed(String error) {
                setLoadingDiaLog(false);
                // As after a finished countdown, the next grab asks for the time again.
                downfinish = true;
            }
        });


        setOperationContent("规则");
        my_prize.setOnClickListener(this);
        my_record.setOnClickListener(this);
        immediately_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_prize://我的红包
            {
                // For a user who is not logged in, Utils.loginError is set and the login screen
                // opens instead of the prize list.
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    Intent intent = new Intent(RedActivity.this, DecorateLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent(RedActivity.this, PrizeActivity.class);
                    startActivity(intent2);
                }
            }
            break;
            case R.id.my_record://中奖记录
            {
                Intent intent3 = new Intent();
                Bundle data = new Bundle();
                // Only types 18 and 11 put a url into the bundle, and type 11 also carries its id
                // as activeId.
                if (redtype == 18) {
                    data.putString("url", "/mobileHandle/active/everyredpack.ashx?action=record");
                } else if (redtype == 11) {
                    data.putString("url", "/mobileHandle/active/myprize.ashx?action=activeRedpackPrize&activeId=" + redtype);
                }
                intent3.putExtra("data", data);
                intent3.setClass(this, RecordActivity.class);
                startActivity(intent3);
            }
            break;
            case R.id.immediately_btn://马上抢
            {
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    Intent intent = new Intent(RedActivity.this, DecorateLoginActivity.class);
                    startActivity(intent);
                } else {
                    // A second tap while a grab request is pending does nothing, because the flag
                    // stays false until onSuccess or onFailure sets it back.
                    if (sumbittype) {
                        sumbittype = false;
                        setLoadingDiaLog(true);
                        if (redtype == 18) {
                            _Volley().volleyRequest_GET("/mobileHandle/active/everyredpack.ashx?action=rush", RED_CODE, this);
                        } else {
                            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=rush&activeId=" + redtype, RED_CODE, this);
                        }
                    }
                }
            }
            break;
            case R.id.reimmediately_btn://随机感谢
                // Closing the prize card only hides it; the next grab result makes it visible
                // again.
                prizetips_rela.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_dailyred_main);
    }

    @Override
    protected String setTitleString() {
        return "每日红包";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Re-enabled before the status is looked at, so a rejected grab can be tried again.
        sumbittype = true;
        // downfinish is set when a countdown ends or the time could not be read. The first grab
        // response after that starts one new countdown and then clears the flag.
        if (downfinish) {
            downfinish = false;
            getdata(new ICallBack() {
                @Override
                public void onSuccess(String bm) {
                    // The loading dialog was already hidden above, so this callback only starts
                    // the new timer.
                    time = new TimeCount(Integer.valueOf(bm) * 1000, 1000);
                    time.start();
                }

                @Override
                public void onFailed(String error) {
                    downfinish = true;
                }
            });
        }
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Status is compared as the string "200"; any other value shows the server msg in a dialog
        // and leaves the prize card as it was.
        if (josnobj.getString("status").equals("200")) {
            String money = josnobj.getString("money");
            // A money value of "0" shows the red2 picture with both amount texts hidden; any other
            // value shows red1 and writes the value into both texts.
            if (money.equals("0")) {
                prizetips_rela.setVisibility(View.VISIBLE);
                redprize_img.setImageBitmap(Utils.readBitMap(this, R.drawable.red2));
                bigprizenum_tx.setVisibility(View.GONE);
                smallprizenum_tx.setVisibility(View.GONE);
            } else {
                prizetips_rela.setVisibility(View.VISIBLE);
                redprize_img.setImageBitmap(Utils.readBitMap(this, R.drawable.red1));
                bigprizenum_tx.setVisibility(View.VISIBLE);
                smallprizenum_tx.setVisibility(View.VISIBLE);
                bigprizenum_tx.setText("" + money);
                smallprizenum_tx.setText("" + money);
            }
        } else {
            DialogBox.alertUser(this, "每日红包", josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Only the flag is restored on failure; no message is shown, and downfinish is left for
        // the next successful grab response.
        sumbittype = true;
    }

    /**
     * time_red stays unclickable while the timer ticks and becomes clickable only when it
     * finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            time_red.setText("抢红包已经开始，快抢红包吧！");
            time_red.setClickable(true);
            downfinish = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            time_red.setClickable(false);
            // When tiptwo is set, a fixed message replaces the time left on every tick.
            if (tiptwo != null) {
                time_red.setText("红包总数总共10万");
            } else {
                // E.g. 9,000,000 ms left gives 2 hours, 150 - 120 = 30 minutes and 9000 - 9000 = 0
                // seconds, shown as 2时30分0秒.
                time_red.setText("距离抢红包的时间:" + millisUntilFinished / 1000 / 60 / 60 + "时" + (millisUntilFinished / 1000 / 60 - millisUntilFinished / 1000 / 60 / 60 * 60) + "分" + (millisUntilFinished / 1000 - millisUntilFinished / 1000 / 60 * 60) + "秒");
            }
        }
    }

    public void getdata(final ICallBack call) {
        // 获取网站服务器时间
        new AsyncTask<Void, Void, String>() {
            // Seconds until the next grab time; it stays 0 if no branch matches, though the three
            // ranges below together cover hours 0 to 23.
            int thetime = 0;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // uc.getDate gives the response's Date header in epoch milliseconds, or 0 when
                    // the response has none.
                    URL url = new URL("http://time.app.example/");// 取得资源对象
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.connect(); // 发出连接
                    long ld = uc.getDate(); // 取得网站日期时间
                    Date date = new Date(ld);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Hour, minute and second are read in the device's default time zone, so the
                    // boundaries below are local times.
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);

                    if ((hour > 12 && hour < 18) || hour == 12) {//12-17:59:59之间

                        // Seconds to 18:00, e.g. 15:30:00 gives 21600 - (3 × 60 + 30) × 60 = 21600
                        // - 12600 = 9000.
                        thetime = 3600 * 6 - (((hour - 12) * 60 + minute) * 60 + second);
                    } else if ((hour > 0 && hour < 12) || hour == 0) {//0-11:59:59之间

                        // Seconds to noon, e.g. 09:00:00 gives 43200 - 32400 = 10800.
                        thetime = 3600 * 12 - (((hour + 0) * 60 + minute) * 60 + second);
                    } else if ((hour > 18 && hour < 24) || hour == 18) {//18-23:59:59之间

                        // Counts 18 hours from 18:00, which is noon the next day, e.g. 20:00:00
                        // gives 64800 - 7200 = 57600.
                        thetime = 3600 * 18 - (((hour - 18) * 60 + minute) * 60 + second);
                    }

                    // 如果恰好是12点或18点的话 就不读秒
                    if ((hour == 12 && minute == 0) || (minute == 0 && hour == 18)) {
                        // Throughout the minutes 12:00 and 18:00 a zero countdown is returned, so
                        // TimeCount finishes at once and the grab-open message shows.
                        thetime = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // On an IOException null is returned and onFailed is called.
                return String.valueOf(thetime);
            }

            @Override
            protected void onPostExecute(String bm) {
                // onPostExecute runs on the main thread, so both callbacks may touch views and the
                // timer.
                if (bm == null) {
                    call.onFailed(null);
                } else {
                    call.onSuccess(bm);
                }
            }

        }.execute();


    }

    /**
     * Result channel for getdata: onSuccess receives the countdown length in seconds as text, and
     * onFailed receives null.
     */
    public interface ICallBack {
        void onSuccess(String result);

        void onFailed(String error);
    }


}
