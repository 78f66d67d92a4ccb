/*
 * After addTo registers it, the helper puts itself as the click listener on each row view as that
 * view attaches, so rows made later or recycled are covered too, and it turns a click into that
 * row's adapter position.
 */
package app.collage.handlers.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item view of a RecyclerView a click handler that passes the item's adapter
 * position on to onItemClickListener.
 */
public class ItemClickHelper implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {

    public final RecyclerView recyclerView;
    public ItemClickListener onItemClickListener;

    public ItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ItemClickHelper addTo(RecyclerView recyclerView) {
        ItemClickHelper helper = new ItemClickHelper(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(helper);
        return helper;
    }

    @Override
    public void onClick(View view) {
        // onItemClickListener has to be set before the first click; for a view no longer bound to
        // an item, getChildAdapterPosition gives RecyclerView.NO_POSITION, which is -1.
        onItemClickListener.onItemClicked(recyclerView.getChildAdapterPosition(view));
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    /**
     * Nothing is undone on detach; the view is given this listener again the next time it
     * attaches.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
