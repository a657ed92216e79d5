/*
 * Static string validators: all but the email check match the whole input against a fixed pattern,
 * while the email check only looks for an @ character.
 */
package com.meltaria.health.member.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description：  正则表达式工具类
 */
public class RegexpUtils {
    //手机号验证
    public static boolean isMobileNO(String mobiles) {
        // matches() requires the entire string to fit: a 1, then one of 3, 4, 5, 7, 8 or 9, then
        // nine digits, for eleven digits in all.
        Pattern p = Pattern.compile("[1][345789]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //电子邮件格式验证
    public static boolean isEmail(String email) {
        return email.contains("@");
    }

    public static boolean isname(String name) {
        // A letter, then 5 to 9 letters, digits or underscores, so 6 to 10 characters in total.
        Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{5,9}");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    public static boolean ispassword(String password) {
        // Allows 6 to 16 ASCII letters or digits; any other symbol fails.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean isv(String code) {
        Pattern p = Pattern.compile("^\\d{6}$");
        Matcher m = p.matcher(code);
        return m.matches();
    }
}
