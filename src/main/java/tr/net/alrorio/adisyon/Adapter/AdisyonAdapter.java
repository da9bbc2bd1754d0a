/*
 * Shows one order ticket as a single RecyclerView list: locally added items come first, then items
 * from the web list, each drawn with the same row layout but a different card colour.
 * getItemViewType splits positions by the size of the local list, and onBindViewHolder subtracts
 * that size to index the web list. Taps on local rows go through adisyonclick, which checks the
 * item status or the cancel permission before opening the detail screen, while removal gestures go
 * through remove and sil. After any removal a fresh adapter, layout manager and touch helper are
 * attached to Tab_Adisyon.rvAdisyon, and the total amount and item counts are recomputed from the
 * SaveSetting lists.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Activity.Activity_Detay;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Activity.Activity_Urun_Sil;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class AdisyonAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
      /**
       * View type codes returned by getItemViewType and checked in onCreateViewHolder; both types
       * inflate R.layout.recycleradisyon, so they differ only in holder class, card colour and
       * click handling.
       */
      final  int VIEW_TYPE_Adisyon = 0;
      final  int VIEW_TYPE_WebAdisyon = 1;
    /**
     * Each holder constructor writes its own view here, so these fields point only at the most
     * recently created row of each kind.
     */
    View viewAdisyon;
    View viewwebAdisyon;
    ArrayList<Get_Adisyon> adisyonList;
    ArrayList<Get_Adisyon> adisyonWebList;
    Context context;
    LayoutInflater inflater;
    /**
     * Assigned by each holder constructor, not by the adapter constructor; adisyonclick uses it,
     * so it stays null until at least one holder has been created.
     */
    Database database;
    /**
     * The lists are kept by reference, but getItemCount and adisyonclick read
     * SaveSetting.adisyonList and SaveSetting.webAdisyonList directly, so callers pass those same
     * lists, as remove and sil do.
     */
    public AdisyonAdapter(Context context, ArrayList<Get_Adisyon> adisyonList,ArrayList<Get_Adisyon> adisyonWebList) {
        this.context=context;
        this.adisyonWebList=adisyonWebList;
        this.adisyonList=adisyonList;
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Any viewType other than these two codes falls through to a null return.
      if(viewType==VIEW_TYPE_Adisyon){
          viewAdisyon=inflater.inflate(R.layout.recycleradisyon,parent,false);
          return  new  AdisyonHolder(viewAdisyon);
      }
      else if(viewType==VIEW_TYPE_WebAdisyon){
          viewwebAdisyon=inflater.inflate(R.layout.recycleradisyon,parent,false);
          return  new  webAdisyonHolder(viewwebAdisyon);
      }
      return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Local rows use the adapter position directly as an index into adisyonList.
        if(holder instanceof AdisyonHolder){
            AdisyonHolder adisyonHolder=(AdisyonHolder)holder;

         adisyonHolder.txturunadi.setText(adisyonList.get(position).getA_adi().toString());
            adisyonHolder.txtadet.setText(String.valueOf(adisyonList.get(position).getA_adet()));
            adisyonHolder.txttutar.setText(String.valueOf(adisyonList.get(position).getA_tut()));
            adisyonHolder.txtporsiyon.setText(String.valueOf(adisyonList.get(position).getA_porsiyon()));
            adisyonHolder.txtdetay.setText(adisyonList.get(position).getA_not().toString());
            adisyonHolder.cvMenu.setCardBackgroundColor(ContextCompat.getColor(context,R.color.adisyonOnaysız));
            // The listener's own position parameter shadows the bound one and comes from
            // getAdapterPosition at click time, so it follows rows that shift after binding. Long
            // presses are ignored here.
            adisyonHolder.setItemClickListener(new Rv_Click() {
                @Override
                public void onclick(View view, int position, boolean isLongClick) {
                    if (!isLongClick){
                        System.out.println("durum:"+adisyonList.get(position).getA_durum().toString());
                        adisyonclick(position);
                    }
                }
            });

        }

       // Web rows sit after all local rows, so the web index is position minus adisyonList.size();
       // with 3 local and 2 web items, position 4 reads adisyonWebList index 1.
       if(holder instanceof  webAdisyonHolder){
          webAdisyonHolder webHolder=(webAdisyonHolder) holder;
            webHolder.txturunadi.setText(adisyonWebList.get(position-adisyonList.size()).getA_adi());
          webHolder.txtadet.setText(adisyonWebList.get(position-adisyonList.size()).getA_adet()+"");
            webHolder.txtporsiyon.setText(String.valueOf(adisyonWebList.get(position-adisyonList.size()).getA_porsiyon()));
          webHolder.txttutar.setText(adisyonWebList.get(position-adisyonList.size()).getA_tut()+"");
          webHolder.txtdetay.setText(adisyonWebList.get(position-adisyonList.size()).getA_not()+"");
           webHolder.cvMenu.setCardBackgroundColor(ContextCompat.getColor(context,R.color.adisyonOnayli));
           // An empty listener is still set so the holder's onClick and onLongClick always have a
           // non-null target; presses on web rows do nothing.
           webHolder.setItemClickListener(new Rv_Click() {
               @Override
               public void onclick(View view, int position, boolean isLongClick) {

               }
           });
        }
    }

    @Override
    public int getItemCount() {
        // Counts both SaveSetting lists rather than the adapter's own fields, so the count and the
        // bound data agree only while they are the same lists.
        return SaveSetting.adisyonList.size()+SaveSetting.webAdisyonList.size();
    }

    /**
     * Caches the row's child views and forwards both tap and long press to the Rv_Click set in
     * onBindViewHolder, passing the current adapter position and whether it was a long press.
     */
    class AdisyonHolder extends  RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        TextView txturunadi;
        TextView txtadet;
        TextView txtporsiyon;
        TextView txttutar;
        TextView txtdetay;
        CardView cvMenu;
        private Rv_Click adisyon_Click;
        /**
         * Registers the holder as click and long-click listener on the whole row, and replaces the
         * adapter's shared database field with a new Database built on the adapter's context.
         */
        public AdisyonHolder(View viewAdisyon) {
            super(viewAdisyon);
            AdisyonAdapter.this.viewAdisyon=viewAdisyon;
            txturunadi=viewAdisyon.findViewById(R.id.txturunadi);
            txtadet=viewAdisyon.findViewById(R.id.txtadet);
            txtporsiyon=viewAdisyon.findViewById(R.id.txtporsiyon);
            txttutar=viewAdisyon.findViewById(R.id.txttutar);
            txtdetay=viewAdisyon.findViewById(R.id.txtdetay);
            cvMenu=viewAdisyon.findViewById(R.id.cvMenu);
            database=new Database(context);
            viewAdisyon.setOnClickListener(this);
            viewAdisyon.setOnLongClickListener(this);
        }
        public void setItemClickListener(Rv_Click adisyon_Click){
          this.adisyon_Click=adisyon_Click;
        }
        @Override
        public void onClick(View view) {
            adisyon_Click.onclick(view,getAdapterPosition(),false);
        }

        @Override
        public boolean onLongClick(View view) {
            adisyon_Click.onclick(view,getAdapterPosition(),true);
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    /**
     * Opens the detail screen for a local item when its status equals "açık" (case ignored) or
     * SaveSetting.yetki_IPTAL equals "Evet"; otherwise it shows the R.string.yetkiyok message and
     * vibrates.
     */
    public void adisyonclick(int position){

        if(adisyonList.get(position).getA_durum().equalsIgnoreCase("açık")|| SaveSetting.yetki_IPTAL.equalsIgnoreCase("Evet")){
            // Loads the product details for the item's A_sid from the database and stores them,
            // along with the chosen position in SaveSetting.SecilenMenu, before Activity_Detay is
            // started.
            SaveSetting.UrundetayList=database.Get_UrunDetay(SaveSetting.adisyonList.get(position).getA_sid());

            SaveSetting.SecilenMenu=position;
            Intent intent=new Intent(context,Activity_Detay.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        }else{
            Toast.makeText(context, ""+context.getResources().getString(R.string.yetkiyok), Toast.LENGTH_SHORT).show();
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(130); // 0.13 saniyelik titreşim
        }

    }

    /**
     * Same structure as AdisyonHolder, used for rows taken from the web list.
     */
    class webAdisyonHolder extends  RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView txturunadi;
        TextView txtadet;
        TextView txtporsiyon;
        TextView txttutar;
        TextView txtdetay;
        CardView cvMenu;
        private Rv_Click adisyon_Click;
        public webAdisyonHolder(View viewwebAdisyon) {
            super(viewwebAdisyon);
            AdisyonAdapter.this.viewwebAdisyon=viewwebAdisyon;
            txturunadi=viewwebAdisyon.findViewById(R.id.txturunadi);
            txtadet=viewwebAdisyon.findViewById(R.id.txtadet);
            txtporsiyon=viewwebAdisyon.findViewById(R.id.txtporsiyon);
            txttutar=viewwebAdisyon.findViewById(R.id.txttutar);
            txtdetay=viewwebAdisyon.findViewById(R.id.txtdetay);
            cvMenu=viewwebAdisyon.findViewById(R.id.cvMenu);
            database=new Database(context);
            viewwebAdisyon.setOnClickListener(this);
            viewwebAdisyon.setOnLongClickListener(this);
        }

        public void setItemClickListener(Rv_Click adisyon_Click){
            this.adisyon_Click=adisyon_Click;
        }

        @Override
        public void onClick(View view) {
            adisyon_Click.onclick(view,getAdapterPosition(),false);
        }

        @Override
        public boolean onLongClick(View view) {

            adisyon_Click.onclick(view,getAdapterPosition(),true);
            return true;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions below the local list size are local; the next adisyonWebList.size() positions
        // are web rows, and anything beyond, or any non-local position when adisyonWebList is
        // null, gets -1.
        if(position < adisyonList.size()){
            return  VIEW_TYPE_Adisyon;
        }
        else if(adisyonWebList!=null&& (position-adisyonList.size()) < adisyonWebList.size()){
            return  VIEW_TYPE_WebAdisyon;
        }
        return -1;
    }

    /**
     * Handles a removal gesture on a row. Local rows are removed at once through sil; web rows are
     * not removed here but, with cancel permission, open Activity_Urun_Sil carrying the item's
     * fields as extras, and without it show the no-permission message.
     */
    public void remove(RecyclerView.ViewHolder viewHolder, RecyclerView rvAdisyon){
        final int position=viewHolder.getAdapterPosition();
        if(viewHolder instanceof AdisyonHolder){
            sil(viewHolder,position);
        } else if(viewHolder instanceof  webAdisyonHolder) {
            System.out.println("posiytidss1"+position);
            System.out.println("posiytidss2"+adisyonList.size());
            if (SaveSetting.yetki_IPTAL.equalsIgnoreCase("Evet")) {
                System.out.println("sorgumss"+SaveSetting.webAdisyonList.get(0).getA_ADSNO());
                Intent intent = new Intent(context, Activity_Urun_Sil.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every extra comes from the same web index, position minus adisyonList.size();
                // pda alone is taken from SaveSetting.macadres rather than from the item.
                int masaid = adisyonWebList.get(position-adisyonList.size()).getA_mid();
                int sira = adisyonWebList.get(position-adisyonList.size()).getA_sira();
                int urunid = adisyonWebList.get(position-adisyonList.size()).getA_sid();
                String pda = SaveSetting.macadres;
                int perID = adisyonWebList.get(position-adisyonList.size()).getA_userid();
                float miktar = adisyonWebList.get(position-adisyonList.size()).getA_miktar();
                int ADSNO=adisyonWebList.get(position-adisyonList.size()).getA_ADSNO();
                float porsiyon=adisyonWebList.get(position-adisyonList.size()).getA_porsiyon();
                String urunadi=adisyonWebList.get(position-adisyonList.size()).getA_adi();
                float sfiyat=adisyonWebList.get(position-adisyonList.size()).getA_brf();
                intent.putExtra("masaid", masaid);
                intent.putExtra("sira", sira);
                intent.putExtra("urunid",urunid);
                intent.putExtra("pda", pda);
                intent.putExtra("perID", perID);
                intent.putExtra("miktar", miktar);
                intent.putExtra("adsno", ADSNO);
                intent.putExtra("porsiyon",porsiyon);
                intent.putExtra("urunadi",urunadi);
                intent.putExtra("sfiyat",sfiyat);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "" + context.getResources().getString(R.string.yetkiyok), Toast.LENGTH_SHORT).show();
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(130); // 0.13 saniyelik titreşim
            }
        }
        // Runs for both row kinds: a new adapter on the SaveSetting lists replaces this one, with
        // a one-column grid layout and a new touch helper, so a web row that was not removed is
        // drawn again in place.
        AdisyonAdapter adisyonAdapter=new AdisyonAdapter(context,SaveSetting.adisyonList,SaveSetting.webAdisyonList);
        Tab_Adisyon.rvAdisyon.setAdapter(adisyonAdapter);
        adisyonAdapter.notifyDataSetChanged();
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1);
        Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManager);
        AdisyonTouchHelper adisyonTouchHelper=new AdisyonTouchHelper(adisyonAdapter);
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(adisyonTouchHelper);
        AdisyonTouchHelper.attach(itemTouchHelper, Tab_Adisyon.rvAdisyon);

        // Sums A_tut and A_adet over both lists; for amounts 10.5 and 4.5 with counts 2 and 1, the
        // totals are 15.0 and 3, and the float prints as "15.0".
        float toplamtutar=0;
        int adet=0;
        for (int i=0;i<SaveSetting.adisyonList.size();i++){
            toplamtutar+=SaveSetting.adisyonList.get(i).getA_tut();
            adet+=SaveSetting.adisyonList.get(i).getA_adet();
        }
        for (int i=0;i<SaveSetting.webAdisyonList.size();i++){
            toplamtutar+=SaveSetting.webAdisyonList.get(i).getA_tut();
            adet+=SaveSetting.webAdisyonList.get(i).getA_adet();
        }

        Tab_Adisyon.txttoplamtutar.setText( toplamtutar+"");
        Tab_Adisyon.txttoplam.setText(toplamtutar+"");

        // Shows the number of list entries followed by the summed quantity in brackets, so two
        // entries with quantity 3 appear as 2 ( 3 ).
        int urunsayisi=SaveSetting.webAdisyonList.size()+SaveSetting.adisyonList.size();
        Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>"+ urunsayisi+"</normal> </font><font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>"+adet+"</normal> </i> </b> </font><font  color=#000000> <b>   ) </b> </font>"));



    }

    /**
     * Removes one row and rebuilds the list and totals in the same way as remove; position is an
     * adapter position, so a web row's index is position minus adisyonList.size().
     */
    public void sil(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof AdisyonHolder){
            adisyonList.remove(position);

            notifyItemRemoved(position);
            // The button background switches to R.drawable.btncikis when no local items remain,
            // and otherwise to R.drawable.btnadsonayla.
            if(SaveSetting.adisyonList.size()==0){
                Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btncikis);
            }else{
                Tab_Adisyon.btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);
            }

            AdisyonAdapter adisyonAdapter=new AdisyonAdapter(context,SaveSetting.adisyonList,SaveSetting.webAdisyonList);
            Tab_Adisyon.rvAdisyon.setAdapter(adisyonAdapter);
            adisyonAdapter.notifyDataSetChanged();
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1);
            Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManager);
            AdisyonTouchHelper adisyonTouchHelper=new AdisyonTouchHelper(adisyonAdapter);
            ItemTouchHelper itemTouchHelper=new ItemTouchHelper(adisyonTouchHelper);
            AdisyonTouchHelper.attach(itemTouchHelper, Tab_Adisyon.rvAdisyon);
            float toplamtutar=0;
            int adet=0;
            for (int i=0;i<SaveSetting.adisyonList.size();i++){
                toplamtutar+=SaveSetting.adisyonList.get(i).getA_tut();
                adet+=SaveSetting.adisyonList.get(i).getA_adet();
            }
            for (int i=0;i<SaveSetting.webAdisyonList.size();i++){
                toplamtutar+=SaveSetting.webAdisyonList.get(i).getA_tut();
                adet+=SaveSetting.webAdisyonList.get(i).getA_adet();
            }
            // The tab title counts only local items, while the totals below include both lists.
            Activity_Siparis.tabContentadisyon.setText("  ADİSYON ("+SaveSetting.adisyonList.size()+")");
            Tab_Adisyon.txttoplamtutar.setText( toplamtutar+"");
            Tab_Adisyon.txttoplam.setText(toplamtutar+"");
            int urunsayisi=SaveSetting.webAdisyonList.size()+SaveSetting.adisyonList.size();
            Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>"+ urunsayisi+"</normal> </font><font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>"+adet+"</normal> </i> </b> </font><font  color=#000000> <b>   ) </b> </font>"));

            Toast.makeText(context, "Menü Silindi.", Toast.LENGTH_SHORT).show();


        } else if(viewHolder instanceof  webAdisyonHolder){
            // Only the web list and the totals change in this branch; the button background and
            // tab title keep their previous state.
            adisyonWebList.remove(position-adisyonList.size());
            notifyItemRemoved(position-adisyonList.size());
            AdisyonAdapter adisyonAdapter=new AdisyonAdapter(context,SaveSetting.adisyonList,SaveSetting.webAdisyonList);
            Tab_Adisyon.rvAdisyon.setAdapter(adisyonAdapter);
            adisyonAdapter.notifyDataSetChanged();
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1);
            Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManager);
            AdisyonTouchHelper adisyonTouchHelper=new AdisyonTouchHelper(adisyonAdapter);
            ItemTouchHelper itemTouchHelper=new ItemTouchHelper(adisyonTouchHelper);
            AdisyonTouchHelper.attach(itemTouchHelper, Tab_Adisyon.rvAdisyon);


            float toplamtutar=0;
            int adet=0;
            for (int i=0;i<SaveSetting.adisyonList.size();i++){
                toplamtutar+=SaveSetting.adisyonList.get(i).getA_tut();
                adet+=SaveSetting.adisyonList.get(i).getA_adet();
            }
            for (int i=0;i<SaveSetting.webAdisyonList.size();i++){
                toplamtutar+=SaveSetting.webAdisyonList.get(i).getA_tut();
                adet+=SaveSetting.webAdisyonList.get(i).getA_adet();
            }
            Tab_Adisyon.txttoplamtutar.setText( toplamtutar+"");
            Tab_Adisyon.txttoplam.setText(toplamtutar+"");
            int urunsayisi=SaveSetting.webAdisyonList.size()+SaveSetting.adisyonList.size();
            Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>"+ urunsayisi+"</normal> </font><font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>"+adet+"</normal> </i> </b> </font><font  color=#000000> <b>   ) </b> </font>"));


        }

    }






}
