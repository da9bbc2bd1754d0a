/*
 * Shows a second menu level as a grid of group2List entries followed by stokList entries, with the
 * holder type chosen by position. Tapping a group stores the second-level id and name in
 * SaveSetting, loads third-level groups and stock filtered by both selected levels, and swaps
 * Tab_Menu.rvMenu to a Group3Adapter. Tapping a stock entry appends a Get_Adisyon line to
 * SaveSetting.adisyonList, then redraws the Tab_Adisyon list, its totals and the tab title. It
 * relies on SaveSetting.birincidegerID and BirinciDegerTEXT already being set by the first-level
 * selection, and on the static views of Tab_Menu, Tab_Adisyon and Activity_Siparis.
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
import tr.net.alrorio.adisyon.Database.Get_Group2;
import tr.net.alrorio.adisyon.Database.Get_Group3;
import tr.net.alrorio.adisyon.Database.Get_Stok;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Group2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Get_Group2> group2List;
    ArrayList<Get_Stok> stokList;

    Database database;
    ArrayList<Get_Group3> group3List;


    DateFormat dfTarih, dfSaat;
    final int VIEW_TYPE_GROUP = 0;
    final int VIEW_TYPE_STOK = 1;
    LayoutInflater inflater;
    View viewGroup, viewStok;
    /**
     * group2Listsize is the number of leading group cells and must be subtracted from a position
     * to reach a stokList index.
     */
    int stokListsize = 0, group2Listsize = 0;

    public Group2Adapter(Context context,ArrayList<Get_Group2> group2List, ArrayList<Get_Stok> stokList) {
        this.context = context;
        this.group2List = group2List;
        this.stokList = stokList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created per holder; Group2tikla needs the database and Stoktikla needs the two formats,
        // and a clickable holder implies this ran.
        database = new Database(context);
        dfTarih = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        dfSaat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");

        // Unlike the first level, this level enables both menu controls as soon as its holders are
        // built.
        Tab_Menu.ustgrup.setEnabled(true);
        Tab_Menu.birincigrup.setEnabled(true);

        group2Listsize = group2List.size();
        stokListsize = stokList.size();

        // The layout is shared; only the holder class and the card colour applied in binding
        // separate groups from stock.
        if (viewType == VIEW_TYPE_GROUP) {
            viewGroup = inflater.inflate(R.layout.recyclermenuler, parent, false);
            return new GroupHolder(viewGroup);
        } else if (viewType == VIEW_TYPE_STOK) {
            viewStok = inflater.inflate(R.layout.recyclermenuler, parent, false);
            return new StokHolder(viewStok);
        }
        // Returned only when viewType is -1, the value getItemViewType gives past the end of both
        // lists.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {

            GroupHolder newholder = (GroupHolder) holder;
            // A new listener on each bind routes a reused holder to this adapter; the position
            // comes from the holder at click time.
            newholder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int pozisyon, boolean islonchclick) {
                    // A long click is consumed by the holder but ignored here.
                    if (!islonchclick) {
                        Group2tikla(pozisyon );
                    }
                }
            });

            newholder.txtmenuad.setText(group2List.get(position).getA_adi());
            newholder.cvGroup.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gruprenk));
        }
        if (holder instanceof StokHolder) {
            StokHolder newholder = (StokHolder) holder;
            newholder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int pozisyon, boolean islonchclick) {
                    if (!islonchclick) {
                        // Stock items come after the groups in the list
                        Stoktikla(pozisyon - group2Listsize);
                    }
                }
            });
            // Example: with 2 groups, position 2 binds stokList.get(0).
            newholder.txtmenuad.setText(stokList.get(position-group2Listsize).getA_adi());
            newholder.cvStok.setCardBackgroundColor(ContextCompat.getColor(context, R.color.stokrenk));
        }
    }

    @Override
    public int getItemCount() {
        // Recounted on every call so the stock offset follows any change in list size.
        group2Listsize = group2List.size();
        stokListsize = stokList.size();
        return group2Listsize + stokListsize;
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
         * Filled by onBindViewHolder before the item can be clicked.
         */
        private Rv_Click group2Click;

        public void setItemClickListener(Rv_Click itemClickListener) {
            this.group2Click = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The position may be RecyclerView.NO_POSITION (-1) while an adapter update is
            // pending.
            group2Click.onclick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            group2Click.onclick(v, getAdapterPosition(), true);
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

        private Rv_Click group2Click;

        public void setItemClickListener(Rv_Click itemClickListener) {
            this.group2Click = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            group2Click.onclick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            group2Click.onclick(v, getAdapterPosition(), true);
            return true;
        }
    }

    /**
     * Builds the next level from both selections: groups by the two ids, stock by the two names.
     */
    private void Group2tikla(int pozisyon) {
            SaveSetting.ikincidegerID = group2List.get(pozisyon).getA_id();
            SaveSetting.IkinciDegerTEXT = group2List.get(pozisyon).getA_adi();

            // Example: first level "A" and second level "B" show A/B.
            Tab_Menu.txtyol.setText(SaveSetting.BirinciDegerTEXT+"/"+SaveSetting.IkinciDegerTEXT);

            group3List = database.Get_Group3(SaveSetting.birincidegerID, SaveSetting.ikincidegerID, SaveSetting.MenuSiralamasi);
            // The field is replaced with the new stock list, which is also passed to
            // Group3Adapter, now the adapter of rvMenu.
            stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, "", "", SaveSetting.MenuSiralamasi);

            Group3Adapter group3Adapter = new Group3Adapter(context, group3List, stokList);
            Tab_Menu.rvMenu.setAdapter(group3Adapter);

            GridLayoutManager myoo = new GridLayoutManager(context, SaveSetting.urunboyut);
            Tab_Menu.rvMenu.setLayoutManager(myoo);

            // Set to 3 after the switch to the third level; Group1Adapter sets it to 2. Unlike
            // Group1tikla, this handler does not toggle the menu controls.
            SaveSetting.suankideger = 3;
        Tab_Menu.txtsiparisalindi.setText("");
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);
    }
    private void Stoktikla(int pozisyon) {

        Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);
        // Parsing the spinner text throws NumberFormatException if it is not numeric.
        final int adet = Integer.parseInt(Tab_Menu.spnmiktar.getSelectedItem().toString());
        final float porsiyon = Float.parseFloat(Tab_Menu.spnporsiyon.getSelectedItem().toString());
        // Example: adet 3 and porsiyon 0.5 give miktar 1.5; with brf 20, tut is 30.
        final float miktar = adet * porsiyon;
        final float brf = stokList.get(pozisyon).getA_sfiyat();

        Get_Adisyon newAdisyon = new Get_Adisyon();
        newAdisyon.setA_sid(stokList.get(pozisyon).getA_id());
        newAdisyon.setA_kod(stokList.get(pozisyon).getA_kod());
        // Needs at least one entry in SaveSetting.masaList; an empty list throws
        // IndexOutOfBoundsException.
        newAdisyon.setA_mid(SaveSetting.masaList.get(0).getA_id());
        newAdisyon.setA_tarih(dfTarih.format(Calendar.getInstance().getTime()));
        newAdisyon.setA_saat(dfSaat.format(Calendar.getInstance().getTime()));
        newAdisyon.setA_adi(stokList.get(pozisyon).getA_adi());
        newAdisyon.setA_adet(adet);
        // Here the spinner porsiyon is stored whatever the stock unit is.
        newAdisyon.setA_porsiyon(porsiyon);
        newAdisyon.setA_miktar(miktar);
        newAdisyon.setA_brf(brf);
        newAdisyon.setA_tut(brf * miktar);
        newAdisyon.setA_not("");
        newAdisyon.setA_aparatif("1");
        newAdisyon.setA_durum("açık");

        // Appends to the shared list. The Tab_Adisyon list then gets a new adapter, a
        // single-column grid and a new swipe helper.
        SaveSetting.adisyonList.add(newAdisyon);

        AdisyonAdapter myadapter = new AdisyonAdapter(context,SaveSetting.adisyonList, SaveSetting.webAdisyonList);
        Tab_Adisyon.rvAdisyon.setAdapter(myadapter);

        GridLayoutManager myoo = new GridLayoutManager(context, 1);
        Tab_Adisyon.rvAdisyon.setLayoutManager(myoo);

        AdisyonTouchHelper adisyonTouchHelper = new AdisyonTouchHelper(myadapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(adisyonTouchHelper);
        AdisyonTouchHelper.attach(itemTouchHelper, Tab_Adisyon.rvAdisyon);


        // A full recount over local and web lines keeps the totals consistent no matter which list
        // changed.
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

        Tab_Adisyon.txttoplamtutar.setText(toplamTutar + "");
        Tab_Adisyon.txttoplam.setText(toplamTutar + "");



        // Formats as line count followed by the quantity sum in brackets. Example: 1 local line
        // with adet 4 and no web lines gives 1 ( 4 ).
        int toplamicerik = SaveSetting.webAdisyonList.size() + SaveSetting.adisyonList.size();
        Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>" + toplamicerik + "</normal> </font>" +
                "<font  color=#000000> <b>    ( </b>   </font>" +
                "<font  color=#000000> <b>  <i> <normal>" + toplamAdet + "</normal> </i> </b> </font>" +
                "<font  color=#000000> <b>   ) </b> </font>"));


        // Uses the spinner text before the selection is reset two lines below.
        Tab_Menu.txtsiparisalindi.setText(Tab_Menu.spnmiktar.getSelectedItem().toString()  +" "+ context.getResources().getString(R.string.adet) +" "+ stokList.get(pozisyon).getA_adi());
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);


        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(130);

        // Counts only local lines; web lines are excluded from the title.
        Activity_Siparis.tabContentadisyon.setText("  ADİSYON (" + SaveSetting.adisyonList.size() + ")");
        showCode();
    }

    /**
     * Posts a clear of the confirmation text 120 ms later on the looper of the thread that calls
     * it.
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

    @Override
    public int getItemViewType(int position) {
        if (position < group2List.size()) {
            return VIEW_TYPE_GROUP;
        } else if (stokList != null && (position - group2List.size()) < stokList.size()) {
            return VIEW_TYPE_STOK;
        }
        return -1;

    }


}
