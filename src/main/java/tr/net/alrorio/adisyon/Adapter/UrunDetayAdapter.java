/*
 * Shows each note as a button in a RecyclerView. Tapping a button toggles that note's text in the
 * shared Activity_Detay.edtdetay field: it is removed if present and appended otherwise. The row
 * count comes from the list passed to the constructor, but labels and click text are read from
 * SaveSetting.UrundetayList, so both lists must hold the same items in the same order. Long
 * presses reach the listener but are ignored.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Activity.Activity_Detay;
import tr.net.alrorio.adisyon.Database.Get_UrunDetay;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class UrunDetayAdapter extends RecyclerView.Adapter<UrunDetayAdapter.rvHolder> {


    private Context context;
    LayoutInflater inflater;
    ArrayList<Get_UrunDetay> getUrunDetay;

    public UrunDetayAdapter(ArrayList<Get_UrunDetay> getUrunDetay, Context context) {
        this.getUrunDetay = getUrunDetay;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public rvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.urundetay_line, parent, false);

        return new rvHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull rvHolder holder, int position) {

               // The label comes from SaveSetting.UrundetayList at the row's position, not from
               // getUrunDetay.
               holder.btndetay.setText(SaveSetting.UrundetayList.get(position).getA_not());


        // A new listener is set on every bind. The position it receives comes from
        // getAdapterPosition at click time, not from the position bound here.
        holder.setItemClickListener(new Rv_Click() {
            @Override
            public void onclick(View v, int position, boolean isLongClick) {
                if (!isLongClick) {
                    detaytikla(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getUrunDetay.size();
    }


    /**
     * If the field's text already contains the note, String.replace removes every occurrence of
     * it; otherwise the note is appended with no separator. For example, with the note "tuzlu",
     * the text "az tuzlu" becomes "az ", and a second tap makes it "az tuzlu" again. In both cases
     * the cursor moves to the end of the text.
     */
    public void detaytikla(int position){
        String Eldekiurun=SaveSetting.UrundetayList.get(position).getA_not().toString();
        String stredt = Activity_Detay.edtdetay.getText().toString();
        if (stredt.contains(Eldekiurun)) {
            stredt = stredt.replace(SaveSetting.UrundetayList.get(position).getA_not().toString(), "");
            Activity_Detay.edtdetay.setText(stredt);
            Activity_Detay.edtdetay.setSelection(Activity_Detay.edtdetay.getText().length());
        } else {
            stredt = Activity_Detay.edtdetay.getText().toString() + SaveSetting.UrundetayList.get(position).getA_not();
            Activity_Detay.edtdetay.setText(stredt);
            Activity_Detay.edtdetay.setSelection(Activity_Detay.edtdetay.getText().length());
        }


    }



    /**
     * Forwards taps and long presses on the button to the listener stored by setItemClickListener,
     * which onBindViewHolder sets before the row can be clicked.
     */
    class rvHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public Button btndetay;
        private tr.net.alrorio.adisyon.Adapter.Rv_Click detay_click;

        public rvHolder(View itemView) {
            super(itemView);

            btndetay = itemView.findViewById(R.id.btndetay);
            btndetay.setOnClickListener(this);
            btndetay.setOnLongClickListener(this);


        }

        public void setItemClickListener(tr.net.alrorio.adisyon.Adapter.Rv_Click itemClickListener) {
            this.detay_click = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            detay_click.onclick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            detay_click.onclick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no tap is delivered after it.
            return true;
        }
    }
}
