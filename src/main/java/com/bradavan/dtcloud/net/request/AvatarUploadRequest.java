/*
 * Uploads the avatar file as a multipart form to new/user/set_avatar: the signed text parameters
 * become form parts, followed by the file as the avatar part. send checks the file before queuing,
 * and createRequest replaces the base request with one whose body is built here.
 */
package com.bradavan.dtcloud.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.volley.DtJsonRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 上传头像：multipart，文本字段加文件字段 avatar
 */
public class AvatarUploadRequest extends BaseRequest
{
	private static final String BOUNDARY = "----DtCloudAvatarBoundary";
	private String uid;
	private String token;
	private String filePath;
	/**
	 * Kept here as well as in the base class, because createRequest builds its own request and
	 * needs the listeners directly.
	 */
	private Response.Listener<JSONObject> listener;
	private Response.ErrorListener errorListener;

	public AvatarUploadRequest(String uid, String token, String filePath)
	{
		this.uid = uid;
		this.token = token;
		this.filePath = filePath;
	}

	@Override
	protected String getUrl()
	{
		return getBaseUrl() + "new/user/set_avatar";
	}

	@Override
	protected Map<String, String> buildParams()
	{
		Map<String, String> paramsMap = getCommonParams();
		paramsMap.put("uid", uid);
		paramsMap.put("token", token);
		// The signature covers only the text fields; the file bytes are not part of it.
		paramsMap.put("sign", getSign(paramsMap));
		return paramsMap;
	}

	@Override
	public void setListener(Response.Listener<JSONObject> listener)
	{
		super.setListener(listener);
		this.listener = listener;
	}

	@Override
	public void setErrorListener(Response.ErrorListener errorListener)
	{
		super.setErrorListener(errorListener);
		this.errorListener = errorListener;
	}

	@Override
	public void send()
	{
		if (filePath == null || !new File(filePath).isFile())
		{
			// A null path or a path that is not a regular file is reported at once to the error
			// listener and nothing is queued; with no error listener this is silent.
			if (errorListener != null) errorListener.onErrorResponse(new VolleyError("File Not Found"));
			return;
		}
		super.send();
	}

	@Override
	protected Request<JSONObject> createRequest()
	{
		// Parameters, including rtime and sign, are fixed when the request is created.
		final Map<String, String> params = buildParams();
		return new DtJsonRequest(getUrl(), params, listener, errorListener)
		{
			@Override
			public String getBodyContentType()
			{
				return "multipart/form-data; boundary=" + BOUNDARY;
			}

			@Override
			public byte[] getBody() throws AuthFailureError
			{
				try
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					for (Map.Entry<String, String> e : params.entrySet())
					{
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
					File file = new File(filePath);
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					FileInputStream in = new FileInputStream(file);
					byte[] buf = new byte[4096];
					// read returns -1 at end of file, which ends the loop; the whole file is
					// buffered in memory.
					for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
					in.close();
					out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					return out.toByteArray();
				}
				catch (IOException e)
				{
					// getBody may only throw AuthFailureError, so read failures, such as a file
					// removed after send checked it, are wrapped in one.
					throw new AuthFailureError(e.toString());
				}
			}
		};
	}
}
