/*
 * Holds two static int constants, 1 and 2, used as distinct type codes.
 */
package com.meltaria.health.member.util;

//判断多功能图标
public class MoreCallBackParmas {
    public static final int CASHCOUPOU = 1;
    public static final int ADDRS = 2;

}
