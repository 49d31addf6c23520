package com.peldelia.mobile.client.utilsmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import b.c.a.a_2;
import b.c.a.i;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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
		new Random().nextBytes(body);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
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

	/** Downloads path into a new file as an app would, idling the main looper until the listener answers. */
	private File download(String path) throws Exception {
		File file = new File(folder.getRoot(), "download.bin");
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		DownloadUtil.downloadFile(RuntimeEnvironment.getApplication(), url, file.getPath(), new i() {
			@Override
			public void completed(a_2 task) {
				answers.add("completed");
			}

			@Override
			public void error(a_2 task, Throwable e) {
				answers.add(e);
			}
		});
		for (int n = 0; n < 200 && answers.isEmpty(); n++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	@Test
	public void downloadWritesTheServedBytesAndCompletesOnce() throws Exception {
		File file = download("/file");
		assertEquals(1, answers.size());
		assertEquals("completed", answers.get(0));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void notFoundCallsErrorAndNotCompleted() throws Exception {
		download("/missing");
		assertEquals(1, answers.size());
		assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("404"));
	}
}
