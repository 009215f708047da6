// Stand-in for the media player library's track selections (shrunk name j.j): a plain type.
package b.b.b.a.j;

public class j {
}
