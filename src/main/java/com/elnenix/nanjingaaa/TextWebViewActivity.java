package com.elnenix.nanjingaaa;

/**
 * 隐私政策（type 0）和用户协议（type 1）：地址和标题由 intent 传入，与 YinSiActivity 相同。
 */
public class TextWebViewActivity extends YinSiActivity {
}
