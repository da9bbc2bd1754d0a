/*
 * Lets the user swipe a bill row left or right to remove it through AdisyonAdapter, with dragging
 * turned off, and remembers which ItemTouchHelper is attached to which list.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class AdisyonTouchHelper extends ItemTouchHelper.SimpleCallback{

    private AdisyonAdapter adisyonAdapter;
    private RecyclerView mRecyclerView;
    // One helper watches the bill list at a time; the one attached to it before is taken off first.
    private static ItemTouchHelper attached;
    private static RecyclerView attachedTo;

    public static void attach(ItemTouchHelper helper, RecyclerView recyclerView) {
        // A previous helper is detached only when it sits on the same list; one on another list
        // stays attached and is just forgotten.
        if (attached != null && attachedTo == recyclerView) {
            attached.attachToRecyclerView(null);
        }
        attached = helper;
        attachedTo = recyclerView;
        helper.attachToRecyclerView(recyclerView);
    }

    public AdisyonTouchHelper(AdisyonAdapter adisyonAdapter) {
        // Drag flags of 0 turn moving off, so rows are never reordered.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adisyonAdapter = adisyonAdapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter removes the row, then the whole list is redrawn.
        adisyonAdapter.remove(viewHolder,mRecyclerView);
        adisyonAdapter.notifyDataSetChanged();
    }
}
