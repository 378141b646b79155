/*
 * Uploads one local file as a multipart POST field named "file" to BaseProtocol.PATH_UPLOAD and
 * returns the file name the server gives back. Unlike the other calls, it does its own HTTP work,
 * with a new client on each call, and returns null on any failure. Its finally block shuts the
 * client's connection manager down, whatever the outcome.
 */
package com.oblatix.petdog.protocol.impl;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
     * 文件上传
     */
public class Pro16FileUpload{
	
	/**
	 * 执行上传文件的过程，成功时返回服务端的文件名，否则返回null
	 */
	public static String doUpload(String filepath) {
		HttpClient httpClient = null;
		String filename=null;
		try {
			// No existence check is made here; a missing file fails during the upload and ends in
			// the catch, returning null.
			File file=new File(filepath);
			// A new client is built for each call with NetworkUtil's settings; finally releases it
			// even when execute throws.
			httpClient = new DefaultHttpClient(NetworkUtil.getHttpParams());
			HttpPost post=new HttpPost(BaseProtocol.PATH_UPLOAD);
			FileBody fileBody=new FileBody(file);
			MultipartEntity entity=new MultipartEntity();
			entity.addPart("file",fileBody);
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);
			// Any status other than 200 leaves filename null without reading the body.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity responseEntity = response.getEntity();
				String strResult = EntityUtils.toString(responseEntity);
				JSONObject jsonObj=new JSONObject(strResult);
				// A code of 0 means success. optInt falls back to -1, so a missing or non-integer
				// code counts as failure.
				int code=jsonObj.optInt("code", -1);
				if (code==0) {
					// Even with code 0, a missing filename key leaves the result null through the
					// fallback.
					filename=jsonObj.optString("filename", null);
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed, so the caller learns of a failure only through the null
			// return.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// Guards the case where the client constructor itself threw, leaving httpClient null.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return filename;
	}
}
