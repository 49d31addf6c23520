/*
 * Serves 100,000 random bytes from a local HTTP server at /file. It downloads them with
 * DownloadUtil.downloadFile into a temporary folder and expects exactly one completed callback and
 * a file identical to the served body. The download runs through FileDownloader's service, so the
 * test binds that service in-process and advances both real time and the main looper until the
 * listener answers.
 */
package com.peldelia.mobile.client.utilsmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] body = new byte[100_000];
	private final List<Object> answers = new ArrayList<Object>();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Random on every run, so matching bytes can only come from this download, not from an old
		// file or a constant pattern.
		new Random().nextBytes(body);
		// Port 0 lets the system pick a free port; the download URL reads the chosen port back
		// from the server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			// Declares the exact length, so the client knows the total size before reading the
			// body.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadWritesTheServedBytesAndCompletesOnce() throws Exception {
		// The host's part: Android binds FileDownloader's service for the app; Robolectric binds what it is given.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
		// Robolectric doesn't start services for bindService by itself, so the service's component
		// is mapped to the binder of a service instance created here.
		shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
				Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent));

		File file = new File(folder.getRoot(), "download.bin");
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
		DownloadUtil.downloadFile(app, url, file.getPath(), new FileDownloadListener() {
			@Override
			protected void completed(BaseDownloadTask task) {
				answers.add("completed");
			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				answers.add(e);
			}

			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			}

			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			}

			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			}

			@Override
			protected void warn(BaseDownloadTask task) {
			}
		});
		// FileDownloader answers through delayed main-thread messages, so the main looper's clock moves too.
		for (int n = 0; n < 200 && answers.isEmpty(); n++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// One more wait after the first callback gives a second completed or error call time to
		// arrive, so the size check catches duplicates.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(1, answers.size());
		assertEquals("completed", answers.get(0));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}
}
