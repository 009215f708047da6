// Stand-in for the media player library's track groups (shrunk name h.B): a plain type.
package b.b.b.a.h;

public class B {
}
