/*
 * Callback interface passing an integer type code together with a message string.
 */
package com.meltaria.health.member.inter;

//多功能列表侦听
public interface MoreCallBack {
    void notifyme(int type,String msg);
}
