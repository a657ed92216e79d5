/*
 * Event payload holding either a single message or a pid and block pair; each constructor fills
 * only its own fields, leaving the others null.
 */
package com.meltaria.health.member.inter;

import java.util.HashMap;

public class EventbusInter {
    private String mMsg;
    private String pid;
    private String block;

    public EventbusInter(String msg) {
        mMsg = msg;

    }

    public EventbusInter(String pid, String block) {
        this.pid = pid;
        this.block = block;


    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * Builds a new map on each call with keys "pid" and "block"; both values are null if the
     * message constructor was used.
     */
    public HashMap<String, String> getblock() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pid", pid);
        hashMap.put("block",block);
        return hashMap;

    }
}
