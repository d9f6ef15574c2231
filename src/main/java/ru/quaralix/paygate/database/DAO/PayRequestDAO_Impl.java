/*
 * Stores and reads PayRequest rows through a Room database. The constructor builds three statement
 * adapters for insert, delete and update, and keeps them with the database handle for every later
 * call. Each write method runs its adapter inside a transaction that commits only if the adapter
 * call returns normally. The two reads run SELECT queries and copy each cursor row, field by
 * field, into a new PayRequest.
 */
package ru.quaralix.paygate.database.DAO;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.quaralix.paygate.database.entities.PayRequest;

public final class PayRequestDAO_Impl implements PayRequestDAO {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfPayRequest;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfPayRequest;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfPayRequest;

  public PayRequestDAO_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfPayRequest = new EntityInsertionAdapter<PayRequest>(db) {
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into SQL NULL, so a new PayRequest with id 0 is inserted
        // with a NULL id value rather than the number 0. OR ABORT makes a constraint violation
        // throw, which ends the surrounding transaction without committing it.
        return "INSERT OR ABORT INTO `PayRequest`(`id`,`dtCreate`,`cardPaySoftType`,`amount`,`payParams`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, PayRequest value) {
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so the nullable string fields are bound with bindNull
        // instead.
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.cardPaySoftType);
        stmt.bindLong(4, value.amount);
        if (value.payParams == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.payParams);
        }
      }
    };
    this.deletionAdapterOfPayRequest = new EntityDeletionOrUpdateAdapter<PayRequest>(db) {
      public String createQuery() {
        return "DELETE FROM `PayRequest` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, PayRequest value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapterOfPayRequest = new EntityDeletionOrUpdateAdapter<PayRequest>(db) {
      public String createQuery() {
        // id appears both in SET and in WHERE, and bind puts the same value at positions 1 and 6,
        // so an update never changes a row's key. If no row has that id, nothing changes and no
        // error is raised.
        return "UPDATE OR ABORT `PayRequest` SET `id` = ?,`dtCreate` = ?,`cardPaySoftType` = ?,`amount` = ?,`payParams` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, PayRequest value) {
        stmt.bindLong(1, value.id);
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.cardPaySoftType);
        stmt.bindLong(4, value.amount);
        if (value.payParams == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.payParams);
        }
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(PayRequest payRequest) {
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in
    // finally then commits the work, or rolls it back if the insert failed.
    db.beginTransaction();
    try {
      insertionAdapterOfPayRequest.insert(payRequest);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(PayRequest payRequest) {
    db.beginTransaction();
    try {
      // The adapter binds only id, so the other fields of the passed object are ignored, and an id
      // with no matching row deletes nothing.
      deletionAdapterOfPayRequest.handle(payRequest);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(PayRequest payRequest) {
    db.beginTransaction();
    try {
      updateAdapterOfPayRequest.handle(payRequest);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<PayRequest> getAll() {
    // SQLite table names are case-insensitive, so the lowercase payrequest matches the
    // `PayRequest` table used by the writes.
    final String _sql = "SELECT * FROM payrequest";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if a
      // named column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfCardPaySoftType = _cursor.getColumnIndexOrThrow("cardPaySoftType");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfPayParams = _cursor.getColumnIndexOrThrow("payParams");
      // The list is sized from the row count, so an empty table returns an empty list, not null.
      final List<PayRequest> _result = new ArrayList<PayRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PayRequest _item;
        _item = new PayRequest();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _item.cardPaySoftType = _cursor.getInt(_cursorIndexOfCardPaySoftType);
        _item.amount = _cursor.getLong(_cursorIndexOfAmount);
        _item.payParams = _cursor.getString(_cursorIndexOfPayParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both happen even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PayRequest getById(long id) {
    final String _sql = "SELECT * FROM payrequest where id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfCardPaySoftType = _cursor.getColumnIndexOrThrow("cardPaySoftType");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfPayParams = _cursor.getColumnIndexOrThrow("payParams");
      final PayRequest _result;
      // Only the first matching row is read, and null is returned when no row has the given id.
      if(_cursor.moveToFirst()) {
        _result = new PayRequest();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.cardPaySoftType = _cursor.getInt(_cursorIndexOfCardPaySoftType);
        _result.amount = _cursor.getLong(_cursorIndexOfAmount);
        _result.payParams = _cursor.getString(_cursorIndexOfPayParams);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
