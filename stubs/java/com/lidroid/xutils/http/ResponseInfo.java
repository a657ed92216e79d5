/* Stand-in for xUtils 2's ResponseInfo (not served by any registry): the reply body. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;
}
