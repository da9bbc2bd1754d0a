/*
 * Sends a table's order details (device, query text, table, bill number, bill note, branch and
 * venue) to a SOAP web service in the background. All of these are sent as strings. The flow
 * matches the bill print task: a "wsDialog" progress dialog, then response rows copied into
 * masalar with the last row's DURUM as the result. After that, codes 1 and 2 update the local
 * table states and return to Activity_Masa, and any other result shows an error fragment. The
 * progress text is the same bill-printing message.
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

import org.ksoap2.SoapEnvelope;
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

public class ADS_MASAYAISLE extends AsyncTask<String, Integer, String> {

    String NAME_SPACE = "";
    String URL = "";
    String SOAP_ACTION = "";
    String METHODNAME = "";
    String ResponseParam = "";
    Context CONTEXT;
    FragmentManager manager;
    Database database;
    ArrayList<Get_Masalar> masalar;

    /**
     * Every request field is kept as a String and sent as given; nothing is parsed or checked
     * here.
     */
    String PDA, SORGU, MASAID, ADISYONNO, ADISYONNOT, SUBEID, MEKANID;

    public ADS_MASAYAISLE(Context context, String pda, String sorgu, String masaid, String adisyonno, String adisyonnot, String subeid, String mekanid) {
        this.CONTEXT = context;
        this.PDA = pda;
        this.SORGU = sorgu;
        this.MASAID = masaid;
        this.ADISYONNO = adisyonno;
        this.ADISYONNOT = adisyonnot;
        this.SUBEID = subeid;
        this.MEKANID = mekanid;
        this.database = new Database(context);
        this.masalar = new ArrayList<>();
        manager = ((Activity) CONTEXT).getFragmentManager();
        NAME_SPACE = CONTEXT.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = NAME_SPACE + "ADS_MASAYAISLE";
        METHODNAME = "ADS_MASAYAISLE";
        URL = "http://" + database.Get_Ayarlar()[2] + "/service.asmx?op=ADS_MASAYAISLE";
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Fragment_WSDialog wsDialog = new Fragment_WSDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", "Adisyon Yazdırılıyor...");
        wsDialog.setArguments(bundle);
        // The tag "wsDialog" is the key onPostExecute uses to find this dialog and detach it.
        wsDialog.show(manager, "wsDialog");
    }

    @Override
    protected String doInBackground(String... strings) {
        SoapObject Request = new SoapObject(NAME_SPACE, METHODNAME);
        //veri gönderimi
        Request.addProperty("PDA", PDA);
        Request.addProperty("SORGU", SORGU);
        Request.addProperty("MASAID", MASAID);
        Request.addProperty("ADISYONNO", ADISYONNO);
        Request.addProperty("ADISYONNOT", ADISYONNOT);
        Request.addProperty("SUBEID", SUBEID);
        Request.addProperty("MEKANID", MEKANID);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 encode the request as an ASP.NET .asmx service expects.
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(Request);

        // SaveSetting.TimeOut limits the wait for the HTTP call.
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL, SaveSetting.TimeOut);
        try {

            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);


            // If the response is not a SoapObject, such as a single primitive, the cast throws and
            // the catch returns the exception text.
            SoapObject response = (SoapObject) soapSerializationEnvelope.getResponse();
            ResponseParam = "";
            // Each row adds a Get_Masalar and overwrites ResponseParam with its DURUM. Rows
            // reporting "1" then "3" make the task return "3", and no rows make it return "".
            for (int i = 0; i < response.getPropertyCount(); i++) {
                SoapObject pii = (SoapObject) response.getProperty(i);
                Get_Masalar getMasalar = new Get_Masalar();
                getMasalar.setA_id(Integer.parseInt(pii.getProperty("MID").toString()));
                getMasalar.setA_durum(pii.getProperty("MDURUM").toString());
                getMasalar.setA_adsbas(Integer.parseInt(pii.getProperty("MADSBAS").toString()));

                masalar.add(getMasalar);

                ResponseParam = pii.getProperty("DURUM").toString();

            }
        } catch (Exception ex) {
            // The exception text never matches a numeric code, so it reaches the final else
            // branch.
            return ex.toString();

        }
        return ResponseParam;


    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The dialog is detached with commitAllowingStateLoss so this still works after the
        // activity has saved its state.
        Fragment_WSDialog fragmentWSDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
        FragmentTransaction ft = manager.beginTransaction();
        if (fragmentWSDialog != null) {
            ft.detach(fragmentWSDialog);
            ft.commitAllowingStateLoss();
        }
        //wsdeki başarı durumu örnek boolean kullanarak if yaptık
        if (s.equals("1")) {
            // For code 1, each returned table state is written through the static
            // Activity_Splash.database before Activity_Masa opens, so that screen reads fresh
            // states.
            for (int i = 0; i < masalar.size(); i++) {
                //Veritabanimizdaki verileri günceller
                Activity_Splash.database.MASAGUNCEL(masalar.get(i).getA_id(), masalar.get(i).getA_durum(), masalar.get(i).getA_adsbas());
            }

            Intent intent = new Intent(CONTEXT, Activity_Masa.class);
            // CLEAR_TOP returns to an existing Activity_Masa and clears the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CONTEXT.startActivity(intent);


        } else if (s.equals("2")) {

            // Code 2 means the server reports the table as closed. The states are still stored and
            // the user goes back to the table screen.
            Toast.makeText(CONTEXT, "Masa Kapatılmış, Mekana geri yönlendiriliyorsunuz...", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < masalar.size(); i++) {
                //Veritabanimizdaki verileri günceller
                Activity_Splash.database.MASAGUNCEL(masalar.get(i).getA_id(), masalar.get(i).getA_durum(), masalar.get(i).getA_adsbas());
            }
            Intent intent = new Intent(CONTEXT, Activity_Masa.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CONTEXT.startActivity(intent);


        } else if (s.equals("3")) {

            // Code 3 and unknown results show "Ürünler Eklenemedi..." in a container-less fragment
            // tagged "wsHatali".
            Fragment_Hatali fragment_hatali = new Fragment_Hatali();
            Bundle bundle = new Bundle();
            bundle.putString("name", "Ürünler Eklenemedi...");
            fragment_hatali.setArguments(bundle);
            manager.beginTransaction().add(fragment_hatali, "wsHatali").commitAllowingStateLoss();


        } else if (s.equals("4")) {

            // Code 4 differs from code 3 only in asking the user to try again.
            Fragment_Hatali fragment_hatali = new Fragment_Hatali();
            Bundle bundle = new Bundle();
            bundle.putString("name", "Ürünler Eklenemedi Lütfen Tekrar deneyiniz...");
            fragment_hatali.setArguments(bundle);
            manager.beginTransaction().add(fragment_hatali, "wsHatali").commitAllowingStateLoss();

        } else {
            // This fallback also covers exception text from doInBackground and the empty result of
            // a response with no rows.
            Fragment_Hatali fragment_hatali = new Fragment_Hatali();
            Bundle bundle = new Bundle();
            bundle.putString("name", "Ürünler Eklenemedi...");
            fragment_hatali.setArguments(bundle);
            manager.beginTransaction().add(fragment_hatali, "wsHatali").commitAllowingStateLoss();
        }


    }
}
