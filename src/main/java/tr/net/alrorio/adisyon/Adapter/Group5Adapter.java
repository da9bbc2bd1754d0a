/*
 * Lists stock items loaded from the database by four saved filter values and a sort setting, and
 * turns a plain tap on one into a new open order line. onCreateViewHolder prepares the database
 * and the timestamp formats, while getItemCount re-runs the query every time RecyclerView asks for
 * the size. A tap travels from StokHolder through Rv_Click to Stoktikla. Stoktikla appends the
 * line to the shared SaveSetting.adisyonList, rebuilds the order list with a new adapter and swipe
 * helper, and refreshes totals and the tab title. Static views on Tab_Menu, Tab_Adisyon and
 * Activity_Siparis are read and written directly, so they have to be set up before any tap.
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
import tr.net.alrorio.adisyon.Database.Get_Stok;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

//Grup 5 Stoklarını buraya çekiyoruz.
public class Group5Adapter extends RecyclerView.Adapter<Group5Adapter.StokHolder> {

    /**
     * Rows bound to the grid; getItemCount replaces this list with a fresh query, so a position
     * always refers to the latest query result.
     */
    ArrayList<Get_Stok> stokList;
    LayoutInflater inflater;
    Context context;

    Database database;
    int stokListSize = 0;

    /**
     * Both formats get the same full date-and-time pattern in onCreateViewHolder, so the order
     * line's date and time fields carry identical timestamps.
     */
    DateFormat dfTarih;
    DateFormat dfSaat;

    public Group5Adapter(Context context, ArrayList<Get_Stok> stokList) {

        this.context = context;
        this.stokList = stokList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public StokHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        database = new Database(context);
        // Stoktikla depends on these formats, and taps can only come from a holder created here,
        // so they are set before first use.
        dfTarih = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        dfSaat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
        Tab_Menu.ustgrup.setEnabled(true);
        Tab_Menu.birincigrup.setEnabled(true);
        stokListSize = stokList.size();
        View view = inflater.inflate(R.layout.recyclermenuler, parent, false);
        StokHolder stokHolder = new StokHolder(view);
        return stokHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StokHolder holder, final int position) {
        // The listener receives the holder's adapter position at tap time, not the bound position,
        // so it stays correct after the list shifts.
        holder.setItemClickListener(new Rv_Click() {
            @Override
            public void onclick(View view, int position, boolean isLongClick) {
                // Long clicks also reach this callback but are ignored here.
                if (!isLongClick) {
                    Stoktikla(position);
                }
            }
        });
        holder.cvStok.setCardBackgroundColor(ContextCompat.getColor(context, R.color.stokrenk));
        holder.txtmenuad.setText(stokList.get(position).getA_adi());

    }

    @Override
    public int getItemCount() {
        database = new Database(context);
        // Each size request reloads the list from the database, so new or removed stock shows up
        // on the next layout pass.
        stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, SaveSetting.UcuncuDegerTEXT, SaveSetting.DorduncuDegerTEXT, SaveSetting.MenuSiralamasi);
        stokListSize = stokList.size();
        return stokListSize;
    }


    /**
     * Forwards both click kinds to the Rv_Click set during binding, using a flag to tell them
     * apart.
     */
    public class StokHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView txtmenuad;
        CardView cvStok;
        private Rv_Click group5Click;

        public StokHolder(View itemView) {
            super(itemView);
            txtmenuad = itemView.findViewById(R.id.txtmenuad);
            cvStok = itemView.findViewById(R.id.cvMenu);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setItemClickListener(Rv_Click group5Click) {
            this.group5Click = group5Click;
        }

        @Override
        public void onClick(View view) {
            this.group5Click.onclick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            this.group5Click.onclick(view, getAdapterPosition(), true);
            // Returning true consumes the long press so no plain click follows it.
            return true;
        }
    }


    //Stoğa tıklanınca adisyona bilgilerin aktarıldığı kısım
    private void Stoktikla(int position) {
        Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);

        int secilenmiktar = Integer.parseInt(Tab_Menu.spnmiktar.getSelectedItem().toString());
        float secilenporsiyon = Float.parseFloat(Tab_Menu.spnporsiyon.getSelectedItem().toString());
        // The total quantity is the count times the portion; for example, 2 × 1.5 gives 3, and at
        // a price of 40 the line total becomes 120.
        float miktar = secilenmiktar * secilenporsiyon;
        float menuücret = stokList.get(position).getA_sfiyat();
        float brf = menuücret;
        float tut = menuücret * miktar;

        Get_Adisyon stok = new Get_Adisyon();
        stok.setA_sid(stokList.get(position).getA_id()); //sid
        stok.setA_kod(stokList.get(position).getA_kod()); //kod
        // The line is tied to the first entry in the saved table list.
        stok.setA_mid(SaveSetting.masaList.get(0).getA_id()); //masaid

        stok.setA_tarih(dfTarih.format(Calendar.getInstance().getTime()));
        stok.setA_saat(dfSaat.format(Calendar.getInstance().getTime()));

        stok.setA_adi(stokList.get(position).getA_adi()); //stok adı
        stok.setA_adet(secilenmiktar);
        stok.setA_porsiyon(secilenporsiyon);
        stok.setA_miktar(miktar);
        stok.setA_brf(brf);
        stok.setA_tut(tut);

        // New lines start with an empty note, the value "1" and the status "açık".
        stok.setA_not("");
        stok.setA_aparatif("1");
        stok.setA_durum("açık");

        SaveSetting.adisyonList.add(stok);
        // A new adapter over both the local and web lists replaces the old one, so the swipe
        // helper is attached again below.
        AdisyonAdapter adapter = new AdisyonAdapter(context, SaveSetting.adisyonList, SaveSetting.webAdisyonList);
        Tab_Adisyon.rvAdisyon.setAdapter(adapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManager);

        AdisyonTouchHelper adisyonTouchHelper = new AdisyonTouchHelper(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(adisyonTouchHelper);
        AdisyonTouchHelper.attach(touchHelper, Tab_Adisyon.rvAdisyon);

        //Adisyon toplam tutar ve adet sayıları
        float toplamtutarfab = 0;
        int adisyontoplam = 0;
        // The totals cover both lists; a local line (120, 2 units) plus a web line (30, 1 unit)
        // gives 150 and 3.
        for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {
            toplamtutarfab += SaveSetting.adisyonList.get(i).getA_tut();
            adisyontoplam += SaveSetting.adisyonList.get(i).getA_adet();
        }

        for (int i = 0; i < SaveSetting.webAdisyonList.size(); i++) {
            toplamtutarfab += SaveSetting.webAdisyonList.get(i).getA_tut();
            adisyontoplam += SaveSetting.webAdisyonList.get(i).getA_adet();
        }

        Tab_Adisyon.txttoplamtutar.setText(toplamtutarfab + "");
        Tab_Adisyon.txttoplam.setText(toplamtutarfab + "");

        int adisyongelenadet = SaveSetting.webAdisyonList.size();
        int adisyonbizimadet = SaveSetting.adisyonList.size();
        // This counts lines while adisyontoplam counts units, and they are shown as "lines ( units
        // )".
        int toplamadet = adisyongelenadet + adisyonbizimadet;
        Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>" + toplamadet + "</normal> </font><" +
                "font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>" + adisyontoplam + "</normal> </i> </b> </font>" +
                "<font  color=#000000> <b>   ) </b> </font>"));

        Tab_Menu.txtsiparisalindi.setText(Tab_Menu.spnmiktar.getSelectedItem().toString() + " " + context.getResources().getString(R.string.adet) + " " + stokList.get(position).getA_adi());

        // Resets the count spinner to its first entry and the portion spinner to its second entry
        // for the next tap.
        Tab_Menu.spnmiktar.setSelection(0);
        Tab_Menu.spnporsiyon.setSelection(1);

        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(130);
        // The tab title counts only lines added on this device, not web lines.
        Activity_Siparis.tabContentadisyon.setText("  ADİSYON" + " (" + SaveSetting.adisyonList.size() + ")");
        showCode();
    }

    //sipariş alındı yazısını siler
    void showCode() {
        Handler handler4 = new Handler();
        // Clears the confirmation text 120 ms later on the thread that handled the tap.
        handler4.postDelayed(new Runnable() {
            public void run() {
                Tab_Menu.txtsiparisalindi.setText("");
            }
        }, 120);
    }
}
