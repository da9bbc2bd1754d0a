/*
 * Runs one ADS_MUTFAKYAZDIR SOAP call off the UI thread and reacts to its outcome on the UI
 * thread. The constructor captures ten request values, the Activity's FragmentManager and an
 * endpoint built from stored settings. onPreExecute shows a Fragment_WSDialog tagged "wsDialog".
 * doInBackground posts the request and collects one Get_Masalar per returned row. onPostExecute
 * removes that dialog and branches on the status string: codes "1" and "2" write the collected
 * rows into the local database through MASAGUNCEL and return to Activity_Masa, and anything else
 * shows a Fragment_Hatali. The rows list and ResponseParam are shared between the background and
 * UI steps, and an AsyncTask can be executed only once.
 */
package tr.net.alrorio.adisyon.AsyncTask;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.Fragment_Hatali;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class ADS_MUTFAKYAZDIR extends AsyncTask<String,Integer,String> {
    String NAME_SPACE = "";
    String URL = "";
    String SOAP_ACTION = "";
    String METHODNAME = "";
    /**
     * Holds the DURUM of the last response row. It stays empty when the response has no rows,
     * which sends onPostExecute to its fallback error branch.
     */
    String ResponseParam = "";
    Context CONTEXT;
    /**
     * Request values, each sent unchanged as a SOAP property of the same name.
     */
    long ADSNO,MASAID,CARIID,SUBEID,MEKANID,USERID,KISISAY;
    String ADSNOT,SORGU,PDA;
    /**
     * Filled in doInBackground and read in onPostExecute. Only a_id, a_durum and a_adsbas are set
     * on each entry.
     */
    ArrayList<Get_Masalar> masalar;
    /**
     * Used to show the progress dialog, later to find it again by tag, and to add error fragments.
     */
    FragmentManager manager;


    /**
     * Read here only to get the host for URL. The table updates in onPostExecute go through
     * Activity_Splash.database instead.
     */
    Database database;

    public ADS_MUTFAKYAZDIR(Context context,long bSubeId, long bUserid, long bCariId, long bMekanId, long bMasaId, long bAdsNo,long kisisay,String adsnot,String sorgu, String bPda) {
        CONTEXT=context;
        ADSNO=bAdsNo;
        MASAID=bMasaId;
        CARIID=bCariId;
        SUBEID=bSubeId;
        MEKANID=bMekanId;
        USERID=bUserid;
        KISISAY=kisisay;
        ADSNOT=adsnot;
        SORGU=sorgu;
        PDA=bPda;
        masalar=new ArrayList<>();
        // The cast requires the context to be an Activity; any other Context type throws
        // ClassCastException here.
        manager = ((Activity)context).getFragmentManager();
        database=new Database(context);
        NAME_SPACE=context.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION=NAME_SPACE+"ADS_MUTFAKYAZDIR";
        METHODNAME="ADS_MUTFAKYAZDIR";
        URL="http://"+database.Get_Ayarlar()[2]+"/service.asmx?op=ADS_MUTFAKYAZDIR";

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The tag "wsDialog" is how onPostExecute finds this dialog again; changing it on one side
        // only leaves the dialog on screen.
        Fragment_WSDialog fragmentWSDialog = new Fragment_WSDialog();
        Bundle args = new Bundle();
        args.putString("name","Adisyon Yazdırılıyor...");
        fragmentWSDialog.setArguments(args);
        fragmentWSDialog.show(manager,"wsDialog");
    }

    @Override
    protected String doInBackground(String... params) {

        final SoapObject request = new SoapObject(NAME_SPACE,METHODNAME);
        request.addProperty("SUBEID",SUBEID);
        request.addProperty("USERID",USERID);
        request.addProperty("CARIID",CARIID);
        request.addProperty("MEKANID",MEKANID);
        request.addProperty("MASAID",MASAID);
        request.addProperty("ADSNO",ADSNO);
        request.addProperty("KISISAY",KISISAY);
        request.addProperty("ADSNOT",ADSNOT);
        request.addProperty("SORGU",SORGU);
        request.addProperty("PDA",PDA);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // dotNet makes ksoap2 encode the call the way ASP.NET .asmx services expect, which matches
        // the service.asmx endpoint.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, SaveSetting.TimeOut);
        try
        {
            // Any network failure, SOAP fault, bad cast or number-parsing error below lands in the
            // catch, and the exception's text becomes the result.
            androidHttpTransport.call(SOAP_ACTION,envelope);
            SoapObject response = (SoapObject)envelope.getResponse();
            ResponseParam = "";


            // Each response property is one row. For example, three rows give three Get_Masalar
            // entries, and ResponseParam ends as the DURUM of the third.
            for (int i = 0; i < response.getPropertyCount(); i++)
            {
                Get_Masalar getset = new Get_Masalar();
                SoapObject p = (SoapObject) response.getProperty(i);

                // A non-numeric MID or MADSBAS throws here. Rows added before that stay in masalar
                // but are not applied, because the result is then the exception text rather than
                // "1" or "2".
                getset.setA_id(Integer.parseInt(p.getProperty("MID").toString()));
                getset.setA_durum(p.getProperty("MDURUM").toString());
                getset.setA_adsbas(Integer.parseInt(p.getProperty("MADSBAS").toString()));

                masalar.add(getset);
                ResponseParam = p.getProperty("DURUM").toString();

            }
        } catch (Exception localException)
        {
            return localException.toString();
        }

        return ResponseParam;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Fragment_WSDialog fragmentWS = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
        FragmentTransaction fragmentTransaction=manager.beginTransaction();

        if (fragmentWS!=null){
            fragmentTransaction.detach(fragmentWS);
            // commitAllowingStateLoss lets the dialog be removed even if the Activity has already
            // saved its state, where a plain commit would throw IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
        }

        // s is never null here: it is either ResponseParam, which starts as "", or an exception's
        // text.
        if (s.equals("1")){
            for (int i=0;i<masalar.size();i++){
                // Rows are written in response order, so a later row with the same id overwrites
                // an earlier one.
                Activity_Splash.database.MASAGUNCEL(masalar.get(i).getA_id(),masalar.get(i).getA_durum(),masalar.get(i).getA_adsbas());
            }

            Intent intent = new Intent(CONTEXT, Activity_Masa.class);
            // CLEAR_TOP drops any activities above an existing Activity_Masa instead of stacking a
            // new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CONTEXT.startActivity(intent);

        }else if(s.equals("2")){
            // Code "2" does the same table refresh and navigation as "1", preceded by a short
            // toast.
            Toast.makeText(CONTEXT,"Masa Kapatılmış, Mekana geri yönlendiriliyorsunuz...",Toast.LENGTH_SHORT).show();
            for (int i=0;i<masalar.size();i++){
                Activity_Splash.database.MASAGUNCEL(masalar.get(i).getA_id(),masalar.get(i).getA_durum(),masalar.get(i).getA_adsbas());
            }

            Intent intent = new Intent(CONTEXT, Activity_Masa.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CONTEXT.startActivity(intent);
        }else if(s.equals("3")){
            // Codes "3" and "4" differ only in the message text passed to Fragment_Hatali.
            Fragment_Hatali fragmentHatali = new Fragment_Hatali();
            Bundle args = new Bundle();
            args.putString("name","Ürünler Eklenemedi...");
            fragmentHatali.setArguments(args);
            manager.beginTransaction().add(fragmentHatali, "wsHatali").commitAllowingStateLoss();

        }else if(s.equals("4")){
            Fragment_Hatali fragmentHatali = new Fragment_Hatali();
            Bundle args = new Bundle();
            args.putString("name","Ürünler Eklenemedi Lütfen Tekrar deneyiniz...");
            fragmentHatali.setArguments(args);
            manager.beginTransaction().add(fragmentHatali, "wsHatali").commitAllowingStateLoss();
        }else{

            // Reached for exception texts, empty responses and any unlisted code; it shows the
            // same message as code "3".
            Fragment_Hatali fragmentHatali = new Fragment_Hatali();
            Bundle args = new Bundle();
            args.putString("name","Ürünler Eklenemedi...");
            fragmentHatali.setArguments(args);
            manager.beginTransaction().add(fragmentHatali, "wsHatali").commitAllowingStateLoss();
        }

    }
}
