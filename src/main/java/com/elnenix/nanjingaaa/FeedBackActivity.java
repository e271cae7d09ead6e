/*
 * Opens the feedback web page; the address and title extras are put into the launching intent
 * before super.onCreate runs, because the shared web screen reads them there.
 */
package com.elnenix.nanjingaaa;

import android.os.Bundle;

import com.elnenix.nanjingaaa.constant.Constant;

/**
 * 意见反馈页面。
 */
public class FeedBackActivity extends YinSiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Constant.feedBackUrl);
        getIntent().putExtra("title", "意见反馈");
        super.onCreate(savedInstanceState);
    }
}
