// Stand-in for the media player library's timeline (shrunk name I): a plain type.
package b.b.b.a;

public class I {
}
