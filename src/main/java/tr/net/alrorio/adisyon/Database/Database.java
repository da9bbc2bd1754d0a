/*
 * Keeps the app's local SQLite copy of menu, stock, table, venue, user and settings data, and
 * wraps it in insert, update and query methods. The nested helper creates every table on first
 * open. It seeds the four group tables with a 'Tümü' row and the settings table with one row whose
 * a_id is 1, and on a version change it drops and recreates everything. The constructor opens the
 * writable database once. Insert methods write through that handle, while most queries ask the
 * helper again, which hands back the same open database. Each query walks a Cursor into an array
 * or a list of row objects and closes it before returning.
 */
package tr.net.alrorio.adisyon.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class Database {

	/**
	 * Writable handle opened in the constructor; the insert methods, DeleteTable and
	 * get_MasaSayisi use it directly.
	 */
	private SQLiteDatabase database;
	/**
	 * Helper that owns the open connection; getReadableDatabase and getWritableDatabase on it
	 * return the already open database instead of opening a second one.
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Raising this number makes installed copies run onUpgrade, which drops the tables and replays the whole onCreate
	 * script. A schema change only reaches existing installs through that path.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "adisyon";
	
	public Database(Context context) {
		dbHelper = new DatabaseHelper(context);
		// Opening here runs onCreate on a fresh install, or onUpgrade when DATABASE_VERSION has
		// risen, so every table exists before any other method of this class runs.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * SQLiteOpenHelper that builds the schema under DATABASE_NAME and rebuilds it whenever the
	 * stored version differs from DATABASE_VERSION.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper{

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Creates all sixteen tables and their seed rows in one pass; the SQLiteOpenHelper
		 * framework calls it only when the database file has no schema yet.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE men_tanim(a_id int NOT NULL,a_kisisay nvarchar(5) NOT NULL ," +
					"a_sgrup1 nvarchar(5) ," +
					"a_sgrup2 nvarchar(5) ," +
					"a_sgrup3 nvarchar(5),a_sgrup4 nvarchar(5),a_menusirala nvarchar(20), CONSTRAINT PK_men_tanim  PRIMARY KEY (a_id))");
			
			db.execSQL("CREATE TABLE men_smenu(a_id int NOT NULL ,CONSTRAINT PK_men_smenu PRIMARY KEY(a_id) )");
			
			db.execSQL("CREATE TABLE men_smenugrp(a_id int NOT NULL, a_gadi nvarchar(100) NOT NULL,a_mik float, CONSTRAINT PK_men_smenugrp PRIMARY KEY(a_id,a_gadi))");
			
			db.execSQL("CREATE TABLE men_smenugstok(a_id int NOT NULL ,a_gadi nvarchar(100) NOT NULL,a_sid int NOT NULL,a_mik float,CONSTRAINT PK_men_smenugstok PRIMARY KEY(a_id,a_gadi,a_sid) )");
			db.execSQL("CREATE TABLE men_iptal_neden(a_id int NOT NULL ,a_kod int NOT NULL,a_adi nvarchar(100) NOT NULL,CONSTRAINT PK_men_iptal_menu PRIMARY KEY(a_id))");
			
			db.execSQL("CREATE TABLE tbl_stok(a_id int NOT NULL,a_kod nvarchar(30) NOT NULL,a_adi nvarchar(100),a_birim nvarchar(10),a_barkod nvarchar(30),a_okod nvarchar (50),a_sisk float,a_sakdvor float,a_sfiyat float,a_grup1 nvarchar(100),a_grup2 nvarchar(100),a_grup3 nvarchar(100),a_grup4 nvarchar(100),a_miktar float,CONSTRAINT PK_tbl_stok PRIMARY KEY(a_id))" );
			
			db.execSQL("CREATE TABLE tbl_user(a_id int NOT NULL,a_kod nvarchar(10),a_adi nvarchar(100),a_sifre nvarchar(30) NOT NULL ,a_kasaid int ,a_bankaid int ,CONSTRAINT PK_tbl_user PRIMARY KEY(a_id))");
			
			db.execSQL("CREATE TABLE tbl_user_yetki(a_id int NOT NULL,a_iptal nvarchar(10),a_tutkap nvarchar(10),a_urukap nvarchar(10),a_adiyaz nvarchar(10),a_mutyaz nvarchar(10),a_bedelsiz nvarchar(10),a_ikram nvarchar(10),CONSTRAINT PK_tbl_user_yetki PRIMARY KEY(a_id))");
			
			db.execSQL("CREATE TABLE tbl_masa(a_id int NOT NULL,a_yerid int,a_kod nvachar(30) NOT NULL,a_adi nvarchar(100),a_durum nvarchar(50),a_adsbas int,CONSTRAINT PK_tbl_masa PRIMARY KEY(a_id))");
			
			db.execSQL("CREATE TABLE tbl_mekan(a_id int NOT NULL,a_kod nvarchar(30),a_adi nvarchar(100),a_sira int,CONSTRAINT PK_tbl_mekan PRIMARY KEY (a_id))");
			
			db.execSQL("CREATE TABLE tbl_grup1(a_id int NOT NULL,a_adi nvarchar(100),a_kod nvarchar(100),CONSTRAINT PK_grup1 PRIMARY KEY(a_id))");
			// Each group table gets a seed row with -1 in every id column and 'Tümü' as its name;
			// the Get_GroupN listing queries exclude rows named 'Tümü' so this row never appears
			// in a listing.
			db.execSQL("INSERT INTO tbl_grup1 VALUES(-1,'Tümü',-1)");
			
			db.execSQL("CREATE TABLE tbl_grup2(a_id1 int NOT NULL ,a_id int NOT NULL,a_adi nvarchar(100),a_kod nvarchar(100),CONSTRAINT PK_grup2 PRIMARY KEY(a_id1,a_id))");
			db.execSQL("INSERT INTO tbl_grup2 VALUES(-1,-1,'Tümü',-1)");
			
			db.execSQL("CREATE TABLE tbl_grup3(a_id1 int NOT NULL,a_id2 int NOT NULL,a_id int NOT NULL,a_adi nvarchar(100),a_kod nvarchar(100),CONSTRAINT PK_grup3 PRIMARY KEY(a_id1,a_id2,a_id))");
			db.execSQL("INSERT INTO tbl_grup3 VALUES(-1,-1,-1,'Tümü',-1)");
			
			db.execSQL("CREATE TABLE tbl_grup4(a_id1 int NOT NULL,a_id2 int NOT NULL,a_id3 int NOT NULL,a_id int NOT NULL,a_adi nvarchar(100),a_kod nvarchar(100),CONSTRAINT PK_grup4 PRIMARY KEY(a_id1,a_id2,a_id3,a_id))");
			db.execSQL("INSERT INTO tbl_grup4 VALUES(-1,-1,-1,-1,'Tümü',-1)");
			
			//Kullanıcı ayarı
			db.execSQL("CREATE TABLE tbl_ayarlar(a_id INTEGER PRIMARY KEY AUTOINCREMENT,a_subeid nvarchar(50) DEFAULT '1',a_mboyut nvarchar(10) DEFAULT '1',a_uboyut nvarchar(50) DEFAULT '1',a_dil nvarchar(50) DEFAULT '1',a_yazitipi nvarchar(100) DEFAULT '1',a_sunucuURL nvarchar(100) DEFAULT '1',a_sunucu nvarchar (300) DEFAULT '1')");
			// Seeds the single settings row with a_id 1, which is the only row ayarlarUPDATE
			// changes and the row the settings getters read.
			db.execSQL("INSERT INTO tbl_ayarlar VALUES(1,1,2,2,1,1,'server.example','http://server.example/service.asmx?op=SQL_WEB_Komut')");
			
			//İlave
			db.execSQL("CREATE TABLE men_urun_detay(a_sid int NOT NULL,a_not nvarchar(100) NOT NULL)");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// This list must name every table onCreate creates: a table left out would survive the
			// drop, and the plain CREATE TABLE in onCreate would then fail because the table
			// already exists.
			for (String tablo : new String[]{"men_tanim", "men_smenu", "men_smenugrp", "men_smenugstok", "men_iptal_neden", "tbl_stok", "tbl_user", "tbl_user_yetki",
					"tbl_masa", "tbl_mekan", "tbl_grup1", "tbl_grup2", "tbl_grup3", "tbl_grup4", "tbl_ayarlar", "men_urun_detay"}) {
				db.execSQL("DROP TABLE IF EXISTS " + tablo);
			}
			onCreate(db);
		}
		
	}
	
	public void DeleteTable(String tablename){
		// Passing a null where clause removes every row but keeps the table, so the add methods
		// can refill it afterwards.
		database.delete(tablename, null, null);
	}
	
	/**
	 * SQLiteDatabase.insert reports a failure such as a duplicate primary key by returning -1
	 * rather than throwing, and that result is ignored here, so a repeated a_id simply does not
	 * get stored; the other add methods behave the same way.
	 */
	public void addIPTALNEDEN(int a_id,int a_kod,String a_adi){
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_kod", a_kod);
		values.put("a_adi", a_adi);
		database.insert("men_iptal_neden", null, values);
	}
	
	public void addUSER(int a_id,String a_kod,String a_adi,String a_sifre,int a_kasaid,int a_bankaid){
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_kod", a_kod);
		values.put("a_adi", a_adi);
		values.put("a_sifre", a_sifre);
		values.put("a_kasaid", a_kasaid);
		values.put("a_bankaid", a_bankaid);
		database.insert("tbl_user", null, values);
	}
	
	public void addUSERYETKI(int a_id,String a_iptal,String a_tutkap,String a_urukap,String a_adiyaz
			,String a_mutyaz,String a_bedelsiz,String a_ikram){
		
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_iptal", a_iptal);
		values.put("a_tutkap", a_tutkap);
		values.put("a_urukap", a_urukap);
		values.put("a_adiyaz", a_adiyaz);
		values.put("a_mutyaz", a_mutyaz);
		values.put("a_bedelsiz", a_bedelsiz);
		values.put("a_ikram", a_ikram);
		database.insert("tbl_user_yetki", null, values);
	}
	
	public void addMEKAN(int a_id,String a_kod,String a_adi,int a_sira){
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_kod", a_kod);
		values.put("a_adi", a_adi);
		values.put("a_sira", a_sira);
		database.insert("tbl_mekan", null, values);
	}
	/**
	 * The a_id parameter is stored in the a_sid column, which Get_UrunDetay later filters on.
	 */
	public void addUrunDETAY(int a_id,String a_not){
		ContentValues values = new ContentValues();
		values.put("a_sid", a_id);
		values.put("a_not", a_not);
		database.insert("men_urun_detay", null, values);
	}
	
	/**
	 * Joins the table row with id masaid to its venue through a_yerid and returns {venue a_sira,
	 * venue a_id}; if nothing matches, both slots stay 0, and if several rows match, the last one
	 * wins. a_sira must hold a number, because its text goes through Integer.parseInt.
	 */
	public int[] Mekansira(int masaid){
		String Query="select MY.a_sira,MY.a_id from tbl_masa MA, tbl_mekan MY where MA.a_yerid=MY.a_id and MA.a_id="+masaid;
		
		Cursor c=dbHelper.getReadableDatabase().rawQuery(Query, null);
		int SAYAC = c.getCount();
		int[] siralar=new int[2];
		if(c.moveToFirst()){
			do{
				siralar[0]=Integer.parseInt(c.getString(0));
				siralar[1]=Integer.parseInt(c.getString(1));
			}while((c.moveToNext()));
		}
		c.close();
		return siralar;
	}
	
	/**
	 * Same {a_sira, a_id} pair as Mekansira, read directly from the venue with id mekanid; an
	 * unknown id gives {0, 0}.
	 */
	public int[] MekanIDsira(int mekanid){
		String Query="select MY.a_sira,MY.a_id from  tbl_mekan MY where MY.a_id="+mekanid;
		
		Cursor c=dbHelper.getReadableDatabase().rawQuery(Query, null);
		int SAYAC = c.getCount();
		int[] siralar=new int[2];
		if(c.moveToFirst()){
			do{
				siralar[0]=Integer.parseInt(c.getString(0));
				siralar[1]=Integer.parseInt(c.getString(1));
			}while((c.moveToNext()));
		}
		c.close();
		return siralar;
	}
	
	/**
	 * Reads a_kisisay from every men_tanim row with no filter and keeps the last one; an empty
	 * table leaves the single slot null.
	 */
	public String[] Get_Kisisay(){
		String kisisay="";
		String Query="select a_kisisay from  men_tanim";
		
		Cursor c=dbHelper.getReadableDatabase().rawQuery(Query, null);
		String[] degerler = new String[1];
		
		if(c.moveToFirst()){
			do{
				kisisay=c.getString(0);
				degerler[0]=kisisay;
			}while((c.moveToNext()));
		}
		c.close();
		return degerler;
	}
	
	/**
	 * Returns the four a_sgrup columns of the men_tanim row with a_id 1 in column order; if that
	 * row is missing, all four slots are null.
	 */
	public String[] Get_Katman(){
		String Query="select a_sgrup1,a_sgrup2,a_sgrup3 ,a_sgrup4 from  men_tanim where a_id=1";
		
		Cursor c=dbHelper.getReadableDatabase().rawQuery(Query, null);
		String[] degerler = new String[4];
		
		if(c.moveToFirst()){
			do{
				degerler[0]=c.getString(0);
				degerler[1]=c.getString(1);
				degerler[2]=c.getString(2);
				degerler[3]=c.getString(3);
			}while((c.moveToNext()));
		}
		c.close();
		return degerler;
	}
	
	/**
	 * Returns a_menusirala of the men_tanim row with a_id 1, or the empty string when that row
	 * does not exist.
	 */
	public String Get_MenuSiralama(){
		String deger="";
		String Query="select a_menusirala from men_tanim where a_id=1";
		Cursor c=dbHelper.getReadableDatabase().rawQuery(Query, null);
		
		if(c.moveToFirst()){
			do{
				deger=c.getString(0);
			}while((c.moveToNext()));
		}
		c.close();
		return deger;
	}
	
	
	/**
	 * The table name is spliced into the SQL text while the name is bound as a parameter. The
	 * result is the a_id of the last row whose a_adi equals katmanadi, as text, or "" when none
	 * matches.
	 */
	public String Get_KatmanID(String katmanadi,String table){
		String returnkod="";
		String Query="select a_id from  "+table+" where a_adi=?";
		Log.d("sorgum", ""+Query);
		Cursor c=dbHelper.getReadableDatabase().rawQuery(Query, new String[]{String.valueOf(katmanadi)});
		
		if(c.moveToFirst()){
			do{
				returnkod=c.getString(0);
				Log.d("sorgum", ""+returnkod);
			}while((c.moveToNext()));
		}
		c.close();
		return returnkod;
	}
	
	
	public void addMASA(int a_id,int a_yerid,String a_kod,String a_adi,String a_durum,int a_adsbas){
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_yerid", a_yerid);
		values.put("a_kod", a_kod);
		values.put("a_adi", a_adi);
		values.put("a_durum", a_durum);
		values.put("a_adsbas", a_adsbas);
		database.insert("tbl_masa", null, values);
	}
	
	/**
	 * Changes only a_durum and a_adsbas of the table row with this a_id; if no row has that id,
	 * nothing changes and no row is added.
	 */
	public void MASAGUNCEL(int a_id,String a_durum,int a_adsbas){
		ContentValues values = new ContentValues();
		values.put("a_durum", a_durum);
		values.put("a_adsbas", a_adsbas);
		String where="a_id="+a_id;
		dbHelper.getWritableDatabase().update("tbl_masa", values, where, null);
	}
	
	/**
	 * The primary key is a_id alone, so inserting an id that already exists, including the seeded
	 * -1, is not stored.
	 */
	public void addGrup1(int a_id,String a_adi,String a_kod){
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_adi", a_adi);
		values.put("a_kod", a_kod);
		database.insert("tbl_grup1", null, values);
	}
	
	/**
	 * tbl_grup2 is keyed by (a_id1, a_id), so the same a_id may appear under different first-level
	 * parents.
	 */
	public void addGrup2(int a_id1,int a_id,String a_adi,String a_kod){
		ContentValues values = new ContentValues();
		values.put("a_id1", a_id1);
		values.put("a_id", a_id);
		values.put("a_adi", a_adi);
		values.put("a_kod", a_kod);
		database.insert("tbl_grup2", null, values);
	}
	
	public void addGrup3(int a_id1,int a_id2,int a_id,String a_adi,String a_kod){
		ContentValues values = new ContentValues();
		values.put("a_id1", a_id1);
		values.put("a_id2", a_id2);
		values.put("a_id", a_id);
		values.put("a_adi", a_adi);
		values.put("a_kod", a_kod);
		database.insert("tbl_grup3", null, values);
	}
	
	public void addGrup4(int a_id1,int a_id2,int a_id3,int a_id,String a_adi,String a_kod){
		ContentValues values = new ContentValues();
		values.put("a_id1", a_id1);
		values.put("a_id2", a_id2);
		values.put("a_id3", a_id3);
		values.put("a_id", a_id);
		values.put("a_adi", a_adi);
		values.put("a_kod", a_kod);
		database.insert("tbl_grup4", null, values);
	}
	
	/**
	 * Argument order follows the tbl_stok column order, which Get_Stok relies on when it reads
	 * columns by position.
	 */
	public void addSTOK(int a_id,
			String a_kod,
			String a_adi,
			String a_birim,
			String a_barkod,
			String a_okod,
			float a_sisk,
			float a_sakdvor,
			float a_sfiyat,
			String a_grup1,
			String a_grup2,
			String a_grup3,
			String a_grup4,
			float a_miktar)
	{
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_kod", a_kod);
		values.put("a_adi", a_adi);
		values.put("a_birim", a_birim);
		values.put("a_barkod", a_barkod);
		values.put("a_okod", a_okod);
		values.put("a_sisk", a_sisk);
		values.put("a_sakdvor", a_sakdvor);
		values.put("a_sfiyat", a_sfiyat);
		values.put("a_grup1", a_grup1);
		values.put("a_grup2", a_grup2);
		values.put("a_grup3", a_grup3);
		values.put("a_grup4", a_grup4);
		values.put("a_miktar", a_miktar);
		database.insert("tbl_stok", null, values);
	}
	
	public void addTanim(int a_id,String a_kisisay
			,String a_sgrup1
			,String a_sgrup2
			,String a_sgrup3
			,String a_sgrup4
			,String a_menusirala)
	{
		ContentValues values = new ContentValues();
		values.put("a_id", a_id);
		values.put("a_kisisay", a_kisisay);
		values.put("a_sgrup1", a_sgrup1);
		values.put("a_sgrup2", a_sgrup2);
		values.put("a_sgrup3", a_sgrup3);
		values.put("a_sgrup4", a_sgrup4);
		values.put("a_menusirala", a_menusirala);
		database.insert("men_tanim", null, values);
	}
	
	/**
	 * SELECT * returns the columns in CREATE order (a_id, a_kod, a_adi, a_sira), which the
	 * positional reads below depend on; a_id and a_sira must be numeric text for parseInt.
	 */
	public ArrayList<Get_Mekanlar> Get_Mekan(){
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Mekanlar> arrayList=new ArrayList<Get_Mekanlar>();
		Cursor c=sqLiteDatabase.rawQuery("SELECT *FROM tbl_mekan", null);
		if(c.moveToFirst()){
			do{
				Get_Mekanlar get=new Get_Mekanlar();
				get.setA_id(Integer.parseInt(c.getString(0)));
				get.setA_kod(c.getString(1));
				get.setA_adi(c.getString(2));
				get.setA_sira(Integer.parseInt(c.getString(3)));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Positions follow the tbl_masa CREATE order: column 1 is a_yerid, stored through setA_mkid,
	 * and column 5 is a_adsbas, which must hold a number.
	 */
	public ArrayList<Get_Masalar> Get_Masa(int yerid){
		String sorgu="SELECT * FROM tbl_masa WHERE a_yerid="+yerid;
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Masalar> arrayList=new ArrayList<Get_Masalar>();
		Cursor c=sqLiteDatabase.rawQuery(sorgu, null);
		if(c.moveToFirst()){
			do{
				Get_Masalar get=new Get_Masalar();
				get.setA_id(Integer.parseInt(c.getString(0)));
				get.setA_mkid(c.getString(1));
				get.setA_kod(c.getString(2));
				get.setA_adi(c.getString(3));
				get.setA_durum(c.getString(4));
				get.setA_adsbas(Integer.parseInt(c.getString(5)));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	/**
	 * Only the number of rows matching a_yerid is used, so the projected columns do not affect the
	 * result; an unknown venue gives 0.
	 */
	public int get_MasaSayisi(int yerid) {
		String selection = "a_yerid = " + yerid;
		String[] projection = new String[] { "a_id", "a_yerid", "a_kod", "a_adi" };

		Cursor cur = this.database.query("tbl_masa", projection, selection,
				null, null, null, null);

		int masasayisi = cur.getCount();
		cur.close();
		return masasayisi;
		
}

	/**
	 * An empty filter or 'Tümü' lists every named group except the seed row. Any other filter
	 * returns only rows whose a_adi equals it exactly. Both branches give a_id at column 0 and
	 * a_adi at column 1.
	 */
	public ArrayList<Get_Group1> Get_Group1(String filterText,String sortcategory) {
		String sqlstr="";
		String[] args=null;
		// Maps the prefixed sort keys "T.a_adi" and "T.a_kod", compared case-insensitively, to
		// bare column names; any other value is placed into ORDER BY unchanged. Results are sorted
		// with Android's UNICODE collation.
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		if(filterText.equalsIgnoreCase("") || filterText.equalsIgnoreCase("Tümü")){
			sqlstr = "SELECT  a_id, a_adi FROM tbl_grup1  WHERE (a_adi <> '') AND a_adi<>'Tümü'  ORDER BY "+sortcategory+" COLLATE UNICODE";	
		}
		else{
			// SELECT * on tbl_grup1 yields a_id, a_adi, a_kod, so the positional reads below still
			// find a_id at 0 and a_adi at 1.
			sqlstr = "SELECT *" +
					"FROM tbl_grup1 " +
					"where a_adi= ? " +
					"ORDER BY "+sortcategory+" COLLATE UNICODE";	
			args=new String[]{filterText};
		}
		Log.d("asdfgh", "Grup1 sorgu"+sqlstr);
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group1> arrayList=new ArrayList<Get_Group1>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, args);
		if(c.moveToFirst()){
			do{
				Get_Group1 get=new Get_Group1();
				get.setA_id(Integer.parseInt(c.getString(0)));
				get.setA_adi(c.getString(1));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Lists second-level groups under parent id1, using the same filter and sort rules as
	 * Get_Group1; column positions follow the CREATE order a_id1, a_id, a_adi.
	 */
	public ArrayList<Get_Group2> Get_Group2(int id1,String filterText,String sortcategory) {
		String sqlstr="";
		String[] args=null;
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		if(filterText.equalsIgnoreCase("") || filterText.equalsIgnoreCase("Tümü")){
			sqlstr="SELECT  * "+
				"FROM tbl_grup2  "+ 
				" WHERE(a_id1 = "+id1+") and (a_adi <> '' ) AND a_adi<>'Tümü'  "+
				"ORDER BY "+sortcategory+" COLLATE UNICODE";	
		}
		else{
			sqlstr = "SELECT *" +
				"FROM tbl_grup2 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_adi= ? " +
				"ORDER BY "+sortcategory+" COLLATE UNICODE";	
			args=new String[]{filterText};
		}
		Log.d("asdfgh", "Grup2 sorgu"+sqlstr);
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group2> arrayList=new ArrayList<Get_Group2>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, args);
		if(c.moveToFirst()){
			do{
				Get_Group2 get=new Get_Group2();
				get.setA_id1(Integer.parseInt(c.getString(0)));
				get.setA_id(Integer.parseInt(c.getString(1)));
				get.setA_adi(c.getString(2));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Same result as the unfiltered branch of the four-argument Get_Group2: every named child of
	 * id1 except 'Tümü'.
	 */
	public ArrayList<Get_Group2> Get_Group2(int id1,String sortcategory) {
		String sqlstr="";
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		
			sqlstr="SELECT  * "+
				"FROM tbl_grup2  "+ 
				" WHERE(a_id1 = "+id1+") and (a_adi <> '' ) AND a_adi<>'Tümü'  "+
				"ORDER BY "+sortcategory+" COLLATE UNICODE";	
		
		
		Log.d("asdfgh", "Grup2 sorgu"+sqlstr);
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group2> arrayList=new ArrayList<Get_Group2>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, null);
		if(c.moveToFirst()){
			do{
				Get_Group2 get=new Get_Group2();
				get.setA_id1(Integer.parseInt(c.getString(0)));
				get.setA_id(Integer.parseInt(c.getString(1)));
				get.setA_adi(c.getString(2));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Third-level groups under the parent pair (id1, id2), with the filter rules of Get_Group1;
	 * columns are read as a_id1, a_id2, a_id, a_adi.
	 */
	public ArrayList<Get_Group3> Get_Group3(int id1,int id2,String filterText,String sortcategory) {
		String sqlstr="";
		String[] args=null;
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		if(filterText.equalsIgnoreCase("") || filterText.equalsIgnoreCase("Tümü")){
			sqlstr = "SELECT *" +
				"FROM tbl_grup3 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_id2= "+id2+" " +
				"and (a_adi <> '' ) AND a_adi<>'Tümü'  "+
				"ORDER BY "+sortcategory+" COLLATE UNICODE";	
		}
		else{
		sqlstr = "SELECT *" +
				"FROM tbl_grup3 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_id2= "+id2+" " +
				"AND a_adi= ? " +
				"ORDER BY "+sortcategory+" COLLATE UNICODE";	
		args=new String[]{filterText};
		}
		Log.d("asdfgh", "Grup3 sorgu"+sqlstr);
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group3> arrayList=new ArrayList<Get_Group3>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, args);
		if(c.moveToFirst()){
			do{
				Get_Group3 get=new Get_Group3();
				get.setA_id1(Integer.parseInt(c.getString(0)));
				get.setA_id2(Integer.parseInt(c.getString(1)));
				get.setA_id(Integer.parseInt(c.getString(2)));
				get.setA_adi(c.getString(3));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Unfiltered form of Get_Group3: every named child of (id1, id2) except 'Tümü', sorted by the
	 * mapped key.
	 */
	public ArrayList<Get_Group3> Get_Group3(int id1,int id2,String sortcategory) {
		String sqlstr="";
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		
			sqlstr = "SELECT *" +
				"FROM tbl_grup3 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_id2= "+id2+" " +
				"and (a_adi <> '' ) AND a_adi<>'Tümü'  "+
				"ORDER BY "+sortcategory+" COLLATE UNICODE";	
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group3> arrayList=new ArrayList<Get_Group3>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, null);
		if(c.moveToFirst()){
			do{
				Get_Group3 get=new Get_Group3();
				get.setA_id1(Integer.parseInt(c.getString(0)));
				get.setA_id2(Integer.parseInt(c.getString(1)));
				get.setA_id(Integer.parseInt(c.getString(2)));
				get.setA_adi(c.getString(3));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}

	/**
	 * Fourth-level groups under (id1, id2, id3) with the same filter rules; columns are read as
	 * a_id1, a_id2, a_id3, a_id, a_adi.
	 */
	public ArrayList<Get_Group4> Get_Group4(int id1,int id2,int id3,String filterText,String sortcategory) {
		String sqlstr="";
		String[] args=null;
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		if(filterText.equalsIgnoreCase("") || filterText.equalsIgnoreCase("Tümü")){
			sqlstr = "SELECT *" +
				"FROM tbl_grup4 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_id2= "+id2+" "+
				"AND a_id3= "+id3+" " +
				"and (a_adi <> '') AND a_adi<>'Tümü' "+
				"ORDER BY  "+sortcategory+" COLLATE UNICODE";
		}
		else{
		sqlstr = "SELECT *" +
				"FROM tbl_grup4 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_id2= "+id2+" "+
				"AND a_id3= "+id3+" " +
				"AND a_adi= ? " +
				"ORDER BY "+sortcategory+" COLLATE UNICODE";
		args=new String[]{filterText};
		}
		Log.d("asdfgh", "Grup4 sorgu"+sqlstr);
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group4> arrayList=new ArrayList<Get_Group4>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, args);
		if(c.moveToFirst()){
			do{
				Get_Group4 get=new Get_Group4();
				get.setA_id1(Integer.parseInt(c.getString(0)));
				get.setA_id2(Integer.parseInt(c.getString(1)));
				get.setA_id3(Integer.parseInt(c.getString(2)));
				get.setA_id(Integer.parseInt(c.getString(3)));
				get.setA_adi(c.getString(4));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Unfiltered form of Get_Group4, equal to its empty-filter branch.
	 */
	public ArrayList<Get_Group4> Get_Group4(int id1,int id2,int id3,String sortcategory) {
		String sqlstr="";
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
			sqlstr = "SELECT *" +
				"FROM tbl_grup4 " +
				"WHERE a_id1= "+id1+" " +
				"AND a_id2= "+id2+" "+
				"AND a_id3= "+id3+" " +
				"and (a_adi <> '') AND a_adi<>'Tümü' "+
				"ORDER BY "+sortcategory+" COLLATE UNICODE";
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Group4> arrayList=new ArrayList<Get_Group4>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, null);
		if(c.moveToFirst()){
			do{
				Get_Group4 get=new Get_Group4();
				get.setA_id1(Integer.parseInt(c.getString(0)));
				get.setA_id2(Integer.parseInt(c.getString(1)));
				get.setA_id3(Integer.parseInt(c.getString(2)));
				get.setA_id(Integer.parseInt(c.getString(3)));
				get.setA_adi(c.getString(4));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Returns stock rows whose four group columns equal the given names exactly, sorted by the
	 * mapped key. Rows whose group columns hold other text, including 'Tümü', only match when that
	 * same text is passed.
	 */
	public ArrayList<Get_Stok> Get_Stok(String grup1,String grup2,String grup3,String grup4,String sortcategory) {
		if(sortcategory.equalsIgnoreCase("T.a_adi")){sortcategory="a_adi";}
		else if(sortcategory.equalsIgnoreCase("T.a_kod")){sortcategory="a_kod";}
		String sqlstr="SELECT * FROM tbl_stok " +
				"WHERE a_grup1=? " +
						"AND a_grup2=? " +
								"AND a_grup3=? " +
										"AND a_grup4=? " +
												"ORDER BY  "+sortcategory+" COLLATE UNICODE";
		// String.valueOf on a null String argument produces the text "null", so a null group name
		// matches only rows that store that literal text.
		String[] args={String.valueOf(grup1),String.valueOf(grup2),String.valueOf(grup3),String.valueOf(grup4)};
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_Stok> arrayList=new ArrayList<Get_Stok>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, args);
		if(c.moveToFirst()){
			do{
				Get_Stok get=new Get_Stok();
				// Positions 0 to 13 follow the tbl_stok CREATE order. a_id, a_sisk, a_sakdvor,
				// a_sfiyat and a_miktar must be non-null numeric text, because each is parsed.
				get.setA_id(Integer.parseInt(c.getString(0)));
				get.setA_kod(c.getString(1));
				get.setA_adi(c.getString(2));
				get.setA_birim(c.getString(3));
				get.setA_barkod(c.getString(4));
				get.setA_okod(c.getString(5));
				get.setA_sisk(Float.parseFloat(c.getString(6)));
				get.setA_sakdvor(Float.parseFloat(c.getString(7)));
				get.setA_sfiyat(Float.parseFloat(c.getString(8)));
				get.setA_grup1(c.getString(9));
				get.setA_grup2(c.getString(10));
				get.setA_grup3(c.getString(11));
				get.setA_grup4(c.getString(12));
				get.setA_miktar(Float.parseFloat(c.getString(13)));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Returns every note stored for stock id sid, in the order SQLite yields them; a_sid is read
	 * from column 0 and must be numeric.
	 */
	public ArrayList<Get_UrunDetay> Get_UrunDetay(int sid){
		String sqlstr="SELECT *FROM men_urun_detay WHERE a_sid="+sid;
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		
		ArrayList<Get_UrunDetay> arrayList=new ArrayList<Get_UrunDetay>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr, null);
		if(c.moveToFirst()){
			do{
				Get_UrunDetay get=new Get_UrunDetay();
				get.setS_id(Integer.parseInt(c.getString(0)));
				get.setA_not(c.getString(1));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Returns only the a_adi text of each cancel-reason row; the query has no ORDER BY, so order
	 * is whatever SQLite returns.
	 */
	public ArrayList<Get_Popup> Get_popup(){
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		String sqlstr="SELECT a_adi FROM men_iptal_neden ";
		ArrayList<Get_Popup> arrayList=new ArrayList<Get_Popup>();
		Cursor c=sqLiteDatabase.rawQuery(sqlstr,null);
		if(c.moveToFirst()){
			do{
				Get_Popup get=new Get_Popup();
				get.setA_adi(c.getString(0));
				arrayList.add(get);
			}while((c.moveToNext()));
		}
		c.close();
		return arrayList;
	}
	
	/**
	 * Returns {match count, user id}. Only an exact single match fills slot 1 with a_id; for
	 * example, a code found once with a_id 7 gives {1, 7}.
	 */
	public int[] userControl(String a_kod){
		String sorgu="SELECT  * FROM tbl_user where a_kod=?";
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		Cursor c=sqLiteDatabase.rawQuery(sorgu, new String[]{String.valueOf(a_kod)});
		int SAYAC = c.getCount();
		int[] degerler=null;
		
		// With exactly one row, column 0 of SELECT * is a_id, which goes through parseInt.
		if(SAYAC==1){
			degerler=new int[2];
			degerler[0]=SAYAC;
			if(c.moveToFirst()){
				do{
					degerler[1]=Integer.parseInt(c.getString(0));
				}while((c.moveToNext()));
			}
		}
		else{
			// Zero or several matches put the count in both slots: no match gives {0, 0} and two
			// matches give {2, 2}, so callers must check slot 0 equals 1 before using slot 1.
			degerler=new int[2];
			degerler[0]=SAYAC;
			degerler[1]=SAYAC;
		}
		c.close();
		return degerler;
	}
	
	/**
	 * Slots are ordered {a_sunucu, a_subeid, a_sunucuURL}, which differs from the table's column
	 * order; if several rows exist, the last one read wins.
	 */
	public String[] Get_Ayarlar(){
		String sorgu="SELECT  a_sunucu,a_subeid,a_sunucuURL FROM tbl_ayarlar";
			
			SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
			Cursor c=sqLiteDatabase.rawQuery(sorgu, null);
			int SAYAC = c.getCount();
			String[] degerler = new String[3];
			if(c.moveToFirst()){
				do{
					degerler[0]=c.getString(0);
					degerler[1]=c.getString(1);
					degerler[2]=c.getString(2);
					
				}while((c.moveToNext()));
			}
			c.close();
			return degerler;
	}
	
	/**
	 * Returns {a_kasaid, a_bankaid} as text for user a_id; both slots stay null when no such user
	 * exists.
	 */
	public String[] Get_User(int a_id){
		String sorgu="SELECT  a_kasaid,a_bankaid FROM tbl_user WHERE a_id = "+a_id;
		
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		Cursor c=sqLiteDatabase.rawQuery(sorgu, null);
		String[] degerler = new String[2];
		if(c.moveToFirst()){
			do{
				degerler[0]=c.getString(0);
				degerler[1]=c.getString(1);
				
			}while((c.moveToNext()));
		}
		c.close();
		return degerler;
	}
	
	/**
	 * Returns {a_mboyut, a_uboyut} from the settings table, with the last row winning if there are
	 * several.
	 */
	public String[] Get_Boyut(){
		String sorgu="SELECT  a_mboyut,a_uboyut FROM tbl_ayarlar";
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		Cursor c=sqLiteDatabase.rawQuery(sorgu, null);
		String[] degerler = new String[2];
		if(c.moveToFirst()){
			do{
				degerler[0]=c.getString(0);
				degerler[1]=c.getString(1);
			}while((c.moveToNext()));
		}
		c.close();
		return degerler;
	}
	
	/**
	 * Returns the seven permission columns in table order for user a_id, or seven nulls when the
	 * user has no row. When a row exists, each column must be non-null, because toString is called
	 * on every value getString returns.
	 */
	public String[] yeklikontrol(int a_id){
		String sorgu="SELECT  a_iptal,a_tutkap,a_urukap,a_adiyaz,a_mutyaz,a_bedelsiz,a_ikram FROM tbl_user_yetki where a_id="+a_id;
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
		Cursor c=sqLiteDatabase.rawQuery(sorgu, null);
		String[] degerler = new String[7];
		if(c.moveToFirst()){
			do{
				degerler[0]=c.getString(0).toString();
				degerler[1]=c.getString(1).toString();
				degerler[2]=c.getString(2).toString();
				degerler[3]=c.getString(3).toString();
				degerler[4]=c.getString(4).toString();
				degerler[5]=c.getString(5).toString();
				degerler[6]=c.getString(6).toString();
			}while((c.moveToNext()));
		}
		c.close();
		return degerler;
	}


	/**
	 * The caller chooses the column by name and the value is stored as text. Only the row with
	 * a_id 1 is touched, which exists from the onCreate seed.
	 */
	public void ayarlarUPDATE(String kolonadi,String deger){
		SQLiteDatabase sqLiteDatabase=dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(kolonadi, deger);
		String where="a_id=1";
		sqLiteDatabase.update("tbl_ayarlar", values, where, null);
	}
		
	/**
	 * Checks that each of seven required tables has at least one row. For each empty table it
	 * appends a space, the table's display name and a newline; an empty result means all seven
	 * hold data.
	 */
	public String databasekontrol(){
		String[] tablo_ad = new String[7];
		tablo_ad[0]="men_tanim";tablo_ad[1]="tbl_stok";tablo_ad[2]="tbl_user";tablo_ad[3]="tbl_masa";
		tablo_ad[4]="tbl_mekan";tablo_ad[5]="tbl_user_yetki"; tablo_ad[6]="tbl_ayarlar";
		String[] tablo_adi = new String[7];
		tablo_adi[0]="Kullanıcı Tanımları";tablo_adi[1]="Stok Bilgileri";tablo_adi[2]="Kullanıcı Bilgileri";tablo_adi[3]="Masa Tanımları";
		tablo_adi[4]="Mekan Tanımları";tablo_adi[5]="Kullanıcı Yetkileri"; tablo_adi[6]="Kullanıcı Ayarları";
		int sorguboyut=7;
		String hata="";
		
		// tablo_ad and tablo_adi are parallel arrays read at the same index, so their orders must
		// match. For example, an empty tbl_stok and tbl_masa give " Stok Bilgileri\n Masa
		// Tanımları\n".
		for (int i=0;i<sorguboyut;i++) {
			String tbl_ad=tablo_adi[i].toString();
			String query="SELECT  * FROM "+tablo_ad[i].toString();
			Cursor c=dbHelper.getReadableDatabase().rawQuery(query, null); 
			int gelendeger=c.getCount();
			c.close();
			if(gelendeger==0){
				hata+=" "+tbl_ad+"\n";
			}
		}
		return hata;
	}

}
