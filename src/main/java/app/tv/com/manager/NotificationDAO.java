/*
 * Keeps notifications in a local SQLite table through SQLiteOpenHelper. Each public method opens
 * the database, runs one query or change, maps columns to or from Notification fields, and closes
 * the database before it returns. Rows are identified by SQLite's implicit rowid, which becomes
 * the Notification id, while the uid lookups read only the first matching row. The read flag is
 * stored as the text "true" or "false".
 */
package app.tv.com.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.tv.com.model.Notification;

import java.util.LinkedList;
import java.util.List;

public class NotificationDAO extends SQLiteOpenHelper {
	/**
	 * ID names SQLite's implicit rowid column, since onCreate declares no key of its own. LIDA's
	 * column name is "LITA", so the schema and every query use that spelling.
	 */
	private static final String ID = "rowid", RECADO = "TITULO", DATA = "DATA", LIDA = "LITA"
			, UID_CLIENTE = "UID_CLIENTE", CLIENTE = "CLIENTE", TIPO_RECADO = "TIPO_RECADO"
			, UID = "UID";

	private static final String TABELA = "SetTvBox";

	/**
	 * Projection for query(). rowid is listed explicitly so that getColumnIndex(ID) finds it in
	 * the cursor.
	 */
	private final String dados[] = {ID, RECADO, TIPO_RECADO, DATA, UID, LIDA, UID_CLIENTE, CLIENTE};
	private Context context;

	public NotificationDAO(Context context) {
		// Database file "Notifications" at schema version 3. Raising this number makes the helper
		// call onUpgrade on existing installs.
		super(context, "Notifications", null, 3);
		this.context = context;
	}

	/**
	 * Only the argument's uid is used. The result is a new Notification filled from the row, or
	 * null.
	 */
	public Notification getNotification(Notification notification) {
		SQLiteDatabase db = getReadableDatabase();
		Notification notification1 = null;
		Cursor cursor = null;

		try {
			// Only the first row with this uid is read. If none matches, the cursor is past the
			// end, getInt throws, and the catch closes the cursor and the database and returns null.
			cursor = db.query(NotificationDAO.TABELA, dados, NotificationDAO.UID + " = ?", new String[] {notification.getUid()}, null, null, null, null);
			if (cursor != null) {
				// The boolean result is not checked; a miss surfaces as the exception handled
				// below.
				cursor.moveToNext();

				notification1 = new Notification();
				notification1.setId(cursor.getInt(cursor.getColumnIndex(NotificationDAO.ID)));
				notification1.setUid(cursor.getString(cursor.getColumnIndex(NotificationDAO.UID)));
				notification1.setData(cursor.getLong(cursor.getColumnIndex(NotificationDAO.DATA)));
				// The text "true" maps to true and any other stored text maps to false.
				notification1.setLida(cursor.getString(cursor.getColumnIndex(NotificationDAO.LIDA)).equals("true"));
				notification1.setUidCliente(cursor.getString(cursor.getColumnIndex(NotificationDAO.UID_CLIENTE)));
				notification1.setCliente(cursor.getString(cursor.getColumnIndex(NotificationDAO.CLIENTE)));
				notification1.setTipo_recado(cursor.getString(cursor.getColumnIndex(NotificationDAO.TIPO_RECADO)));
				notification1.setRecado(cursor.getString(cursor.getColumnIndex(NotificationDAO.RECADO)));

				cursor.close();
			}
			db.close();
		}catch (Exception e) {
			notification1 = null;
			if (cursor != null) cursor.close();
			db.close();
		}
		return notification1;
	}

	/**
	 * Same lookup and mapping as the overload above, keyed directly by the uid string. It returns
	 * null when no row matches or any read fails.
	 */
	public Notification getNotification(String uid) {
		SQLiteDatabase db = getReadableDatabase();
		Notification notification = null;
		Cursor cursor = null;

		try {
			cursor = db.query(NotificationDAO.TABELA, dados, NotificationDAO.UID + " = ?", new String[] {uid}, null, null, null, null);
			if (cursor != null) {
				cursor.moveToNext();

				notification = new Notification();
				notification.setId(cursor.getInt(cursor.getColumnIndex(NotificationDAO.ID)));
				notification.setUid(cursor.getString(cursor.getColumnIndex(NotificationDAO.UID)));
				notification.setData(cursor.getLong(cursor.getColumnIndex(NotificationDAO.DATA)));
				notification.setLida(cursor.getString(cursor.getColumnIndex(NotificationDAO.LIDA)).equals("true"));
				notification.setUidCliente(cursor.getString(cursor.getColumnIndex(NotificationDAO.UID_CLIENTE)));
				notification.setCliente(cursor.getString(cursor.getColumnIndex(NotificationDAO.CLIENTE)));
				notification.setTipo_recado(cursor.getString(cursor.getColumnIndex(NotificationDAO.TIPO_RECADO)));
				notification.setRecado(cursor.getString(cursor.getColumnIndex(NotificationDAO.RECADO)));

				cursor.close();
			}
			db.close();
		}catch (Exception e) {
			notification = null;
			if (cursor != null) cursor.close();
			db.close();
		}
		return notification;
	}
	
	public List<Notification> lista() {
		List<Notification> notifications = new LinkedList<>();
		SQLiteDatabase db = getWritableDatabase();
		// "rowid,*" is needed because "*" does not return rowid. Rows come newest first by DATA,
		// and an empty table yields an empty list.
		Cursor cursor = db.rawQuery("SELECT " +ID+ ",* FROM " + TABELA + " ORDER BY " + NotificationDAO.DATA + " " + "DESC", null);
		Notification notification;

		// This loop has no try/catch, so a failure while mapping a row propagates to the caller
		// before the cursor and database are closed.
		if (cursor.moveToFirst()) {
			do {
				notification = new Notification();
				notification.setId(cursor.getInt(cursor.getColumnIndex(NotificationDAO.ID)));
				notification.setUid(cursor.getString(cursor.getColumnIndex(NotificationDAO.UID)));
				notification.setData(cursor.getLong(cursor.getColumnIndex(NotificationDAO.DATA)));
				notification.setLida(cursor.getString(cursor.getColumnIndex(NotificationDAO.LIDA)).equals("true"));
				notification.setUidCliente(cursor.getString(cursor.getColumnIndex(NotificationDAO.UID_CLIENTE)));
				notification.setCliente(cursor.getString(cursor.getColumnIndex(NotificationDAO.CLIENTE)));
				notification.setTipo_recado(cursor.getString(cursor.getColumnIndex(NotificationDAO.TIPO_RECADO)));
				notification.setRecado(cursor.getString(cursor.getColumnIndex(NotificationDAO.RECADO)));

				notifications.add(notification);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return notifications;
	}

	/**
	 * Nothing checks the uid for duplicates, so repeated inserts create separate rows, and the uid
	 * lookups return only the first of them. SQLite assigns the new rowid; the notification's own
	 * id is not stored.
	 */
	public void adicionar(Notification notification) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(NotificationDAO.RECADO, notification.getRecado());
		contentValues.put(NotificationDAO.TIPO_RECADO, notification.getTipo_recado());
		contentValues.put(NotificationDAO.DATA, notification.getData());
		contentValues.put(NotificationDAO.UID, notification.getUid());
		contentValues.put(NotificationDAO.LIDA, notification.isLida() ? "true" : "false");
		contentValues.put(NotificationDAO.UID_CLIENTE, notification.getUidCliente());
		contentValues.put(NotificationDAO.CLIENTE, notification.getCliente());

		db.insert(TABELA, null, contentValues);
		db.close();
	}

	/**
	 * When isRemoveAll is true, id is ignored and every row is deleted. Otherwise only the row
	 * whose rowid equals id is deleted, and a missing id deletes nothing.
	 */
	public void apagar(long id, boolean isRemoveAll) {
		SQLiteDatabase db = getReadableDatabase();
		if (isRemoveAll)
			db.delete(TABELA, null, null);
		else {
			db.delete(TABELA, ID + " = ?", new String[] { String.valueOf(id) });
		}
		db.close();
	}
	
	public void atualizar(Notification notification) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(NotificationDAO.RECADO, notification.getRecado());
		contentValues.put(NotificationDAO.TIPO_RECADO, notification.getTipo_recado());
		contentValues.put(NotificationDAO.DATA, notification.getData());
		contentValues.put(NotificationDAO.UID, notification.getUid());
		contentValues.put(NotificationDAO.LIDA, notification.isLida() ? "true" : "false");
		contentValues.put(NotificationDAO.UID_CLIENTE, notification.getUidCliente());
		contentValues.put(NotificationDAO.CLIENTE, notification.getCliente());
		// Overwrites every stored column of the row whose rowid equals getId(). If no row has that
		// id, nothing changes.
		db.update(TABELA, contentValues, ID + " = ?", new String[] { String.valueOf(notification.getId()) });
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install creates the table with UID already present, so onUpgrade is only needed
		// for databases created at version 2.
		db.execSQL("CREATE TABLE " + TABELA + " (" + RECADO + " TEXT, " + TIPO_RECADO + " TEXT, " + DATA + " NUMBER, " + UID + " TEXT, " + LIDA + " TEXT, " + UID_CLIENTE + " TEXT, " + CLIENTE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 2 to 3 is handled. Any other version pair, such as 1 to 3, leaves the
		// schema unchanged.
		if (oldVersion == 2 && newVersion == 3)
			db.execSQL("ALTER TABLE "+TABELA+" ADD COLUMN "+UID+" TEXT;");
	}
}
