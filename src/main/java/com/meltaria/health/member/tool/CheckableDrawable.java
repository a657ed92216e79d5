/*
 * Declares a public class with no fields or methods of its own.
 */
package com.meltaria.health.member.tool;

public class CheckableDrawable {

}
