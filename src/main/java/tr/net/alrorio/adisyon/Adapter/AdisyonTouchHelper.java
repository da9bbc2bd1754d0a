package tr.net.alrorio.adisyon.Adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class AdisyonTouchHelper extends ItemTouchHelper.SimpleCallback{

    private AdisyonAdapter adisyonAdapter;
    private RecyclerView mRecyclerView;

    public AdisyonTouchHelper(AdisyonAdapter adisyonAdapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adisyonAdapter = adisyonAdapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adisyonAdapter.remove(viewHolder,mRecyclerView);
        adisyonAdapter.notifyDataSetChanged();
    }
}
