/*
 * Checks that DownloadUtil saves a full file when the HTTP reply carries no Content-Length. A
 * local HttpServer on a free port serves 5000 bytes using chunked encoding. The test waits until
 * the file at the path DownloadUtil reports reaches that size.
 */
package com.oblatix.petdog.utils;

import com.oblatix.petdog.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

	@Test
	public void aVideoServedWithoutItsLengthIsStillDownloaded() throws Exception {
		byte[] video = new byte[5000];
		// a server that streams the file in chunks, without a Content-Length
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clip.mp4", ex -> {
			// A length of 0 makes HttpServer use chunked transfer encoding, so no Content-Length
			// header is sent.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(video);
			}
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/clip.mp4";
			DownloadUtil.addDownload(url);
			File saved = new File(DownloadUtil.getSavedFilePath(url));
			// Passes only once all 5000 bytes are on disk.
			TestSupport.waitFor(() -> saved.length() == video.length);
		} finally {
			// Stopped in finally so the port is freed even when the wait fails.
			server.stop(0);
		}
	}
}
