// Stand-in for an outside download library's task (obfuscated as b.c.a.a_2): downloads a url to a
// file on a background thread and answers its listener on the main thread.
package b.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
	private final String url;
	private String path;
	private i listener;

	a_2(String url) {
		this.url = url;
	}

	/** Sets the file to write. */
	public void b(String path) {
		this.path = path;
	}

	public void a(i listener) {
		this.listener = listener;
	}

	public void start() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				IOException failure = null;
				try {
					download();
				} catch (IOException e) {
					failure = e;
				}
				final IOException error = failure;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (error == null) {
							listener.completed(a_2.this);
						} else {
							listener.error(a_2.this, error);
						}
					}
				});
			}
		}).start();
	}

	private void download() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
		} finally {
			connection.disconnect();
		}
	}
}
