/*
 * Public class with one instance method whose body is empty.
 */
package com.meltaria.health.member.util;

public class Aa {
    public void aaaa() {

    }

}
