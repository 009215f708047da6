// Stand-in for the media player library's playback parameters (shrunk name x): a plain type.
package b.b.b.a;

public class x {
}
