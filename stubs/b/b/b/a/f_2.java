// Stand-in for the media player library's playback error (shrunk name f_2).
package b.b.b.a;

public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}
