// Stand-in for the support library's Loader: it holds the framework loader that does the work.
package android.support.v4.content;

public class Loader {
    public final android.content.Loader loader;

    protected Loader(android.content.Loader loader) { this.loader = loader; }
}
