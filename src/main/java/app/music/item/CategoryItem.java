/*
 * A category with an id, a name and an image url, all fixed at construction. The constructor's cid
 * parameter becomes id.
 */
package app.music.item;

public class CategoryItem {

    private final String id, name, image;

    public CategoryItem(String cid, String name, String image) {
        this.id = cid;
        this.name = name;
        this.image = image;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
}
