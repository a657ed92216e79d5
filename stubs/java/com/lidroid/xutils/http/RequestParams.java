/* Stand-in for xUtils 2's RequestParams (not served by any registry): the form body of a request. */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(List<NameValuePair> params) {
		bodyParams.addAll(params);
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}
}
