package com.mobile.cloudcubic.event;

import com.mobile.cloudcubic.mine.PrizeExchangeActivity;

/**
 * 我的奖品：与“我的”中的我的奖品同一页（PrizeExchangeActivity，同标题，不读附加参数）。
 */
public class PrizeActivity extends PrizeExchangeActivity {
}
