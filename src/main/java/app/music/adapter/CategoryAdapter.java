/*
 * Lists CategoryItem entries as rows of image and name, loading each image through
 * TrackAdapter.loadImage, so a null or blank url shows the app icon. Unlike ArtistAdapter there is
 * no id lookup here, so a click handler has to read ids from its own copy of the category list.
 */
package app.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalbeVo.laguanime.R;

import java.util.ArrayList;

import app.music.item.CategoryItem;

/** Category cells: image and name. Clicks come through RecyclerItemClickSupport. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    private final Context context;
    /**
     * Held by reference, so changes show only after a notify call.
     */
    private final ArrayList<CategoryItem> categories;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageView_category);
            name = (TextView) v.findViewById(R.id.textView_category_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CategoryItem category = categories.get(position);
        holder.name.setText(category.getName());
        // Same icon fallback and placeholder as the song rows, since loadImage is shared.
        TrackAdapter.loadImage(context, category.getImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
