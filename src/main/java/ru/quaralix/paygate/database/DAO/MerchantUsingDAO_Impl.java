/*
 * Maps MerchantUsingRequest objects to rows through insert, delete and update adapters plus one
 * shared DELETE statement, all created in the constructor against one database. Each write wraps
 * its statement in a begin, mark-successful, end transaction, so an exception skips the success
 * mark and the change rolls back. The reads take a pooled query, copy the cursor values, and
 * release the query after closing the cursor.
 */
package ru.quaralix.paygate.database.DAO;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.quaralix.paygate.database.entities.MerchantUsingRequest;

@SuppressWarnings("unchecked")
public final class MerchantUsingDAO_Impl implements MerchantUsingDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMerchantUsingRequest;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMerchantUsingRequest;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMerchantUsingRequest;

  /**
   * Reusable statement for deleteAll; it is acquired and released around each call rather than
   * rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MerchantUsingDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMerchantUsingRequest = new EntityInsertionAdapter<MerchantUsingRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an id of 0 so SQLite can assign the key when id is an
        // integer primary key; OR ABORT turns a constraint failure into an exception.
        return "INSERT OR ABORT INTO `MerchantUsingRequest`(`id`,`dtCreate`,`merchantId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantUsingRequest value) {
        stmt.bindLong(1, value.id);
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.merchantId);
      }
    };
    // Delete matches on id alone; an object whose id is not stored removes nothing.
    this.__deletionAdapterOfMerchantUsingRequest = new EntityDeletionOrUpdateAdapter<MerchantUsingRequest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MerchantUsingRequest` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantUsingRequest value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMerchantUsingRequest = new EntityDeletionOrUpdateAdapter<MerchantUsingRequest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MerchantUsingRequest` SET `id` = ?,`dtCreate` = ?,`merchantId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantUsingRequest value) {
        // Binding 1 rewrites id with its own value, and binding 4 selects the row by that same id
        // in the WHERE clause.
        stmt.bindLong(1, value.id);
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.merchantId);
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM merchantusingrequest";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MerchantUsingRequest response) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMerchantUsingRequest.insert(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MerchantUsingRequest response) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMerchantUsingRequest.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MerchantUsingRequest response) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMerchantUsingRequest.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released only after
   * endTransaction, so it is handed back whether the delete succeeds or throws.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; on an empty table it changes nothing and still
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Integer> getAll() {
    final String _sql = "SELECT distinct merchantid FROM merchantusingrequest";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Reads column 0 because the query selects only merchantid; the list is empty, not null,
      // when the table has no rows.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL merchantid becomes a null list entry rather than 0, because isNull is checked
        // before getInt.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MerchantUsingRequest getById(long id) {
    final String _sql = "SELECT * FROM merchantusingrequest where id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("merchantId");
      final MerchantUsingRequest _result;
      // An unknown id leaves the cursor empty, so null is returned; only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new MerchantUsingRequest();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.merchantId = _cursor.getInt(_cursorIndexOfMerchantId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the pooled query is released, on both the found and the not-found
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
