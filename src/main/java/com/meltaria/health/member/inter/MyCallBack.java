/*
 * Single-method listener receiving one message string, so a lambda can implement it.
 */
package com.meltaria.health.member.inter;

//商铺图标显示开启关闭
public interface MyCallBack {
    void notifyme(String msg);
}
