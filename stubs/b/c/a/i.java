// Stand-in for an outside download library's listener (obfuscated as b.c.a.i).
package b.c.a;

public abstract class i {
	public abstract void completed(a_2 task);

	public abstract void error(a_2 task, Throwable e);
}
