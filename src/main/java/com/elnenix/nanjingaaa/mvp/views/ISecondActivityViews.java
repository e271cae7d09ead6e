/*
 * Callbacks for a screen that reports load results, shows pricing and toggles an ad.
 */
package com.elnenix.nanjingaaa.mvp.views;

public interface ISecondActivityViews extends BaseView {
    void onLoadSuccess();
    void onLoadFailed();
    void updatePrice(String price, String intervalTime);
    void showAd(boolean isShow);
}
