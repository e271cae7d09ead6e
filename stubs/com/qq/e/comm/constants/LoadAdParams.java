/*
 * Stand-in for the Tencent ad SDK (GDT, com.qq.e): never has an ad.
 * Extra data sent with an ad request.
 */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    private Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
