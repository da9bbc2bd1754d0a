/*
 * Drives one level of a menu grid in a RecyclerView, listing the Get_Group3 entries first and the
 * Get_Stok entries after them, all in the recyclermenuler card layout. Tapping a group card stores
 * its id and name in SaveSetting, queries Database for the next level's Get_Group4 and Get_Stok
 * lists, and swaps Tab_Menu.rvMenu over to a Group4Adapter. Tapping a stock card builds a
 * Get_Adisyon from the two spinner selections, appends it to SaveSetting.adisyonList, rebuilds the
 * Tab_Adisyon list and recomputes its totals. All shared state lives in static fields of
 * SaveSetting, Tab_Menu, Tab_Adisyon and Activity_Siparis, so those screens must exist before this
 * adapter is used. Long clicks reach the listeners but are ignored.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Database.Get_Group3;
import tr.net.alrorio.adisyon.Database.Get_Group4;
import tr.net.alrorio.adisyon.Database.Get_Stok;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Group3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Each holder constructor overwrites these, so they only ever point at the most recently
     * created card of each kind.
     */
    View stokView, groupView;
    /**
     * Both are built in onCreateViewHolder with the same date-and-time pattern, so an entry's date
     * and time fields get the same full timestamp text.
     */
    DateFormat dfTarih, dfSaat;
    LayoutInflater inflater;
    Database database;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    final int VIEW_TYPE_Group = 0;
    final int VIEW_TYPE_Stok = 1;
    ArrayList<Get_Group4> grup4List;
    ArrayList<Get_Group3> group3List;
    ArrayList<Get_Stok> stokList;
    /**
     * Cached list sizes, refreshed in getItemCount and onCreateViewHolder; group3Listsize is the
     * offset that turns an adapter position into a stokList index.
     */
    int stokListSize = 0;
    int group3Listsize = 0;

    /**
     * Keeps the given lists by reference; stokList is later reassigned by Group3tikla.
     */
    public Group3Adapter(Context context, ArrayList<Get_Group3> group3List, ArrayList<Get_Stok> stokList) {
        this.context = context;
        this.group3List = group3List;
        this.stokList = stokList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Database and both formatters are recreated on every holder creation. Group3tikla and
        // Stoktikla depend on them, and clicks can only come from created holders, so they are set
        // by then.
        database = new Database(context);
        dfTarih = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        dfSaat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        // Re-enables the two Tab_Menu controls whenever this level builds a card.
        Tab_Menu.ustgrup.setEnabled(true);
        Tab_Menu.birincigrup.setEnabled(true);
        group3Listsize = group3List.size();
        stokListSize = stokList.size();
        // Both types inflate the same layout; only the holder class and the card color set in
        // onBindViewHolder differ.
        if (viewType == VIEW_TYPE_Group) {
            groupView = inflater.inflate(R.layout.recyclermenuler, viewGroup, false);
            return new GroupHolder(groupView);
        } else if (viewType == VIEW_TYPE_Stok) {
            stokView = inflater.inflate(R.layout.recyclermenuler, viewGroup, false);
            return new StokHolder(stokView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof GroupHolder) {
            GroupHolder holder = (GroupHolder) viewHolder;
            // The listener gets the adapter position at click time rather than the bound position,
            // so it follows items that have shifted since binding.
            holder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int position, boolean isLongClick) {
                    if (!isLongClick) {
                        Group3tikla(position);
                    }
                }
            });
            holder.txtmenuad.setText(group3List.get(position).getA_adi());
            holder.cvGroup.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gruprenk));
        }

        if (viewHolder instanceof Group3Adapter.StokHolder) {
            StokHolder holder = (StokHolder) viewHolder;
            holder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int position, boolean isLongClick) {
                    if (!isLongClick) {
                        // Stock cards sit after all group cards, so the group count is subtracted:
                        // with 3 groups, position 4 maps to stokList index 1.
                        Stoktikla(position - group3Listsize);
                    }
                }
            });
            holder.cvStok.setCardBackgroundColor(ContextCompat.getColor(context, R.color.stokrenk));
            holder.txtmenuad.setText(stokList.get(position - group3Listsize).getA_adi());
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count before binding, so refreshing the sizes here keeps the
        // offset used by the stock listener current.
        group3Listsize = group3List.size();
        stokListSize = stokList.size();
        return group3Listsize + stokListSize;
    }

    /**
     * Opens the next menu level for the tapped group and replaces the adapter of the shared menu
     * grid.
     */
    private void Group3tikla(int position) {
        SaveSetting.ucuncudegerID = group3List.get(position).getA_id();
        SaveSetting.UcuncuDegerTEXT = group3List.get(position).getA_adi();

        // Shows the chosen path as the three stored names joined by slashes, e.g. A/B/C.
        Tab_Menu.txtyol.setText(SaveSetting.BirinciDegerTEXT + "/" + SaveSetting.IkinciDegerTEXT + "/" + SaveSetting.UcuncuDegerTEXT);

        // Both queries filter by all three chosen levels, the group query by id and the stock
        // query by name with an empty fourth name; SaveSetting.MenuSiralamasi is passed through to
        // both.
        grup4List = database.Get_Group4(SaveSetting.birincidegerID, SaveSetting.ikincidegerID, SaveSetting.ucuncudegerID, SaveSetting.MenuSiralamasi);
        // Reassigns this adapter's stokList field; that same list is handed to the new
        // Group4Adapter.
        stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, SaveSetting.UcuncuDegerTEXT, "", SaveSetting.MenuSiralamasi);

        Group4Adapter Group4Adapter = new Group4Adapter(context, grup4List, stokList);
        Tab_Menu.rvMenu.setAdapter(Group4Adapter);
        // The column count comes from SaveSetting.urunboyut.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SaveSetting.urunboyut);
        Tab_Menu.rvMenu.setLayoutManager(gridLayoutManager);
        // Records 4 in SaveSetting.suankideger, matching the Group4Adapter now shown.
        SaveSetting.suankideger = 4;
        Tab_Menu.txtsiparisalindi.setText("");

        // Resets the quantity spinner to its first entry and the portion spinner to its second,
        // the same reset Stoktikla does after adding an item.
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);

    }

    /**
     * Adds the tapped stock item as a new open entry, then refreshes the entry list, totals,
     * confirmation text and tab label.
     */
    private void Stoktikla(int position) {
        Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);
        // Both spinners must hold numeric text, or parseInt and parseFloat throw
        // NumberFormatException.
        int miktar = Integer.parseInt(Tab_Menu.spnmiktar.getSelectedItem().toString());

        float porsiyon = Float.parseFloat(Tab_Menu.spnporsiyon.getSelectedItem().toString());
        // Example: portion 1.5 and quantity 2 give 3.0, and with a unit price of 10 the line total
        // set below is 30.0.
        float toplammiktar = porsiyon * miktar;

        float sfiyat = stokList.get(position).getA_sfiyat();
        Get_Adisyon adstokitem = new Get_Adisyon();
        adstokitem.setA_sid(stokList.get(position).getA_id());
        adstokitem.setA_kod(stokList.get(position).getA_kod());
        // Uses the id of the first entry in SaveSetting.masaList, which must not be empty or
        // get(0) throws.
        adstokitem.setA_mid(SaveSetting.masaList.get(0).getA_id());
        adstokitem.setA_tarih(dfTarih.format(Calendar.getInstance().getTime()));
        adstokitem.setA_saat(dfSaat.format(Calendar.getInstance().getTime()));
        adstokitem.setA_adi(stokList.get(position).getA_adi());
        adstokitem.setA_adet(miktar);
        adstokitem.setA_porsiyon(porsiyon);
        adstokitem.setA_miktar(toplammiktar);
        adstokitem.setA_brf(sfiyat);
        adstokitem.setA_tut(sfiyat * toplammiktar);
        adstokitem.setA_not("");
        adstokitem.setA_aparatif("1");
        adstokitem.setA_durum("açık");
        SaveSetting.adisyonList.add(adstokitem);
        // A new AdisyonAdapter and layout manager are made on every add, covering both the local
        // and the web lists.
        AdisyonAdapter adisyonAdapter = new AdisyonAdapter(context, SaveSetting.adisyonList, SaveSetting.webAdisyonList);
        Tab_Adisyon.rvAdisyon.setAdapter(adisyonAdapter);
        GridLayoutManager gridLayoutManagerAdisyon = new GridLayoutManager(context, 1);
        Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManagerAdisyon);


        // A fresh ItemTouchHelper is attached to rvAdisyon each time its adapter is replaced.
        AdisyonTouchHelper adapter = new AdisyonTouchHelper(adisyonAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(adapter);
        AdisyonTouchHelper.attach(helper, Tab_Adisyon.rvAdisyon);

        // Totals span both lists: local entries of 30 and 12 plus one web entry of 20 give 62.0
        // and three entries.
        float toplamtutar = 0;
        int toplamadet = 0;
        for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {
            toplamtutar = toplamtutar + SaveSetting.adisyonList.get(i).getA_tut();
            toplamadet = toplamadet + SaveSetting.adisyonList.get(i).getA_adet();
        }
        for (int i = 0; i < SaveSetting.webAdisyonList.size(); i++) {
            toplamtutar = toplamtutar + SaveSetting.webAdisyonList.get(i).getA_tut();
            toplamadet = toplamadet + SaveSetting.webAdisyonList.get(i).getA_adet();
        }
        Tab_Adisyon.txttoplamtutar.setText("" + toplamtutar);
        Tab_Adisyon.txttoplam.setText("" + toplamtutar);
        int adisyonCount = SaveSetting.webAdisyonList.size() + SaveSetting.adisyonList.size();
        // Shows the entry count followed by the summed quantity in bold italic parentheses, all in
        // black.
        Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>" + adisyonCount + "</normal> </font><font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>" + toplamadet + "</normal> </i> </b> </font><font  color=#000000> <b>   ) </b> </font>"));

        // Read before the spinner reset below, so it shows the quantity just used, the word Adet
        // and the item name; showCode clears it shortly after.
        Tab_Menu.txtsiparisalindi.setText(Tab_Menu.spnmiktar.getSelectedItem().toString() + " Adet " + stokList.get(position).getA_adi());

        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(130);
        // The tab label counts only SaveSetting.adisyonList, not the web entries.
        Activity_Siparis.tabContentadisyon.setText("  ADİSYON (" + SaveSetting.adisyonList.size() + ")");

        showCode();
    }

    /**
     * Posts a clear of the confirmation text 120 ms later on the calling thread's looper, which is
     * the UI thread when called from a click.
     */
    void showCode() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Tab_Menu.txtsiparisalindi.setText("");
            }
        }, 120);

    }

    @Override
    public int getItemViewType(int position) {
        if (position < group3List.size()) {
            return VIEW_TYPE_Group;
        } else if (stokList != null && (position - group3List.size()) < stokList.size()) {
            return VIEW_TYPE_Stok;
        } else
            return -1;
    }

    /**
     * Wraps one group card; click and long click both forward the current adapter position to the
     * Rv_Click set in onBindViewHolder, with a flag telling them apart.
     */
    public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Rv_Click group3Click;
        TextView txtmenuad;
        CardView cvGroup;

        public GroupHolder(View groupView) {
            super(groupView);
            // Overwrites the adapter's groupView field with this card.
            Group3Adapter.this.groupView = groupView;
            txtmenuad = groupView.findViewById(R.id.txtmenuad);
            cvGroup = groupView.findViewById(R.id.cvMenu);
            groupView.setOnClickListener(this);
            groupView.setOnLongClickListener(this);
        }
        public void setItemClickListener(Rv_Click ic) {
            group3Click = ic;
        }
        @Override
        public void onClick(View v) {
            group3Click.onclick(v, getAdapterPosition(), false);
        }
        @Override
        public boolean onLongClick(View v) {
            group3Click.onclick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no normal click fires after it.
            return true;
        }
    }
    /**
     * Same wiring as GroupHolder, for stock cards.
     */
    public class StokHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Rv_Click group3Click;
        TextView txtmenuad;
        CardView cvStok;

        public StokHolder(View stokView) {
            super(stokView);
            Group3Adapter.this.stokView = stokView;
            txtmenuad = stokView.findViewById(R.id.txtmenuad);
            cvStok = stokView.findViewById(R.id.cvMenu);
            stokView.setOnClickListener(this);
            stokView.setOnLongClickListener(this);
        }
        public void setItemClickListener(Rv_Click ic) {
            group3Click = ic;
        }
        @Override
        public void onClick(View v) {
            group3Click.onclick(v, getAdapterPosition(), false);
        }
        @Override
        public boolean onLongClick(View v) {
            group3Click.onclick(v, getAdapterPosition(), true);
            return true;
        }
    }
}
