/*
 * Spinner adapter for choosing a font, showing each font's name both in the closed spinner and in
 * its drop-down list. Each name is drawn in a typeface loaded from the app's assets and picked by
 * its position: positions 0 to 4 each map to one file under fonts/.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Database.Get_Font;
import tr.net.alrorio.adisyon.R;

public class FontAdapter extends ArrayAdapter<Get_Font> {
    Context context;
    public FontAdapter(Context context, ArrayList<Get_Font> fontlar) {
        // Resource id 0 is passed because every row view is inflated in initview, not by
        // ArrayAdapter's own layout handling.
        super(context, 0,fontlar);
        this.context=context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View covertView, @NonNull ViewGroup parent) {
        return  initview(position,covertView,parent);
    }
    @Override
    public View getDropDownView(int position, @Nullable View covertView, @NonNull ViewGroup parent) {
        return  initview(position,covertView,parent);
    }

    public View initview(int position, View covertView, ViewGroup parent) {
            // Recycled rows are reused; only new ones are inflated from the spinnerfont layout.
            if (covertView == null) {
                covertView = LayoutInflater.from(getContext()).inflate(R.layout.spinnerfont, parent, false);
            }
            TextView txtfont = covertView.findViewById(R.id.txtfont);

            // A null item leaves the text as it was.
            Get_Font font= getItem(position);
            if (font != null) {
                txtfont.setText(font.getFontName());
            }


        // The typeface follows the row's position, not the font name, so the list must keep this
        // order; positions from 5 up get no setTypeface call.
        if(position==0){
            txtfont.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.ttf"));
        }else  if(position==1){
            txtfont.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AverageSans.ttf"));
        }else  if(position==2){
            txtfont.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora.ttf"));
        }else  if(position==3){
            txtfont.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Cocogoose.ttf"));
        }else  if(position==4){
            txtfont.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Stempel.ttf"));
        }


            return covertView;
    }
}
