/*
 * Contract every view exposes so a presenter can obtain an Android Context.
 */
package com.elnenix.nanjingaaa.mvp.views;

import android.content.Context;

public interface BaseView {
    /**
     * 获取上下文
     */
    Context getViewContext();
}
