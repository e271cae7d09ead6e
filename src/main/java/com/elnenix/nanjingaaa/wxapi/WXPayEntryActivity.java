package com.elnenix.nanjingaaa.wxapi;

/**
 * WeChat sends payment results here; handling is the same as for login results.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
