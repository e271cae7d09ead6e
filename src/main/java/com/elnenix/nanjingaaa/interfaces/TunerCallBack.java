package com.elnenix.nanjingaaa.interfaces;

/**
 * TunerFragment 请 SecondActivity 申请录音权限
 */
public interface TunerCallBack {

    void initPermission();
}
