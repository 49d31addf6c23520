// Stand-in for an outside download library's entry point (obfuscated as b.c.a.q), written from
// its caller DownloadUtil.
package b.c.a;

import android.content.Context;

public class q {
	private static q instance;

	/** Sets up the library; call before e(). */
	public static void a(Context context) {
		instance = new q();
	}

	public static q e() {
		return instance;
	}

	/** A new download task for url. */
	public a_2 a(String url) {
		return new a_2(url);
	}
}
