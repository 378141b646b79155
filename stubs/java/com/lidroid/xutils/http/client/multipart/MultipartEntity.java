// Stand-in for the xUtils multipart MultipartEntity: httpmime's MultipartEntity, which builds the
// multipart/form-data body.
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
