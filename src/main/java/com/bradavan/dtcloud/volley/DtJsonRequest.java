/*
 * Sends a Volley request whose body is UTF-8 form-encoded parameters and turns the reply body into
 * a JSONObject. The constructor picks the HTTP method from whether a parameter map is given.
 * Volley then reads getParams, getParamsEncoding and getBodyContentType to build a POST body. It
 * calls parseNetworkResponse off the main thread and hands a successful result to deliverResponse.
 */
package com.bradavan.dtcloud.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DtJsonRequest extends Request<JSONObject> {

	private static final String PROTOCOL_CHARSET = "utf-8";

	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);

	private Map<String, String> mParamsMap;

	private Response.Listener<JSONObject> mListener;

	public DtJsonRequest(String url, Map<String, String> paramsMap, Response.Listener<JSONObject> listener,Response.ErrorListener errorListener) {
		// A null map makes a GET with no body. Any non-null map makes a POST, even an empty one.
		super(paramsMap == null ? Method.GET : Method.POST, url, errorListener);
		mListener = listener;
		mParamsMap = paramsMap;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// With no success listener the parsed object is silently dropped; errors still go to the
		// errorListener given to super.
		if (mListener != null) {
            mListener.onResponse(response);
        }
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParamsMap;
	}

	@Override
	protected String getParamsEncoding() {
		return PROTOCOL_CHARSET;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result = null;
		try {
			// The bytes are decoded with the charset named in the Content-Type header, or Volley's
			// default when the header names none.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			// A body that is not a JSON object raises JSONException, which becomes a ParseError
			// below. The cache entry comes from the response headers.
			result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je){
			result= Response.error(new ParseError(je));
		}

		return result;
	}

}
