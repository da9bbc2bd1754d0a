/*
 * Drives the fourth level of the menu grid: Get_Group4 entries first, then Get_Stok entries, each
 * shown in the recyclermenuler card layout. Tapping a group card stores its id and name in
 * SaveSetting, loads the stock list filtered by all four chosen names, and swaps Tab_Menu.rvMenu
 * over to a Group5Adapter that holds only stock entries. Tapping a stock card builds a Get_Adisyon
 * from the spinner selections, appends it to SaveSetting.adisyonList and refreshes the Tab_Adisyon
 * list, totals and tab label. Shared state lives in static fields of SaveSetting, Tab_Menu,
 * Tab_Adisyon and Activity_Siparis, so those screens must be set up first. Long clicks are
 * delivered but ignored.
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
import tr.net.alrorio.adisyon.Database.Get_Group4;
import tr.net.alrorio.adisyon.Database.Get_Stok;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Group4Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Each holder constructor overwrites these, so they point only at the latest created card of
     * each kind.
     */
    View stokView, groupView;
    /**
     * Both get the same pattern in onCreateViewHolder, so an entry's date and time fields carry
     * the same timestamp text.
     */
    DateFormat dfTarih, dfSaat;
    LayoutInflater inflater;
    Database database;

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    final int VIEW_TYPE_Group = 0;
    final int VIEW_TYPE_Stok = 1;
    ArrayList<Get_Group4> group4List;
    ArrayList<Get_Stok> stokList;
    /**
     * Cached sizes; group4Listsize is the offset subtracted from an adapter position to get a
     * stokList index.
     */
    int stokListSize = 0;
    int group4Listsize = 0;

    /**
     * Keeps the lists by reference; Group4tikla later replaces stokList.
     */
    public Group4Adapter(Context context, ArrayList<Get_Group4> group4List, ArrayList<Get_Stok> stokList) {
        this.context = context;
        this.group4List = group4List;
        this.stokList = stokList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Recreated for every new holder; Group4tikla and Stoktikla need database and the
        // formatters, which exist once any card, and so any click source, has been created.
        database = new Database(context);
        dfTarih = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        dfSaat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        // Re-enables the two Tab_Menu controls whenever a card is built at this level.
        Tab_Menu.ustgrup.setEnabled(true);
        Tab_Menu.birincigrup.setEnabled(true);
        group4Listsize = group4List.size();
        stokListSize = stokList.size();
        // Both kinds share one layout; the holder class and the card color set while binding tell
        // them apart.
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
            // The position passed in is the adapter position at click time, not the one captured
            // at bind time.
            holder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int position, boolean isLongClick) {
                    if (!isLongClick) {
                        Group4tikla(position);
                    }
                }
            });
            holder.cvGroup.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gruprenk));
            holder.txtmenuad.setText(group4List.get(position).getA_adi());
        }

        if (viewHolder instanceof StokHolder) {
            StokHolder holder = (StokHolder) viewHolder;
            holder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int position, boolean isLongClick) {
                    if (!isLongClick) {
                        // Group cards come first, so the offset is removed: with 2 groups,
                        // position 2 is stokList index 0.
                        Stoktikla(position - group4Listsize);
                    }
                }
            });
            holder.cvStok.setCardBackgroundColor(ContextCompat.getColor(context, R.color.stokrenk));
            holder.txtmenuad.setText(stokList.get(position - group4Listsize).getA_adi());
        }
    }

    @Override
    public int getItemCount() {
        // Counting runs before binding, which keeps group4Listsize current for the stock
        // listener's offset.
        group4Listsize = group4List.size();
        stokListSize = stokList.size();
        return group4Listsize + stokListSize;
    }

    /**
     * Moves the grid to the last level: only stock items filtered by the four chosen names, with
     * no further group list.
     */
    private void Group4tikla(int position) {
        SaveSetting.dorduncudegerID = group4List.get(position).getA_id();
        SaveSetting.DorduncuDegerTEXT = group4List.get(position).getA_adi();

        // Shows the full four-part path joined by slashes, e.g. A/B/C/D.
        Tab_Menu.txtyol.setText(SaveSetting.BirinciDegerTEXT + "/" + SaveSetting.IkinciDegerTEXT + "/" + SaveSetting.UcuncuDegerTEXT + "/" + SaveSetting.DorduncuDegerTEXT);

        // Reassigns this adapter's stokList field with the filtered list, which the new
        // Group5Adapter also receives; SaveSetting.MenuSiralamasi is passed through.
        stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, SaveSetting.UcuncuDegerTEXT, SaveSetting.DorduncuDegerTEXT, SaveSetting.MenuSiralamasi);

        Group5Adapter Group5Adapter = new Group5Adapter(context, stokList);
        Tab_Menu.rvMenu.setAdapter(Group5Adapter);
        // The grid column count comes from SaveSetting.urunboyut.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SaveSetting.urunboyut);
        Tab_Menu.rvMenu.setLayoutManager(gridLayoutManager);
        // Records 5 in SaveSetting.suankideger, matching the Group5Adapter now shown.
        SaveSetting.suankideger = 5;
        Tab_Menu.txtsiparisalindi.setText("");

        // Quantity spinner back to its first entry, portion spinner to its second, as Stoktikla
        // also does.
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);
    }

    /**
     * Records the tapped stock item as a new open entry and refreshes every view that shows
     * entries or totals.
     */
    private void Stoktikla(int position) {
        Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);
        // The spinner texts must parse as numbers, or NumberFormatException is thrown.
        int miktar = Integer.parseInt(Tab_Menu.spnmiktar.getSelectedItem().toString());

        float porsiyon = Float.parseFloat(Tab_Menu.spnporsiyon.getSelectedItem().toString());
        // Example: portion 0.5 and quantity 4 give 2.0, so a unit price of 15 yields a line total
        // of 30.0 below.
        float toplammiktar = porsiyon * miktar;

        float sfiyat = stokList.get(position).getA_sfiyat();
        Get_Adisyon adstokitem = new Get_Adisyon();
        adstokitem.setA_sid(stokList.get(position).getA_id());
        adstokitem.setA_kod(stokList.get(position).getA_kod());
        // Takes the id of the first entry in SaveSetting.masaList; an empty list makes get(0)
        // throw.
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
        // The entry list gets a new adapter and a one-column layout manager on every add, showing
        // both local and web entries.
        AdisyonAdapter adisyonAdapter = new AdisyonAdapter(context, SaveSetting.adisyonList, SaveSetting.webAdisyonList);
        Tab_Adisyon.rvAdisyon.setAdapter(adisyonAdapter);
        GridLayoutManager gridLayoutManagerAdisyon = new GridLayoutManager(context, 1);
        Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManagerAdisyon);


        // A new ItemTouchHelper is attached alongside each replacement adapter.
        AdisyonTouchHelper adapter = new AdisyonTouchHelper(adisyonAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(adapter);
        AdisyonTouchHelper.attach(helper, Tab_Adisyon.rvAdisyon);

        // Sums line totals and quantities over both lists: two local entries of quantity 1 and 3
        // plus one web entry of quantity 2 give a quantity of 6.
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
        // Shows the entry count, then the summed quantity in bold italic parentheses, all in
        // black.
        Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>" + adisyonCount + "</normal> </font><font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>" + toplamadet + "</normal> </i> </b> </font><font  color=#000000> <b>   ) </b> </font>"));

        // Read before the spinner reset below so it shows the quantity just added, the
        // R.string.adet text and the item name; showCode clears it after 120 ms.
        Tab_Menu.txtsiparisalindi.setText(Tab_Menu.spnmiktar.getSelectedItem().toString() + " " + context.getResources().getString(R.string.adet) + " " + stokList.get(position).getA_adi());

        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(130);
        // The tab label counts only the local SaveSetting.adisyonList entries.
        Activity_Siparis.tabContentadisyon.setText("  ADİSYON (" + SaveSetting.adisyonList.size() + ")");

        showCode();
    }

    /**
     * Schedules the confirmation text to be cleared 120 ms later on the caller's looper, the UI
     * thread for click callbacks.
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
        if (position < group4List.size()) {
            return VIEW_TYPE_Group;
        } else if (stokList != null && (position - group4List.size()) < stokList.size()) {
            return VIEW_TYPE_Stok;
        } else
            return -1;
    }

    /**
     * Wraps one group card and forwards click and long click, with the current adapter position
     * and a long-click flag, to the Rv_Click set while binding.
     */
    public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Rv_Click group4Click;
        TextView txtmenuad;
        CardView cvGroup;

        public GroupHolder(View groupView) {
            super(groupView);
            // Overwrites the adapter's groupView field with this card.
            Group4Adapter.this.groupView = groupView;
            txtmenuad = groupView.findViewById(R.id.txtmenuad);
            cvGroup = groupView.findViewById(R.id.cvMenu);
            groupView.setOnClickListener(this);
            groupView.setOnLongClickListener(this);
        }
        public void setItemClickListener(Rv_Click ic) {
            group4Click = ic;
        }
        @Override
        public void onClick(View v) {
            group4Click.onclick(v, getAdapterPosition(), false);
        }
        @Override
        public boolean onLongClick(View v) {
            group4Click.onclick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows.
            return true;
        }
    }
    /**
     * Same forwarding as GroupHolder, for stock cards.
     */
    public class StokHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Rv_Click group4Click;
        TextView txtmenuad;
        CardView cvStok;

        public StokHolder(View stokView) {
            super(stokView);
            Group4Adapter.this.stokView = stokView;
            txtmenuad = stokView.findViewById(R.id.txtmenuad);
            cvStok = stokView.findViewById(R.id.cvMenu);
            stokView.setOnClickListener(this);
            stokView.setOnLongClickListener(this);
        }
        public void setItemClickListener(Rv_Click ic) {
            group4Click = ic;
        }
        @Override
        public void onClick(View v) {
            group4Click.onclick(v, getAdapterPosition(), false);
        }
        @Override
        public boolean onLongClick(View v) {
            group4Click.onclick(v, getAdapterPosition(), true);
            return true;
        }
    }
}
