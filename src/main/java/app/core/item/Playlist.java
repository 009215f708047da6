package app.core.item;

import java.io.Serializable;

/** A saved playlist; passed to its detail screen as a Serializable argument. */
public class Playlist implements Serializable {

    /**
     * Kept fixed so a Playlist stored as an argument still deserializes after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private final String id, name;

    public Playlist(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
}
