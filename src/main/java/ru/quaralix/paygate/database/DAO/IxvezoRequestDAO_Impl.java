/*
 * Maps IxvezoRequest objects to and from SQL rows through Room adapters built once in the
 * constructor. Each write method wraps one adapter call in a begin, mark-successful, end
 * transaction sequence. The two read methods acquire a pooled query, walk the cursor, copy every
 * column into a new IxvezoRequest, and release the cursor and query in a finally block. Column
 * positions in the three write statements must match the binding indexes in the matching bind
 * methods.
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

import ru.quaralix.paygate.database.entities.IxvezoRequest;

/**
 * Implements IxvezoRequestDAO over one RoomDatabase. Every write runs in its own transaction, so a
 * failed statement leaves no partial change.
 */
@SuppressWarnings("unchecked")
public final class IxvezoRequestDAO_Impl implements IxvezoRequestDAO {
  /**
   * Database that every adapter and query runs against; the same instance supplies the
   * transactions used by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose insert call binds a row and runs the INSERT statement from createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfIxvezoRequest;

  /**
   * Delete adapter whose handle call removes the row matching the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIxvezoRequest;

  /**
   * Update adapter whose handle call rewrites every column of the row matching the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfIxvezoRequest;

  /**
   * Builds the three adapters once, tied to the given database, so each DAO call only binds values
   * and runs a prepared statement.
   */
  public IxvezoRequestDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIxvezoRequest = new EntityInsertionAdapter<IxvezoRequest>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint failure abort the statement with an exception.
        // nullif(?, 0) turns an id of 0 into NULL, so an object with id 0 lets SQLite assign the
        // key when id is an integer primary key, while any nonzero id is stored as given.
        return "INSERT OR ABORT INTO `IxvezoRequest`(`id`,`dtCreate`,`EcrNumber`,`EcrMerchantNumber`,`OperationCode`,`Amount`,`PartialAmount`,`TipsAmount`,`CashbackAmount`,`CurrencyCode`,`RRN`,`AuthCode`,`ReceiptReference`,`TransactionID`,`CardDataEnc`,`OpenTags`,`EncTags`,`ProviderCode`,`AdditionalInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IxvezoRequest value) {
        // Binding indexes follow the column list in createQuery: 1 is id, 2 is dtCreate, 3 to 10
        // are the numeric fields and 11 to 19 are the text fields.
        stmt.bindLong(1, value.id);
        // String fields need an explicit bindNull when null; the numeric fields are bound directly
        // with bindLong, so there is no NULL path for them.
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.EcrNumber);
        stmt.bindLong(4, value.EcrMerchantNumber);
        stmt.bindLong(5, value.OperationCode);
        // Amount, PartialAmount, TipsAmount and CashbackAmount are written as 64-bit integers;
        // getAll and getById read them back with getLong, while the other numeric columns are read
        // with getInt.
        stmt.bindLong(6, value.Amount);
        stmt.bindLong(7, value.PartialAmount);
        stmt.bindLong(8, value.TipsAmount);
        stmt.bindLong(9, value.CashbackAmount);
        stmt.bindLong(10, value.CurrencyCode);
        if (value.RRN == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.RRN);
        }
        if (value.AuthCode == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.AuthCode);
        }
        if (value.ReceiptReference == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.ReceiptReference);
        }
        if (value.TransactionID == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.TransactionID);
        }
        if (value.CardDataEnc == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CardDataEnc);
        }
        if (value.OpenTags == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.OpenTags);
        }
        if (value.EncTags == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.EncTags);
        }
        if (value.ProviderCode == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ProviderCode);
        }
        if (value.AdditionalInfo == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.AdditionalInfo);
        }
      }
    };
    // Delete binds only the id, so the other fields of the passed object are ignored; an id with
    // no matching row deletes nothing.
    this.__deletionAdapterOfIxvezoRequest = new EntityDeletionOrUpdateAdapter<IxvezoRequest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IxvezoRequest` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IxvezoRequest value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfIxvezoRequest = new EntityDeletionOrUpdateAdapter<IxvezoRequest>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is overwritten on the row whose id equals the object's id;
        // OR ABORT raises an exception on a constraint failure instead of skipping the row.
        return "UPDATE OR ABORT `IxvezoRequest` SET `id` = ?,`dtCreate` = ?,`EcrNumber` = ?,`EcrMerchantNumber` = ?,`OperationCode` = ?,`Amount` = ?,`PartialAmount` = ?,`TipsAmount` = ?,`CashbackAmount` = ?,`CurrencyCode` = ?,`RRN` = ?,`AuthCode` = ?,`ReceiptReference` = ?,`TransactionID` = ?,`CardDataEnc` = ?,`OpenTags` = ?,`EncTags` = ?,`ProviderCode` = ?,`AdditionalInfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IxvezoRequest value) {
        // Positions 1 to 19 mirror the insert binding; position 20 binds the id a second time for
        // the WHERE clause, so id is rewritten with its own value.
        stmt.bindLong(1, value.id);
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.EcrNumber);
        stmt.bindLong(4, value.EcrMerchantNumber);
        stmt.bindLong(5, value.OperationCode);
        stmt.bindLong(6, value.Amount);
        stmt.bindLong(7, value.PartialAmount);
        stmt.bindLong(8, value.TipsAmount);
        stmt.bindLong(9, value.CashbackAmount);
        stmt.bindLong(10, value.CurrencyCode);
        if (value.RRN == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.RRN);
        }
        if (value.AuthCode == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.AuthCode);
        }
        if (value.ReceiptReference == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.ReceiptReference);
        }
        if (value.TransactionID == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.TransactionID);
        }
        if (value.CardDataEnc == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CardDataEnc);
        }
        if (value.OpenTags == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.OpenTags);
        }
        if (value.EncTags == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.EncTags);
        }
        if (value.ProviderCode == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ProviderCode);
        }
        if (value.AdditionalInfo == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.AdditionalInfo);
        }
        // Without this second id binding the WHERE placeholder would stay NULL, and id = NULL
        // matches no row.
        stmt.bindLong(20, value.id);
      }
    };
  }

  /**
   * setTransactionSuccessful comes only after the adapter call returns, so an exception from the
   * insert skips it and endTransaction in finally rolls the transaction back.
   */
  @Override
  public void insert(final IxvezoRequest cart) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfIxvezoRequest.insert(cart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert; the adapter matches by id only, so deleting an object that
   * was never stored changes no rows and raises no error.
   */
  @Override
  public void delete(final IxvezoRequest cart) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfIxvezoRequest.handle(cart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern; a row changes only if the object's id already exists in the table,
   * otherwise nothing is written.
   */
  @Override
  public void update(final IxvezoRequest cart) {
    __db.beginTransaction();
    try {
      __updateAdapterOfIxvezoRequest.handle(cart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every row into a list presized to the cursor's row count; an empty table yields an empty
   * list, not null.
   */
  @Override
  public List<IxvezoRequest> getAll() {
    final String _sql = "SELECT * FROM lanterrequest";
    // Takes a pooled statement with zero arguments; it must be returned through release once the
    // cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws if
      // a column is absent from the result, so a schema lacking one of these columns fails here
      // rather than while rows are read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfEcrNumber = _cursor.getColumnIndexOrThrow("EcrNumber");
      final int _cursorIndexOfEcrMerchantNumber = _cursor.getColumnIndexOrThrow("EcrMerchantNumber");
      final int _cursorIndexOfOperationCode = _cursor.getColumnIndexOrThrow("OperationCode");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("Amount");
      final int _cursorIndexOfPartialAmount = _cursor.getColumnIndexOrThrow("PartialAmount");
      final int _cursorIndexOfTipsAmount = _cursor.getColumnIndexOrThrow("TipsAmount");
      final int _cursorIndexOfCashbackAmount = _cursor.getColumnIndexOrThrow("CashbackAmount");
      final int _cursorIndexOfCurrencyCode = _cursor.getColumnIndexOrThrow("CurrencyCode");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("AuthCode");
      final int _cursorIndexOfReceiptReference = _cursor.getColumnIndexOrThrow("ReceiptReference");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("TransactionID");
      final int _cursorIndexOfCardDataEnc = _cursor.getColumnIndexOrThrow("CardDataEnc");
      final int _cursorIndexOfOpenTags = _cursor.getColumnIndexOrThrow("OpenTags");
      final int _cursorIndexOfEncTags = _cursor.getColumnIndexOrThrow("EncTags");
      final int _cursorIndexOfProviderCode = _cursor.getColumnIndexOrThrow("ProviderCode");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("AdditionalInfo");
      final List<IxvezoRequest> _result = new ArrayList<IxvezoRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IxvezoRequest _item;
        _item = new IxvezoRequest();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Text columns come back through getString, which returns null for SQL NULL, matching the
        // bindNull path in the adapters.
        _item.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _item.EcrNumber = _cursor.getInt(_cursorIndexOfEcrNumber);
        _item.EcrMerchantNumber = _cursor.getInt(_cursorIndexOfEcrMerchantNumber);
        _item.OperationCode = _cursor.getInt(_cursorIndexOfOperationCode);
        _item.Amount = _cursor.getLong(_cursorIndexOfAmount);
        _item.PartialAmount = _cursor.getLong(_cursorIndexOfPartialAmount);
        _item.TipsAmount = _cursor.getLong(_cursorIndexOfTipsAmount);
        _item.CashbackAmount = _cursor.getLong(_cursorIndexOfCashbackAmount);
        _item.CurrencyCode = _cursor.getInt(_cursorIndexOfCurrencyCode);
        _item.RRN = _cursor.getString(_cursorIndexOfRRN);
        _item.AuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _item.ReceiptReference = _cursor.getString(_cursorIndexOfReceiptReference);
        _item.TransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        _item.CardDataEnc = _cursor.getString(_cursorIndexOfCardDataEnc);
        _item.OpenTags = _cursor.getString(_cursorIndexOfOpenTags);
        _item.EncTags = _cursor.getString(_cursorIndexOfEncTags);
        _item.ProviderCode = _cursor.getString(_cursorIndexOfProviderCode);
        _item.AdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both steps run even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IxvezoRequest getById(long id) {
    final String _sql = "SELECT * FROM lanterrequest where id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfEcrNumber = _cursor.getColumnIndexOrThrow("EcrNumber");
      final int _cursorIndexOfEcrMerchantNumber = _cursor.getColumnIndexOrThrow("EcrMerchantNumber");
      final int _cursorIndexOfOperationCode = _cursor.getColumnIndexOrThrow("OperationCode");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("Amount");
      final int _cursorIndexOfPartialAmount = _cursor.getColumnIndexOrThrow("PartialAmount");
      final int _cursorIndexOfTipsAmount = _cursor.getColumnIndexOrThrow("TipsAmount");
      final int _cursorIndexOfCashbackAmount = _cursor.getColumnIndexOrThrow("CashbackAmount");
      final int _cursorIndexOfCurrencyCode = _cursor.getColumnIndexOrThrow("CurrencyCode");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("AuthCode");
      final int _cursorIndexOfReceiptReference = _cursor.getColumnIndexOrThrow("ReceiptReference");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("TransactionID");
      final int _cursorIndexOfCardDataEnc = _cursor.getColumnIndexOrThrow("CardDataEnc");
      final int _cursorIndexOfOpenTags = _cursor.getColumnIndexOrThrow("OpenTags");
      final int _cursorIndexOfEncTags = _cursor.getColumnIndexOrThrow("EncTags");
      final int _cursorIndexOfProviderCode = _cursor.getColumnIndexOrThrow("ProviderCode");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("AdditionalInfo");
      final IxvezoRequest _result;
      // moveToFirst returns false for an empty result, so an unknown id yields null; if several
      // rows matched, only the first is used.
      if(_cursor.moveToFirst()) {
        _result = new IxvezoRequest();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.EcrNumber = _cursor.getInt(_cursorIndexOfEcrNumber);
        _result.EcrMerchantNumber = _cursor.getInt(_cursorIndexOfEcrMerchantNumber);
        _result.OperationCode = _cursor.getInt(_cursorIndexOfOperationCode);
        _result.Amount = _cursor.getLong(_cursorIndexOfAmount);
        _result.PartialAmount = _cursor.getLong(_cursorIndexOfPartialAmount);
        _result.TipsAmount = _cursor.getLong(_cursorIndexOfTipsAmount);
        _result.CashbackAmount = _cursor.getLong(_cursorIndexOfCashbackAmount);
        _result.CurrencyCode = _cursor.getInt(_cursorIndexOfCurrencyCode);
        _result.RRN = _cursor.getString(_cursorIndexOfRRN);
        _result.AuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _result.ReceiptReference = _cursor.getString(_cursorIndexOfReceiptReference);
        _result.TransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        _result.CardDataEnc = _cursor.getString(_cursorIndexOfCardDataEnc);
        _result.OpenTags = _cursor.getString(_cursorIndexOfOpenTags);
        _result.EncTags = _cursor.getString(_cursorIndexOfEncTags);
        _result.ProviderCode = _cursor.getString(_cursorIndexOfProviderCode);
        _result.AdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Same close-then-release cleanup as getAll, so the pooled statement is returned on both the
      // found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }
}
