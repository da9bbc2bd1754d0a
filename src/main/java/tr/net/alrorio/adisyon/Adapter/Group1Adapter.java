/*
 * Shows one menu level as a grid that lists every entry of group1List first and then every entry
 * of stokList, and picks the holder type by position. Tapping a group entry stores the choice in
 * SaveSetting, queries Database for the next level and replaces the adapter of Tab_Menu.rvMenu
 * with a Group2Adapter. Tapping a stock entry builds a Get_Adisyon line from the two spinners,
 * appends it to SaveSetting.adisyonList and rebuilds the Tab_Adisyon list, totals and tab title.
 * All screen state is reached through static fields of Tab_Menu, Tab_Adisyon, Activity_Siparis and
 * SaveSetting, so those screens must be set up before any click.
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
import tr.net.alrorio.adisyon.Database.Get_Group1;
import tr.net.alrorio.adisyon.Database.Get_Group2;
import tr.net.alrorio.adisyon.Database.Get_Stok;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Group1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Get_Group1> group1List;
    ArrayList<Get_Stok> stokList;


    Database database;
    ArrayList<Get_Group2> group2List;


    DateFormat dfTarih, dfSaat;
    final int VIEW_TYPE_GROUP = 0;
    final int VIEW_TYPE_STOK = 1;
    LayoutInflater inflater;
    /**
     * Cached sizes; group1Listsize is the offset that turns an adapter position into a stokList
     * index, and it is refreshed in getItemCount and onCreateViewHolder.
     */
    int stokListsize = 0, group1Listsize = 0;
    /**
     * Each holder constructor overwrites these, so they only ever hold the most recently created
     * views.
     */
    View viewGroup, viewStok;

    public Group1Adapter(Context context, ArrayList<Get_Group1> group1List, ArrayList<Get_Stok> stokList) {
        this.context = context;
        this.group1List = group1List;
        this.stokList = stokList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The database and both formats are rebuilt for every holder; the click handlers read
        // them, and a click can only come from a holder created here.
        database = new Database(context);
        dfTarih = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        dfSaat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");

        // Both menu controls stay disabled while this level builds holders; Group1tikla enables
        // them again after moving to the next level.
        Tab_Menu.ustgrup.setEnabled(false);
        Tab_Menu.birincigrup.setEnabled(false);


        group1Listsize = group1List.size();
        stokListsize = stokList.size();

        // Both types inflate the same layout and differ only in holder class and in the card
        // colour set during binding.
        if (viewType == VIEW_TYPE_GROUP) {
            viewGroup = inflater.inflate(R.layout.recyclermenuler, parent, false);
            return new GroupHolder(viewGroup);
        } else if (viewType == VIEW_TYPE_STOK) {
            viewStok = inflater.inflate(R.layout.recyclermenuler, parent, false);
            return new StokHolder(viewStok);
        }
        // Reached only for viewType -1, which getItemViewType returns for a position past both
        // lists.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            GroupHolder newholder = (GroupHolder) holder;
            // The listener is set on every bind, so a recycled holder always calls into this
            // adapter, and the position it passes is read when the click happens.
            newholder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int pozisyon, boolean islonchclick) {
                    // Long clicks do nothing here, though the holders still consume them by
                    // returning true.
                    if (!islonchclick) {
                        Group1tikla(pozisyon);
                    }
                }
            });

            newholder.txtmenuad.setText(group1List.get(position).getA_adi());
            newholder.cvGroup.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gruprenk));
        }
        if (holder instanceof StokHolder) {
            StokHolder newholder = (StokHolder) holder;
            newholder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int pozisyon, boolean islonchclick) {
                    if (!islonchclick) {
                        // Stock items come after the groups in the list
                        Stoktikla(pozisyon-group1Listsize);
                    }

                }
            });

            // Example: with 3 groups and 5 stock items, position 4 binds stokList.get(1).
            newholder.txtmenuad.setText(stokList.get(position-group1Listsize).getA_adi());
            newholder.cvStok.setCardBackgroundColor(ContextCompat.getColor(context, R.color.stokrenk));
        }
    }

    @Override
    public int getItemCount() {
        // Recounting on each call keeps the stock offset matched to the current list sizes; the
        // total is groups plus stock.
        group1Listsize = group1List.size();
        stokListsize = stokList.size();
        return group1Listsize + stokListsize;
    }

    public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView txtmenuad;
        CardView cvGroup;

        public GroupHolder(View view) {
            super(view);
            viewGroup = view;
            txtmenuad = itemView.findViewById(R.id.txtmenuad);
            cvGroup = view.findViewById(R.id.cvMenu);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Assigned in onBindViewHolder, which runs before the view is shown.
         */
        private Rv_Click group1Click;

        public void setItemClickListener(Rv_Click itemClickListener) {
            this.group1Click = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending layout; it
            // is passed on unchanged.
            group1Click.onclick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            group1Click.onclick(v, getAdapterPosition(), true);
            return true;
        }
    }

    public class StokHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView txtmenuad;
        CardView cvStok;

        public StokHolder(View view) {
            super(view);
            viewStok = view;
            txtmenuad = view.findViewById(R.id.txtmenuad);
            cvStok = view.findViewById(R.id.cvMenu);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        private Rv_Click group1Click;

        public void setItemClickListener(Rv_Click itemClickListener) {
            this.group1Click = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            group1Click.onclick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            group1Click.onclick(v, getAdapterPosition(), true);
            return true;
        }
    }

    /**
     * Selecting a first-level group fetches its second-level groups by id and its stock by name,
     * then installs a Group2Adapter whose grid column count comes from SaveSetting.urunboyut.
     */
    private void Group1tikla(int pozisyon) {
        SaveSetting.birincidegerID = group1List.get(pozisyon).getA_id();
        SaveSetting.BirinciDegerTEXT = group1List.get(pozisyon).getA_adi().toString();

        Tab_Menu.txtyol.setText(SaveSetting.BirinciDegerTEXT);

        group2List = database.Get_Group2(SaveSetting.birincidegerID, SaveSetting.MenuSiralamasi);
        // This reassigns this adapter's own stokList. The same list is handed to Group2Adapter,
        // which replaces this adapter in rvMenu.
        stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, "", "", "", SaveSetting.MenuSiralamasi);

        Group2Adapter myadapter = new Group2Adapter(context, group2List, stokList);
        Tab_Menu.rvMenu.setAdapter(myadapter);

        GridLayoutManager myoo = new GridLayoutManager(context, SaveSetting.urunboyut);
        Tab_Menu.rvMenu.setLayoutManager(myoo);

        // Set to 2 here; Group2Adapter sets it to 3 when it moves on to Group3Adapter.
        SaveSetting.suankideger = 2;
        Tab_Menu.txtsiparisalindi.setText("");
        // Moves the spinners back to their first and second entries, the same reset Stoktikla
        // performs after adding a line.
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);

        Tab_Menu.ustgrup.setEnabled(true);
        Tab_Menu.birincigrup.setEnabled(true);
    }

    private void Stoktikla(int pozisyon) {

        Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);
        // Spinner text is parsed directly, so text that is not a number throws
        // NumberFormatException.
        final int adet = Integer.parseInt(Tab_Menu.spnmiktar.getSelectedItem().toString());
        final float porsiyon = Float.parseFloat(Tab_Menu.spnporsiyon.getSelectedItem().toString());
        // Example: adet 2 and porsiyon 1.5 give miktar 3.0; with brf 40 the line total set below
        // is 120.
        final float miktar = adet * porsiyon;

        final float brf = stokList.get(pozisyon).getA_sfiyat();

        Get_Adisyon newAdisyon = new Get_Adisyon();
        newAdisyon.setA_sid(stokList.get(pozisyon).getA_id());
        newAdisyon.setA_kod(stokList.get(pozisyon).getA_kod());
        // The table id comes from the first element of SaveSetting.masaList, so an empty list
        // throws IndexOutOfBoundsException.
        newAdisyon.setA_mid(SaveSetting.masaList.get(0).getA_id());
        newAdisyon.setA_tarih(dfTarih.format(Calendar.getInstance().getTime()));
        newAdisyon.setA_saat(dfSaat.format(Calendar.getInstance().getTime()));
        newAdisyon.setA_adi(stokList.get(pozisyon).getA_adi());
        newAdisyon.setA_adet(adet);

        // The comparison ignores case. For any other unit the stored porsiyon is 1, while miktar
        // and tut still use the spinner value.
        if (stokList.get(pozisyon).getA_birim().equalsIgnoreCase("PORSIYON")) {
            newAdisyon.setA_porsiyon(porsiyon);
        } else {
            newAdisyon.setA_porsiyon(1);
        }

        newAdisyon.setA_miktar(miktar);
        newAdisyon.setA_brf(brf);
        newAdisyon.setA_tut(brf * miktar);
        newAdisyon.setA_not("");
        newAdisyon.setA_aparatif("1");
        newAdisyon.setA_durum("açık");

        // The line is added to the shared list. After that, the whole Tab_Adisyon list gets a new
        // adapter, a one-column layout manager and a new touch helper.
        SaveSetting.adisyonList.add(newAdisyon);

        AdisyonAdapter myadapter = new AdisyonAdapter(context, SaveSetting.adisyonList, SaveSetting.webAdisyonList);
        Tab_Adisyon.rvAdisyon.setAdapter(myadapter);

        GridLayoutManager myoo = new GridLayoutManager(context, 1);
        Tab_Adisyon.rvAdisyon.setLayoutManager(myoo);

        AdisyonTouchHelper adisyonTouchHelper = new AdisyonTouchHelper(myadapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(adisyonTouchHelper);
        AdisyonTouchHelper.attach(itemTouchHelper, Tab_Adisyon.rvAdisyon);


        // Totals are recomputed from scratch over both the local and the web lines, so they stay
        // correct after any change to either list.
        float toplamTutar = 0;
        int toplamAdet = 0;
        for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {
            toplamTutar += SaveSetting.adisyonList.get(i).getA_tut();
            toplamAdet += SaveSetting.adisyonList.get(i).getA_adet();
        }
        for (int i = 0; i < SaveSetting.webAdisyonList.size(); i++) {
            toplamTutar += SaveSetting.webAdisyonList.get(i).getA_tut();
            toplamAdet += SaveSetting.webAdisyonList.get(i).getA_adet();
        }

        // The same float total goes to both total fields.
        Tab_Adisyon.txttoplamtutar.setText(toplamTutar + "");
        Tab_Adisyon.txttoplam.setText(toplamTutar + "");


        // Shows the line count, then the quantity sum in brackets. Example: two local lines with
        // adet 2 and 1 plus one web line with adet 3 show 3 ( 6 ).
        int toplamicerik = SaveSetting.webAdisyonList.size() + SaveSetting.adisyonList.size();
        Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>" + toplamicerik + "</normal> </font>" +
                "<font  color=#000000> <b>    ( </b>   </font>" +
                "<font  color=#000000> <b>  <i> <normal>" + toplamAdet + "</normal> </i> </b> </font>" +
                "<font  color=#000000> <b>   ) </b> </font>"));


        // This reads the spinner text before the reset below; swapping the order would always show
        // the reset value.
        Tab_Menu.txtsiparisalindi.setText(Tab_Menu.spnmiktar.getSelectedItem().toString() + " " + context.getResources().getString(R.string.adet) + " " + stokList.get(pozisyon).getA_adi());
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);


        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 130 milliseconds as feedback for the added line.
        vibrator.vibrate(130);

        // The tab title counts only local lines, not web lines.
        Activity_Siparis.tabContentadisyon.setText("  ADİSYON (" + SaveSetting.adisyonList.size() + ")");
        showCode();
    }

    /**
     * Clears the confirmation text 120 ms later. new Handler() posts to the looper of the calling
     * thread, here the UI thread that handled the click.
     */
    void showCode() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                Tab_Menu.txtsiparisalindi.setText("");
            }
        };
        handler.postDelayed(runnable, 120);
    }


    /**
     * Example with 3 groups and 5 stock items: positions 0–2 are groups, 3–7 are stock, and any
     * higher position gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < group1List.size()) {
            return VIEW_TYPE_GROUP;
        } else if (stokList != null && (position - group1List.size()) < stokList.size()) {
            return VIEW_TYPE_STOK;
        }
        return -1;
    }
}
