/*
 * Maps IxvezoResponse objects to and from SQLite rows using Room's adapter and query classes.
 * Writes go through three adapters built once in the constructor. Each adapter pairs a fixed SQL
 * string with a bind method that copies entity fields into numbered parameters, and insert, delete
 * and update each wrap one adapter call in a transaction. Reads acquire a pooled RoomSQLiteQuery,
 * resolve every column index by name, copy each row into a new entity, and close the cursor and
 * release the query in a finally block. The adapters' parameter order and the readers' column
 * names must stay in step with the entity's fields, so adding a field means editing both SQL
 * strings, both bind methods and all four readers.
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

import ru.quaralix.paygate.database.entities.IxvezoResponse;

/**
 * Reads and writes rows of the IxvezoResponse table. Insert, update and delete each work on a
 * single row keyed by id. The reads return all rows, one row by id, the highest-id row, or an
 * OperationCode 1 row by RRN. Unchecked warnings are suppressed because the three adapter fields
 * below use raw types.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IxvezoResponseDAO_Impl implements IxvezoResponseDAO {
  // Database that all seven DAO methods run on. The adapters receive it at construction to prepare
  // their statements, the write methods use it for transactions, and the reads query it directly.
  private final RoomDatabase __db;

  // Raw-typed insert adapter whose SQL and binding are defined in the constructor. Each call to
  // its insert runs one INSERT for the given entity.
  private final EntityInsertionAdapter __insertionAdapterOfIxvezoResponse;

  // Delete adapter keyed on the primary key. Only the entity's id is bound, so the values of its
  // other fields do not affect which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIxvezoResponse;

  // Update adapter that rewrites all thirty columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfIxvezoResponse;

  // Only builds the three adapters and stores the database; no SQL runs here. The adapters prepare
  // their statements later, when first used.
  public IxvezoResponseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that supplies the INSERT text and the code that binds one entity into it.
    this.__insertionAdapterOfIxvezoResponse = new EntityInsertionAdapter<IxvezoResponse>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, and a nonzero id is kept as is. For
        // example, id 0 is stored as NULL, which SQLite replaces with a new rowid when id is an
        // INTEGER PRIMARY KEY, while id 42 is inserted as 42. OR ABORT makes a constraint clash,
        // such as a duplicate id, throw instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `IxvezoResponse`(`id`,`dtCreate`,`RRN`,`CardPAN`,`CurrencyCode`,`CardholderName`,`TerminalID`,`CardInputMethod`,`TVR`,`TransDateTime`,`ReceiptReference`,`EcrMerchantNumber`,`AuthCode`,`ResponseText`,`TSI`,`ExpireDate`,`OperationCode`,`CID`,`CardholderAuthMethod`,`Status`,`TransactionID`,`EcrNumber`,`MerchantId`,`TerminalDateTime`,`TotalAmount`,`ResponseCode`,`CardEmvAid`,`IssuerName`,`SalesAmount`,`FinalizationRequired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IxvezoResponse value) {
        // The raw id is bound here. Turning 0 into NULL is left to nullif in the SQL text, not
        // done in Java.
        stmt.bindLong(1, value.id);
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        if (value.RRN == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.RRN);
        }
        if (value.CardPAN == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CardPAN);
        }
        if (value.CurrencyCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.CurrencyCode);
        }
        if (value.CardholderName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CardholderName);
        }
        if (value.TerminalID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.TerminalID);
        }
        // The int field is widened to long by bindLong. It has no null case because primitive
        // fields always hold a value.
        stmt.bindLong(8, value.CardInputMethod);
        if (value.TVR == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TVR);
        }
        if (value.TransDateTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.TransDateTime);
        }
        if (value.ReceiptReference == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ReceiptReference);
        }
        // EcrMerchantNumber is a primitive int, so it is bound directly with no null check.
        stmt.bindLong(12, value.EcrMerchantNumber);
        if (value.AuthCode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.AuthCode);
        }
        if (value.ResponseText == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ResponseText);
        }
        if (value.TSI == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.TSI);
        }
        if (value.ExpireDate == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.ExpireDate);
        }
        // OperationCode is stored as a plain integer. getPayTransByRRN later filters on the value
        // 1 of this column.
        stmt.bindLong(17, value.OperationCode);
        if (value.CID == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.CID);
        }
        stmt.bindLong(19, value.CardholderAuthMethod);
        stmt.bindLong(20, value.Status);
        // TransactionID is a long and keeps its full 64-bit range here. The readers restore it
        // with getLong for the same reason.
        stmt.bindLong(21, value.TransactionID);
        stmt.bindLong(22, value.EcrNumber);
        if (value.MerchantId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.MerchantId);
        }
        if (value.TerminalDateTime == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.TerminalDateTime);
        }
        // TotalAmount is bound as a long integer with no scaling or rounding, so whatever unit the
        // field holds is stored unchanged.
        stmt.bindLong(25, value.TotalAmount);
        if (value.ResponseCode == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.ResponseCode);
        }
        if (value.CardEmvAid == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.CardEmvAid);
        }
        if (value.IssuerName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.IssuerName);
        }
        // SalesAmount is stored like TotalAmount: a long bound as is.
        stmt.bindLong(29, value.SalesAmount);
        // FinalizationRequired is an int stored as an integer, with no boolean conversion. Readers
        // get back the same number.
        stmt.bindLong(30, value.FinalizationRequired);
      }
    };
    // Anonymous subclass that supplies the DELETE text and binds only the key.
    this.__deletionAdapterOfIxvezoResponse = new EntityDeletionOrUpdateAdapter<IxvezoResponse>(__db) {
      @Override
      public String createQuery() {
        // When no row has this id, the statement changes zero rows and raises no error.
        return "DELETE FROM `IxvezoResponse` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IxvezoResponse value) {
        // Position 1 is the only placeholder, matching the single ? in the WHERE clause.
        stmt.bindLong(1, value.id);
      }
    };
    // Anonymous subclass that supplies the UPDATE text and binds all thirty columns plus the key.
    this.__updateAdapterOfIxvezoResponse = new EntityDeletionOrUpdateAdapter<IxvezoResponse>(__db) {
      @Override
      public String createQuery() {
        // Thirty SET placeholders are followed by one WHERE placeholder, so bind must fill 31
        // positions. OR ABORT makes a constraint violation throw and leave the row unchanged.
        return "UPDATE OR ABORT `IxvezoResponse` SET `id` = ?,`dtCreate` = ?,`RRN` = ?,`CardPAN` = ?,`CurrencyCode` = ?,`CardholderName` = ?,`TerminalID` = ?,`CardInputMethod` = ?,`TVR` = ?,`TransDateTime` = ?,`ReceiptReference` = ?,`EcrMerchantNumber` = ?,`AuthCode` = ?,`ResponseText` = ?,`TSI` = ?,`ExpireDate` = ?,`OperationCode` = ?,`CID` = ?,`CardholderAuthMethod` = ?,`Status` = ?,`TransactionID` = ?,`EcrNumber` = ?,`MerchantId` = ?,`TerminalDateTime` = ?,`TotalAmount` = ?,`ResponseCode` = ?,`CardEmvAid` = ?,`IssuerName` = ?,`SalesAmount` = ?,`FinalizationRequired` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IxvezoResponse value) {
        // The same id goes to SET position 1 and to WHERE position 31, so this path never changes
        // a row's key. No nullif is applied here, so an entity with id 0 only updates a row whose
        // stored id is 0.
        stmt.bindLong(1, value.id);
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        if (value.RRN == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.RRN);
        }
        if (value.CardPAN == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CardPAN);
        }
        if (value.CurrencyCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.CurrencyCode);
        }
        if (value.CardholderName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CardholderName);
        }
        if (value.TerminalID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.TerminalID);
        }
        stmt.bindLong(8, value.CardInputMethod);
        if (value.TVR == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TVR);
        }
        if (value.TransDateTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.TransDateTime);
        }
        if (value.ReceiptReference == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ReceiptReference);
        }
        stmt.bindLong(12, value.EcrMerchantNumber);
        if (value.AuthCode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.AuthCode);
        }
        if (value.ResponseText == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ResponseText);
        }
        if (value.TSI == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.TSI);
        }
        if (value.ExpireDate == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.ExpireDate);
        }
        stmt.bindLong(17, value.OperationCode);
        if (value.CID == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.CID);
        }
        stmt.bindLong(19, value.CardholderAuthMethod);
        stmt.bindLong(20, value.Status);
        stmt.bindLong(21, value.TransactionID);
        stmt.bindLong(22, value.EcrNumber);
        if (value.MerchantId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.MerchantId);
        }
        if (value.TerminalDateTime == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.TerminalDateTime);
        }
        stmt.bindLong(25, value.TotalAmount);
        if (value.ResponseCode == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.ResponseCode);
        }
        if (value.CardEmvAid == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.CardEmvAid);
        }
        if (value.IssuerName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.IssuerName);
        }
        stmt.bindLong(29, value.SalesAmount);
        stmt.bindLong(30, value.FinalizationRequired);
        // The WHERE key comes from value.id, the same value as position 1. For example, an entity
        // with id 7 runs SET id = 7, ... WHERE id = 7 and rewrites the other 29 columns of row 7.
        stmt.bindLong(31, value.id);
      }
    };
  }

  // The adapter call runs inside its own transaction. The method returns nothing, so a caller
  // learns the id a row received only by reading the row back.
  @Override
  public void insert(IxvezoResponse response) {
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws here. The successful mark below is then
      // skipped.
      __insertionAdapterOfIxvezoResponse.insert(response);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // this line never runs and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even on an exception. It
      // commits only when setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // Removes the row whose id matches response.id, inside a transaction.
  @Override
  public void delete(IxvezoResponse response) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but it is discarded, so the caller cannot tell
      // whether a row existed.
      __deletionAdapterOfIxvezoResponse.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with the same id as response. A missing id changes nothing and does
  // not fall back to an insert.
  @Override
  public void update(IxvezoResponse response) {
    __db.beginTransaction();
    try {
      // The count of rows changed is discarded, as it is in delete. Zero and one both return
      // normally.
      __updateAdapterOfIxvezoResponse.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one new entity per row. An empty result gives an empty list, not null.
  @Override
  public List<IxvezoResponse> getAll() {
    // The query has no placeholders and no ORDER BY, so rows come back in whatever order SQLite
    // produces.
    final String _sql = "SELECT * FROM lanterresponse";
    // Takes a query object from Room's shared pool with zero argument slots. The object must be
    // handed back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs outside any explicit transaction opened by this class.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent from the result,
      // so a column mismatch fails before any row is copied. Each index is looked up once here
      // instead of once per row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfCardPAN = _cursor.getColumnIndexOrThrow("CardPAN");
      final int _cursorIndexOfCurrencyCode = _cursor.getColumnIndexOrThrow("CurrencyCode");
      final int _cursorIndexOfCardholderName = _cursor.getColumnIndexOrThrow("CardholderName");
      final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("TerminalID");
      final int _cursorIndexOfCardInputMethod = _cursor.getColumnIndexOrThrow("CardInputMethod");
      final int _cursorIndexOfTVR = _cursor.getColumnIndexOrThrow("TVR");
      final int _cursorIndexOfTransDateTime = _cursor.getColumnIndexOrThrow("TransDateTime");
      final int _cursorIndexOfReceiptReference = _cursor.getColumnIndexOrThrow("ReceiptReference");
      final int _cursorIndexOfEcrMerchantNumber = _cursor.getColumnIndexOrThrow("EcrMerchantNumber");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("AuthCode");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("ResponseText");
      final int _cursorIndexOfTSI = _cursor.getColumnIndexOrThrow("TSI");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("ExpireDate");
      final int _cursorIndexOfOperationCode = _cursor.getColumnIndexOrThrow("OperationCode");
      final int _cursorIndexOfCID = _cursor.getColumnIndexOrThrow("CID");
      final int _cursorIndexOfCardholderAuthMethod = _cursor.getColumnIndexOrThrow("CardholderAuthMethod");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("TransactionID");
      final int _cursorIndexOfEcrNumber = _cursor.getColumnIndexOrThrow("EcrNumber");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("MerchantId");
      final int _cursorIndexOfTerminalDateTime = _cursor.getColumnIndexOrThrow("TerminalDateTime");
      final int _cursorIndexOfTotalAmount = _cursor.getColumnIndexOrThrow("TotalAmount");
      final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("ResponseCode");
      final int _cursorIndexOfCardEmvAid = _cursor.getColumnIndexOrThrow("CardEmvAid");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("IssuerName");
      final int _cursorIndexOfSalesAmount = _cursor.getColumnIndexOrThrow("SalesAmount");
      final int _cursorIndexOfFinalizationRequired = _cursor.getColumnIndexOrThrow("FinalizationRequired");
      // The list is sized from the row count up front. For example, 25 rows give capacity 25, so
      // add never has to grow the list.
      final List<IxvezoResponse> _result = new ArrayList<IxvezoResponse>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in turn. On an
      // empty result the loop body never runs.
      while(_cursor.moveToNext()) {
        final IxvezoResponse _item;
        _item = new IxvezoResponse();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // getString returns null for a NULL column, so null strings written by the adapters come
        // back as null.
        _item.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _item.RRN = _cursor.getString(_cursorIndexOfRRN);
        _item.CardPAN = _cursor.getString(_cursorIndexOfCardPAN);
        _item.CurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _item.CardholderName = _cursor.getString(_cursorIndexOfCardholderName);
        _item.TerminalID = _cursor.getString(_cursorIndexOfTerminalID);
        // On Android's SQLite cursor, getInt returns 0 for a NULL column, so a NULL integer reads
        // back the same as a stored 0.
        _item.CardInputMethod = _cursor.getInt(_cursorIndexOfCardInputMethod);
        _item.TVR = _cursor.getString(_cursorIndexOfTVR);
        _item.TransDateTime = _cursor.getString(_cursorIndexOfTransDateTime);
        _item.ReceiptReference = _cursor.getString(_cursorIndexOfReceiptReference);
        _item.EcrMerchantNumber = _cursor.getInt(_cursorIndexOfEcrMerchantNumber);
        _item.AuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _item.ResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _item.TSI = _cursor.getString(_cursorIndexOfTSI);
        _item.ExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
        _item.OperationCode = _cursor.getInt(_cursorIndexOfOperationCode);
        _item.CID = _cursor.getString(_cursorIndexOfCID);
        _item.CardholderAuthMethod = _cursor.getInt(_cursorIndexOfCardholderAuthMethod);
        _item.Status = _cursor.getInt(_cursorIndexOfStatus);
        // getLong is needed because getInt would cut values above 2147483647 that the insert
        // adapter stored with bindLong.
        _item.TransactionID = _cursor.getLong(_cursorIndexOfTransactionID);
        _item.EcrNumber = _cursor.getInt(_cursorIndexOfEcrNumber);
        _item.MerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _item.TerminalDateTime = _cursor.getString(_cursorIndexOfTerminalDateTime);
        _item.TotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        _item.ResponseCode = _cursor.getString(_cursorIndexOfResponseCode);
        _item.CardEmvAid = _cursor.getString(_cursorIndexOfCardEmvAid);
        _item.IssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        _item.SalesAmount = _cursor.getLong(_cursorIndexOfSalesAmount);
        _item.FinalizationRequired = _cursor.getInt(_cursorIndexOfFinalizationRequired);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then release returns the query object to the pool for reuse.
      // Both run even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row matching id, or null when there is none.
  @Override
  public IxvezoResponse getById(long id) {
    // One ? placeholder receives the id, so it is never spliced into the SQL text.
    final String _sql = "SELECT * FROM lanterresponse where id= ?";
    // The argument count of 1 must match the number of placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding indexes start at 1, which is why _argIndex begins there.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // All indexes are resolved before the empty check, so a missing column throws even when no
      // row matches.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfCardPAN = _cursor.getColumnIndexOrThrow("CardPAN");
      final int _cursorIndexOfCurrencyCode = _cursor.getColumnIndexOrThrow("CurrencyCode");
      final int _cursorIndexOfCardholderName = _cursor.getColumnIndexOrThrow("CardholderName");
      final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("TerminalID");
      final int _cursorIndexOfCardInputMethod = _cursor.getColumnIndexOrThrow("CardInputMethod");
      final int _cursorIndexOfTVR = _cursor.getColumnIndexOrThrow("TVR");
      final int _cursorIndexOfTransDateTime = _cursor.getColumnIndexOrThrow("TransDateTime");
      final int _cursorIndexOfReceiptReference = _cursor.getColumnIndexOrThrow("ReceiptReference");
      final int _cursorIndexOfEcrMerchantNumber = _cursor.getColumnIndexOrThrow("EcrMerchantNumber");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("AuthCode");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("ResponseText");
      final int _cursorIndexOfTSI = _cursor.getColumnIndexOrThrow("TSI");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("ExpireDate");
      final int _cursorIndexOfOperationCode = _cursor.getColumnIndexOrThrow("OperationCode");
      final int _cursorIndexOfCID = _cursor.getColumnIndexOrThrow("CID");
      final int _cursorIndexOfCardholderAuthMethod = _cursor.getColumnIndexOrThrow("CardholderAuthMethod");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("TransactionID");
      final int _cursorIndexOfEcrNumber = _cursor.getColumnIndexOrThrow("EcrNumber");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("MerchantId");
      final int _cursorIndexOfTerminalDateTime = _cursor.getColumnIndexOrThrow("TerminalDateTime");
      final int _cursorIndexOfTotalAmount = _cursor.getColumnIndexOrThrow("TotalAmount");
      final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("ResponseCode");
      final int _cursorIndexOfCardEmvAid = _cursor.getColumnIndexOrThrow("CardEmvAid");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("IssuerName");
      final int _cursorIndexOfSalesAmount = _cursor.getColumnIndexOrThrow("SalesAmount");
      final int _cursorIndexOfFinalizationRequired = _cursor.getColumnIndexOrThrow("FinalizationRequired");
      final IxvezoResponse _result;
      // moveToFirst returns false on an empty result, which leads to the null branch. Only this
      // first row is copied, even if more rows come back.
      if(_cursor.moveToFirst()) {
        _result = new IxvezoResponse();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.RRN = _cursor.getString(_cursorIndexOfRRN);
        _result.CardPAN = _cursor.getString(_cursorIndexOfCardPAN);
        _result.CurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _result.CardholderName = _cursor.getString(_cursorIndexOfCardholderName);
        _result.TerminalID = _cursor.getString(_cursorIndexOfTerminalID);
        _result.CardInputMethod = _cursor.getInt(_cursorIndexOfCardInputMethod);
        _result.TVR = _cursor.getString(_cursorIndexOfTVR);
        _result.TransDateTime = _cursor.getString(_cursorIndexOfTransDateTime);
        _result.ReceiptReference = _cursor.getString(_cursorIndexOfReceiptReference);
        _result.EcrMerchantNumber = _cursor.getInt(_cursorIndexOfEcrMerchantNumber);
        _result.AuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _result.ResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _result.TSI = _cursor.getString(_cursorIndexOfTSI);
        _result.ExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
        _result.OperationCode = _cursor.getInt(_cursorIndexOfOperationCode);
        _result.CID = _cursor.getString(_cursorIndexOfCID);
        _result.CardholderAuthMethod = _cursor.getInt(_cursorIndexOfCardholderAuthMethod);
        _result.Status = _cursor.getInt(_cursorIndexOfStatus);
        _result.TransactionID = _cursor.getLong(_cursorIndexOfTransactionID);
        _result.EcrNumber = _cursor.getInt(_cursorIndexOfEcrNumber);
        _result.MerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _result.TerminalDateTime = _cursor.getString(_cursorIndexOfTerminalDateTime);
        _result.TotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        _result.ResponseCode = _cursor.getString(_cursorIndexOfResponseCode);
        _result.CardEmvAid = _cursor.getString(_cursorIndexOfCardEmvAid);
        _result.IssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        _result.SalesAmount = _cursor.getLong(_cursorIndexOfSalesAmount);
        _result.FinalizationRequired = _cursor.getInt(_cursorIndexOfFinalizationRequired);
      } else {
        // A missing id gives null, not an exception or an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks the row with the largest id, not the newest dtCreate. For example, ids 3, 7 and 5 return
  // row 7, and an empty table returns null.
  @Override
  public IxvezoResponse getLast() {
    // The sort and LIMIT run in SQLite, so only one row crosses into the cursor.
    final String _sql = "SELECT * FROM lanterresponse order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfCardPAN = _cursor.getColumnIndexOrThrow("CardPAN");
      final int _cursorIndexOfCurrencyCode = _cursor.getColumnIndexOrThrow("CurrencyCode");
      final int _cursorIndexOfCardholderName = _cursor.getColumnIndexOrThrow("CardholderName");
      final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("TerminalID");
      final int _cursorIndexOfCardInputMethod = _cursor.getColumnIndexOrThrow("CardInputMethod");
      final int _cursorIndexOfTVR = _cursor.getColumnIndexOrThrow("TVR");
      final int _cursorIndexOfTransDateTime = _cursor.getColumnIndexOrThrow("TransDateTime");
      final int _cursorIndexOfReceiptReference = _cursor.getColumnIndexOrThrow("ReceiptReference");
      final int _cursorIndexOfEcrMerchantNumber = _cursor.getColumnIndexOrThrow("EcrMerchantNumber");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("AuthCode");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("ResponseText");
      final int _cursorIndexOfTSI = _cursor.getColumnIndexOrThrow("TSI");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("ExpireDate");
      final int _cursorIndexOfOperationCode = _cursor.getColumnIndexOrThrow("OperationCode");
      final int _cursorIndexOfCID = _cursor.getColumnIndexOrThrow("CID");
      final int _cursorIndexOfCardholderAuthMethod = _cursor.getColumnIndexOrThrow("CardholderAuthMethod");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("TransactionID");
      final int _cursorIndexOfEcrNumber = _cursor.getColumnIndexOrThrow("EcrNumber");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("MerchantId");
      final int _cursorIndexOfTerminalDateTime = _cursor.getColumnIndexOrThrow("TerminalDateTime");
      final int _cursorIndexOfTotalAmount = _cursor.getColumnIndexOrThrow("TotalAmount");
      final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("ResponseCode");
      final int _cursorIndexOfCardEmvAid = _cursor.getColumnIndexOrThrow("CardEmvAid");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("IssuerName");
      final int _cursorIndexOfSalesAmount = _cursor.getColumnIndexOrThrow("SalesAmount");
      final int _cursorIndexOfFinalizationRequired = _cursor.getColumnIndexOrThrow("FinalizationRequired");
      final IxvezoResponse _result;
      // With LIMIT 1 the cursor holds at most one row, so this branch copies that row or none.
      if(_cursor.moveToFirst()) {
        _result = new IxvezoResponse();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.RRN = _cursor.getString(_cursorIndexOfRRN);
        _result.CardPAN = _cursor.getString(_cursorIndexOfCardPAN);
        _result.CurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _result.CardholderName = _cursor.getString(_cursorIndexOfCardholderName);
        _result.TerminalID = _cursor.getString(_cursorIndexOfTerminalID);
        _result.CardInputMethod = _cursor.getInt(_cursorIndexOfCardInputMethod);
        _result.TVR = _cursor.getString(_cursorIndexOfTVR);
        _result.TransDateTime = _cursor.getString(_cursorIndexOfTransDateTime);
        _result.ReceiptReference = _cursor.getString(_cursorIndexOfReceiptReference);
        _result.EcrMerchantNumber = _cursor.getInt(_cursorIndexOfEcrMerchantNumber);
        _result.AuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _result.ResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _result.TSI = _cursor.getString(_cursorIndexOfTSI);
        _result.ExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
        _result.OperationCode = _cursor.getInt(_cursorIndexOfOperationCode);
        _result.CID = _cursor.getString(_cursorIndexOfCID);
        _result.CardholderAuthMethod = _cursor.getInt(_cursorIndexOfCardholderAuthMethod);
        _result.Status = _cursor.getInt(_cursorIndexOfStatus);
        _result.TransactionID = _cursor.getLong(_cursorIndexOfTransactionID);
        _result.EcrNumber = _cursor.getInt(_cursorIndexOfEcrNumber);
        _result.MerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _result.TerminalDateTime = _cursor.getString(_cursorIndexOfTerminalDateTime);
        _result.TotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        _result.ResponseCode = _cursor.getString(_cursorIndexOfResponseCode);
        _result.CardEmvAid = _cursor.getString(_cursorIndexOfCardEmvAid);
        _result.IssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        _result.SalesAmount = _cursor.getLong(_cursorIndexOfSalesAmount);
        _result.FinalizationRequired = _cursor.getInt(_cursorIndexOfFinalizationRequired);
      } else {
        // An empty table is the only way to get here, because LIMIT 1 returns a row whenever any
        // row exists.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row whose OperationCode is 1 and whose RRN equals the argument, or null when none
  // exists.
  @Override
  public IxvezoResponse getPayTransByRRN(String RRN) {
    // SQLite column names are case-insensitive, so operationcode matches the OperationCode column.
    // There is no ORDER BY, so if several rows match, the query alone does not decide which one
    // comes first.
    final String _sql = "SELECT * FROM lanterresponse where operationcode=1 and RRN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null RRN is bound as SQL NULL. RRN = NULL is never true in SQL, so a null argument always
    // yields a null result.
    if (RRN == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, RRN);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name, so they do not depend on the order of columns in
      // the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfCardPAN = _cursor.getColumnIndexOrThrow("CardPAN");
      final int _cursorIndexOfCurrencyCode = _cursor.getColumnIndexOrThrow("CurrencyCode");
      final int _cursorIndexOfCardholderName = _cursor.getColumnIndexOrThrow("CardholderName");
      final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("TerminalID");
      final int _cursorIndexOfCardInputMethod = _cursor.getColumnIndexOrThrow("CardInputMethod");
      final int _cursorIndexOfTVR = _cursor.getColumnIndexOrThrow("TVR");
      final int _cursorIndexOfTransDateTime = _cursor.getColumnIndexOrThrow("TransDateTime");
      final int _cursorIndexOfReceiptReference = _cursor.getColumnIndexOrThrow("ReceiptReference");
      final int _cursorIndexOfEcrMerchantNumber = _cursor.getColumnIndexOrThrow("EcrMerchantNumber");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("AuthCode");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("ResponseText");
      final int _cursorIndexOfTSI = _cursor.getColumnIndexOrThrow("TSI");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("ExpireDate");
      final int _cursorIndexOfOperationCode = _cursor.getColumnIndexOrThrow("OperationCode");
      final int _cursorIndexOfCID = _cursor.getColumnIndexOrThrow("CID");
      final int _cursorIndexOfCardholderAuthMethod = _cursor.getColumnIndexOrThrow("CardholderAuthMethod");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("TransactionID");
      final int _cursorIndexOfEcrNumber = _cursor.getColumnIndexOrThrow("EcrNumber");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("MerchantId");
      final int _cursorIndexOfTerminalDateTime = _cursor.getColumnIndexOrThrow("TerminalDateTime");
      final int _cursorIndexOfTotalAmount = _cursor.getColumnIndexOrThrow("TotalAmount");
      final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("ResponseCode");
      final int _cursorIndexOfCardEmvAid = _cursor.getColumnIndexOrThrow("CardEmvAid");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("IssuerName");
      final int _cursorIndexOfSalesAmount = _cursor.getColumnIndexOrThrow("SalesAmount");
      final int _cursorIndexOfFinalizationRequired = _cursor.getColumnIndexOrThrow("FinalizationRequired");
      final IxvezoResponse _result;
      // Only the first matching row is copied. Any others are left in the cursor and dropped when
      // it closes.
      if(_cursor.moveToFirst()) {
        _result = new IxvezoResponse();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.dtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.RRN = _cursor.getString(_cursorIndexOfRRN);
        _result.CardPAN = _cursor.getString(_cursorIndexOfCardPAN);
        _result.CurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _result.CardholderName = _cursor.getString(_cursorIndexOfCardholderName);
        _result.TerminalID = _cursor.getString(_cursorIndexOfTerminalID);
        _result.CardInputMethod = _cursor.getInt(_cursorIndexOfCardInputMethod);
        _result.TVR = _cursor.getString(_cursorIndexOfTVR);
        _result.TransDateTime = _cursor.getString(_cursorIndexOfTransDateTime);
        _result.ReceiptReference = _cursor.getString(_cursorIndexOfReceiptReference);
        _result.EcrMerchantNumber = _cursor.getInt(_cursorIndexOfEcrMerchantNumber);
        _result.AuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _result.ResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _result.TSI = _cursor.getString(_cursorIndexOfTSI);
        _result.ExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
        // The value read here is always 1 when a row is returned, because the WHERE clause filters
        // on it.
        _result.OperationCode = _cursor.getInt(_cursorIndexOfOperationCode);
        _result.CID = _cursor.getString(_cursorIndexOfCID);
        _result.CardholderAuthMethod = _cursor.getInt(_cursorIndexOfCardholderAuthMethod);
        _result.Status = _cursor.getInt(_cursorIndexOfStatus);
        _result.TransactionID = _cursor.getLong(_cursorIndexOfTransactionID);
        _result.EcrNumber = _cursor.getInt(_cursorIndexOfEcrNumber);
        _result.MerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _result.TerminalDateTime = _cursor.getString(_cursorIndexOfTerminalDateTime);
        _result.TotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        _result.ResponseCode = _cursor.getString(_cursorIndexOfResponseCode);
        _result.CardEmvAid = _cursor.getString(_cursorIndexOfCardEmvAid);
        _result.IssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        _result.SalesAmount = _cursor.getLong(_cursorIndexOfSalesAmount);
        _result.FinalizationRequired = _cursor.getInt(_cursorIndexOfFinalizationRequired);
      } else {
        // No row with OperationCode 1 and that RRN gives null. A row with a different
        // OperationCode is never returned by this method.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if copying a row throws, matching
      // the other readers.
      _cursor.close();
      _statement.release();
    }
  }
}
