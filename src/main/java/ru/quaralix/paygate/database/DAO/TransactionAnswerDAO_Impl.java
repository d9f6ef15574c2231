/*
 * Stores, changes, removes and reads TransactionAnswer records in a SQLite table through Room,
 * implementing the TransactionAnswerDAO methods. The constructor builds three statement adapters
 * on the shared RoomDatabase. Each adapter pairs an SQL string with a bind method that copies
 * entity fields into numbered placeholders. insert, delete and update each run one adapter inside
 * a database transaction. getAll and getById run a query, look up each column's index by name, and
 * copy every column back into a new TransactionAnswer. The 30 columns must stay in the same order
 * and types in the insert SQL, both bind methods and both readers, or values land in the wrong
 * columns.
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

import ru.quaralix.paygate.database.entities.TransactionAnswer;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionAnswerDAO_Impl implements TransactionAnswerDAO {
  // Database shared by the three adapters and the two queries. The write methods open and close
  // their transactions on it, and the read methods run their cursors through it.
  private final RoomDatabase __db;

  // Writes one new row per insert call using the INSERT OR ABORT statement built in the
  // constructor.
  private final EntityInsertionAdapter<TransactionAnswer> __insertionAdapterOfTransactionAnswer;

  // Deletes rows by id alone, so only the entity's id matters when deleting.
  private final EntityDeletionOrUpdateAdapter<TransactionAnswer> __deletionAdapterOfTransactionAnswer;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<TransactionAnswer> __updateAdapterOfTransactionAnswer;

  // All three adapters are created eagerly here from the same database, so the DAO can be used as
  // soon as it is built.
  public TransactionAnswerDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL and bind fills its 30 placeholders from one
    // entity.
    this.__insertionAdapterOfTransactionAnswer = new EntityInsertionAdapter<TransactionAnswer>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that has not been given an id yet
        // is inserted without one. Any key SQLite then assigns comes from the table's schema. With
        // OR ABORT, a constraint conflict stops the statement and throws, and the caller's
        // transaction is not marked successful.
        return "INSERT OR ABORT INTO `TransactionAnswer`(`id`,`dtCreate`,`operType`,`code`,`message`,`text`,`RRN`,`voucherNo`,`transactionID`,`salesCount`,`totalAmount`,`allFieldsAnswer`,`cardSoftType`,`sbpPayType`,`terminalId`,`mobileTerminalId`,`authCode`,`originalAmount`,`pan`,`operDay`,`merchantName`,`merchantId`,`paygateVersion`,`transDateTime`,`issuerName`,`cardEmvAid`,`TVR`,`TSI`,`pinIsEntered`,`thisIsSBPPayment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionAnswer value) {
        // Placeholder numbers are 1-based and follow the column list in the SQL, so index 1 is id,
        // 2 is dtCreate, and so on up to 30 for thisIsSBPPayment.
        stmt.bindLong(1, value.getId());
        // dtCreate is read as a public field rather than through a getter. A null value is bound
        // as SQL NULL.
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        // Primitive int and long properties cannot be null, so they are bound directly without a
        // null check.
        stmt.bindLong(3, value.getOperType());
        stmt.bindLong(4, value.getCode());
        // Each nullable String goes through this check because bindString does not accept null.
        // The explicit bindNull is what stores an SQL NULL.
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getRRN() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRRN());
        }
        // voucherNo is bound as a long. The reader later takes it back with getLong, so the full
        // 64-bit range round-trips.
        stmt.bindLong(8, value.getVoucherNo());
        if (value.getTransactionID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTransactionID());
        }
        stmt.bindLong(10, value.getSalesCount());
        stmt.bindLong(11, value.getTotalAmount());
        if (value.getAllFieldsAnswer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAllFieldsAnswer());
        }
        stmt.bindLong(13, value.getCardSoftType());
        stmt.bindLong(14, value.getSbpPayType());
        if (value.getTerminalId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTerminalId());
        }
        if (value.getMobileTerminalId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMobileTerminalId());
        }
        if (value.getAuthCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthCode());
        }
        stmt.bindLong(18, value.getOriginalAmount());
        if (value.getPan() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPan());
        }
        stmt.bindLong(20, value.getOperDay());
        if (value.getMerchantName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMerchantName());
        }
        stmt.bindLong(22, value.getMerchantId());
        if (value.getPaygateVersion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPaygateVersion());
        }
        if (value.getTransDateTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTransDateTime());
        }
        if (value.getIssuerName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getIssuerName());
        }
        if (value.getCardEmvAid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCardEmvAid());
        }
        if (value.getTVR() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTVR());
        }
        if (value.getTSI() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getTSI());
        }
        // Booleans are stored as integers, 1 for true and 0 for false. For example, pinIsEntered =
        // true is written as 1 into placeholder 29.
        final int _tmp;
        _tmp = value.isPinIsEntered() ? 1 : 0;
        stmt.bindLong(29, _tmp);
        final int _tmp_1;
        // thisIsSBPPayment goes into the last placeholder, 30, with the same 1/0 encoding.
        _tmp_1 = value.isThisIsSBPPayment() ? 1 : 0;
        stmt.bindLong(30, _tmp_1);
      }
    };
    // Delete adapter: binds only the id, so two entities that differ in every other field still
    // delete the same row if their ids match.
    this.__deletionAdapterOfTransactionAnswer = new EntityDeletionOrUpdateAdapter<TransactionAnswer>(__db) {
      @Override
      public String createQuery() {
        // A missing id matches no row. The statement then deletes nothing and raises no error.
        return "DELETE FROM `TransactionAnswer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionAnswer value) {
        // The single placeholder takes the entity's id from getId.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter: sets all 30 columns from the entity and locates the row by its current id.
    this.__updateAdapterOfTransactionAnswer = new EntityDeletionOrUpdateAdapter<TransactionAnswer>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder is the 31st parameter. Because it gets the same id that is written
        // into SET `id`, an update can never move a row to a different key.
        return "UPDATE OR ABORT `TransactionAnswer` SET `id` = ?,`dtCreate` = ?,`operType` = ?,`code` = ?,`message` = ?,`text` = ?,`RRN` = ?,`voucherNo` = ?,`transactionID` = ?,`salesCount` = ?,`totalAmount` = ?,`allFieldsAnswer` = ?,`cardSoftType` = ?,`sbpPayType` = ?,`terminalId` = ?,`mobileTerminalId` = ?,`authCode` = ?,`originalAmount` = ?,`pan` = ?,`operDay` = ?,`merchantName` = ?,`merchantId` = ?,`paygateVersion` = ?,`transDateTime` = ?,`issuerName` = ?,`cardEmvAid` = ?,`TVR` = ?,`TSI` = ?,`pinIsEntered` = ?,`thisIsSBPPayment` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionAnswer value) {
        // Parameters 1 to 30 are filled exactly as in the insert binding. The only difference is
        // that id is bound raw here rather than through nullif.
        stmt.bindLong(1, value.getId());
        if (value.dtCreate == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dtCreate);
        }
        stmt.bindLong(3, value.getOperType());
        stmt.bindLong(4, value.getCode());
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getRRN() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRRN());
        }
        stmt.bindLong(8, value.getVoucherNo());
        if (value.getTransactionID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTransactionID());
        }
        stmt.bindLong(10, value.getSalesCount());
        stmt.bindLong(11, value.getTotalAmount());
        if (value.getAllFieldsAnswer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAllFieldsAnswer());
        }
        stmt.bindLong(13, value.getCardSoftType());
        stmt.bindLong(14, value.getSbpPayType());
        if (value.getTerminalId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTerminalId());
        }
        if (value.getMobileTerminalId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMobileTerminalId());
        }
        if (value.getAuthCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthCode());
        }
        stmt.bindLong(18, value.getOriginalAmount());
        if (value.getPan() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPan());
        }
        stmt.bindLong(20, value.getOperDay());
        if (value.getMerchantName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMerchantName());
        }
        stmt.bindLong(22, value.getMerchantId());
        if (value.getPaygateVersion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPaygateVersion());
        }
        if (value.getTransDateTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTransDateTime());
        }
        if (value.getIssuerName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getIssuerName());
        }
        if (value.getCardEmvAid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCardEmvAid());
        }
        if (value.getTVR() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTVR());
        }
        if (value.getTSI() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getTSI());
        }
        final int _tmp;
        _tmp = value.isPinIsEntered() ? 1 : 0;
        stmt.bindLong(29, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isThisIsSBPPayment() ? 1 : 0;
        stmt.bindLong(30, _tmp_1);
        // Placeholder 31 repeats the id for the WHERE clause. For example, an entity with id 5
        // binds 5 at both 1 and 31, so row 5 is rewritten in place. If no row has id 5, nothing
        // changes.
        stmt.bindLong(31, value.getId());
      }
    };
  }

  // Inserts one entity. Without setTransactionSuccessful, endTransaction rolls the write back.
  @Override
  public void insert(TransactionAnswer response) {
    // The transaction must begin before the adapter runs so that the whole write either commits or
    // is discarded.
    __db.beginTransaction();
    try {
      // If this throws, for example on an OR ABORT conflict, control skips
      // setTransactionSuccessful and goes straight to the finally block.
      __insertionAdapterOfTransactionAnswer.insert(response);
      // Marking success is what lets endTransaction commit rather than roll back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path so the transaction is always closed, whether it commits or rolls back.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals response's id, inside its own transaction.
  @Override
  public void delete(TransactionAnswer response) {
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE. A row count of zero is not treated as an
      // error.
      __deletionAdapterOfTransactionAnswer.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has response's id with all of response's field values.
  @Override
  public void update(TransactionAnswer response) {
    __db.beginTransaction();
    try {
      // handle binds all 31 parameters and runs the UPDATE. The transaction commits only if this
      // returns normally.
      __updateAdapterOfTransactionAnswer.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row into a list, in whatever order SQLite returns them, because the query has no
  // ORDER BY. An empty table yields an empty list, never null.
  @Override
  public List<TransactionAnswer> getAll() {
    // The lower-case table name still matches the `TransactionAnswer` table used by the writes,
    // because SQLite compares identifiers case-insensitively.
    final String _sql = "SELECT * FROM transactionanswer";
    // The second argument is the number of bind arguments. This query has none, so 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This query runs outside any explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws if a named column is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfOperType = _cursor.getColumnIndexOrThrow("operType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfVoucherNo = _cursor.getColumnIndexOrThrow("voucherNo");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("transactionID");
      final int _cursorIndexOfSalesCount = _cursor.getColumnIndexOrThrow("salesCount");
      final int _cursorIndexOfTotalAmount = _cursor.getColumnIndexOrThrow("totalAmount");
      final int _cursorIndexOfAllFieldsAnswer = _cursor.getColumnIndexOrThrow("allFieldsAnswer");
      final int _cursorIndexOfCardSoftType = _cursor.getColumnIndexOrThrow("cardSoftType");
      final int _cursorIndexOfSbpPayType = _cursor.getColumnIndexOrThrow("sbpPayType");
      final int _cursorIndexOfTerminalId = _cursor.getColumnIndexOrThrow("terminalId");
      final int _cursorIndexOfMobileTerminalId = _cursor.getColumnIndexOrThrow("mobileTerminalId");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("authCode");
      final int _cursorIndexOfOriginalAmount = _cursor.getColumnIndexOrThrow("originalAmount");
      final int _cursorIndexOfPan = _cursor.getColumnIndexOrThrow("pan");
      final int _cursorIndexOfOperDay = _cursor.getColumnIndexOrThrow("operDay");
      final int _cursorIndexOfMerchantName = _cursor.getColumnIndexOrThrow("merchantName");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("merchantId");
      final int _cursorIndexOfPaygateVersion = _cursor.getColumnIndexOrThrow("paygateVersion");
      final int _cursorIndexOfTransDateTime = _cursor.getColumnIndexOrThrow("transDateTime");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("issuerName");
      final int _cursorIndexOfCardEmvAid = _cursor.getColumnIndexOrThrow("cardEmvAid");
      final int _cursorIndexOfTVR = _cursor.getColumnIndexOrThrow("TVR");
      final int _cursorIndexOfTSI = _cursor.getColumnIndexOrThrow("TSI");
      final int _cursorIndexOfPinIsEntered = _cursor.getColumnIndexOrThrow("pinIsEntered");
      final int _cursorIndexOfThisIsSBPPayment = _cursor.getColumnIndexOrThrow("thisIsSBPPayment");
      // The list is sized to the row count up front so it does not grow while rows are added.
      final List<TransactionAnswer> _result = new ArrayList<TransactionAnswer>(_cursor.getCount());
      // moveToNext starts before the first row, so a cursor with no rows skips the loop entirely.
      while(_cursor.moveToNext()) {
        final TransactionAnswer _item;
        _item = new TransactionAnswer();
        final int _tmpId;
        // id is read as an int, so the value passed to setId is limited to int range.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDtCreate;
        _tmpDtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        // dtCreate is assigned directly to the field, mirroring how the bind methods read it.
        _item.dtCreate = _tmpDtCreate;
        final int _tmpOperType;
        _tmpOperType = _cursor.getInt(_cursorIndexOfOperType);
        _item.setOperType(_tmpOperType);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpRRN;
        _tmpRRN = _cursor.getString(_cursorIndexOfRRN);
        _item.setRRN(_tmpRRN);
        final long _tmpVoucherNo;
        // voucherNo, totalAmount and originalAmount are read with getLong, matching the long
        // values bound on write.
        _tmpVoucherNo = _cursor.getLong(_cursorIndexOfVoucherNo);
        _item.setVoucherNo(_tmpVoucherNo);
        final String _tmpTransactionID;
        _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        _item.setTransactionID(_tmpTransactionID);
        final int _tmpSalesCount;
        _tmpSalesCount = _cursor.getInt(_cursorIndexOfSalesCount);
        _item.setSalesCount(_tmpSalesCount);
        final long _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        _item.setTotalAmount(_tmpTotalAmount);
        final String _tmpAllFieldsAnswer;
        _tmpAllFieldsAnswer = _cursor.getString(_cursorIndexOfAllFieldsAnswer);
        _item.setAllFieldsAnswer(_tmpAllFieldsAnswer);
        final int _tmpCardSoftType;
        _tmpCardSoftType = _cursor.getInt(_cursorIndexOfCardSoftType);
        _item.setCardSoftType(_tmpCardSoftType);
        final int _tmpSbpPayType;
        _tmpSbpPayType = _cursor.getInt(_cursorIndexOfSbpPayType);
        _item.setSbpPayType(_tmpSbpPayType);
        final String _tmpTerminalId;
        _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
        _item.setTerminalId(_tmpTerminalId);
        final String _tmpMobileTerminalId;
        _tmpMobileTerminalId = _cursor.getString(_cursorIndexOfMobileTerminalId);
        _item.setMobileTerminalId(_tmpMobileTerminalId);
        final String _tmpAuthCode;
        _tmpAuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuthCode(_tmpAuthCode);
        final long _tmpOriginalAmount;
        _tmpOriginalAmount = _cursor.getLong(_cursorIndexOfOriginalAmount);
        _item.setOriginalAmount(_tmpOriginalAmount);
        final String _tmpPan;
        _tmpPan = _cursor.getString(_cursorIndexOfPan);
        _item.setPan(_tmpPan);
        final int _tmpOperDay;
        _tmpOperDay = _cursor.getInt(_cursorIndexOfOperDay);
        _item.setOperDay(_tmpOperDay);
        final String _tmpMerchantName;
        _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
        _item.setMerchantName(_tmpMerchantName);
        final int _tmpMerchantId;
        _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
        _item.setMerchantId(_tmpMerchantId);
        final String _tmpPaygateVersion;
        _tmpPaygateVersion = _cursor.getString(_cursorIndexOfPaygateVersion);
        _item.setPaygateVersion(_tmpPaygateVersion);
        final String _tmpTransDateTime;
        _tmpTransDateTime = _cursor.getString(_cursorIndexOfTransDateTime);
        _item.setTransDateTime(_tmpTransDateTime);
        final String _tmpIssuerName;
        _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        _item.setIssuerName(_tmpIssuerName);
        final String _tmpCardEmvAid;
        _tmpCardEmvAid = _cursor.getString(_cursorIndexOfCardEmvAid);
        _item.setCardEmvAid(_tmpCardEmvAid);
        final String _tmpTVR;
        _tmpTVR = _cursor.getString(_cursorIndexOfTVR);
        _item.setTVR(_tmpTVR);
        final String _tmpTSI;
        _tmpTSI = _cursor.getString(_cursorIndexOfTSI);
        _item.setTSI(_tmpTSI);
        // Any non-zero stored value becomes true. For example, 1 gives true and 0 gives false,
        // which is the reverse of the 1/0 encoding used when writing.
        final boolean _tmpPinIsEntered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPinIsEntered);
        _tmpPinIsEntered = _tmp != 0;
        _item.setPinIsEntered(_tmpPinIsEntered);
        final boolean _tmpThisIsSBPPayment;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThisIsSBPPayment);
        _tmpThisIsSBPPayment = _tmp_1 != 0;
        _item.setThisIsSBPPayment(_tmpThisIsSBPPayment);
        // Each row gets its own new TransactionAnswer, so items in the list never share an
        // instance.
        _result.add(_item);
      }
      // Returning inside the try still runs the finally block, so the cursor is closed before the
      // caller sees the list.
      return _result;
    } finally {
      // The cursor is closed first, and only then is the pooled query statement given back with
      // release.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single row by id, returning null when no row has that id.
  @Override
  public TransactionAnswer getById(long id) {
    final String _sql = "SELECT * FROM transactionanswer where id= ?";
    // One bind argument is declared here to match the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at position 1, the only placeholder, for example id = 7 gives where id = 7.
    _statement.bindLong(_argIndex, id);
    // Column indexes below are resolved the same way as in getAll, before any row is read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDtCreate = _cursor.getColumnIndexOrThrow("dtCreate");
      final int _cursorIndexOfOperType = _cursor.getColumnIndexOrThrow("operType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfVoucherNo = _cursor.getColumnIndexOrThrow("voucherNo");
      final int _cursorIndexOfTransactionID = _cursor.getColumnIndexOrThrow("transactionID");
      final int _cursorIndexOfSalesCount = _cursor.getColumnIndexOrThrow("salesCount");
      final int _cursorIndexOfTotalAmount = _cursor.getColumnIndexOrThrow("totalAmount");
      final int _cursorIndexOfAllFieldsAnswer = _cursor.getColumnIndexOrThrow("allFieldsAnswer");
      final int _cursorIndexOfCardSoftType = _cursor.getColumnIndexOrThrow("cardSoftType");
      final int _cursorIndexOfSbpPayType = _cursor.getColumnIndexOrThrow("sbpPayType");
      final int _cursorIndexOfTerminalId = _cursor.getColumnIndexOrThrow("terminalId");
      final int _cursorIndexOfMobileTerminalId = _cursor.getColumnIndexOrThrow("mobileTerminalId");
      final int _cursorIndexOfAuthCode = _cursor.getColumnIndexOrThrow("authCode");
      final int _cursorIndexOfOriginalAmount = _cursor.getColumnIndexOrThrow("originalAmount");
      final int _cursorIndexOfPan = _cursor.getColumnIndexOrThrow("pan");
      final int _cursorIndexOfOperDay = _cursor.getColumnIndexOrThrow("operDay");
      final int _cursorIndexOfMerchantName = _cursor.getColumnIndexOrThrow("merchantName");
      final int _cursorIndexOfMerchantId = _cursor.getColumnIndexOrThrow("merchantId");
      final int _cursorIndexOfPaygateVersion = _cursor.getColumnIndexOrThrow("paygateVersion");
      final int _cursorIndexOfTransDateTime = _cursor.getColumnIndexOrThrow("transDateTime");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("issuerName");
      final int _cursorIndexOfCardEmvAid = _cursor.getColumnIndexOrThrow("cardEmvAid");
      final int _cursorIndexOfTVR = _cursor.getColumnIndexOrThrow("TVR");
      final int _cursorIndexOfTSI = _cursor.getColumnIndexOrThrow("TSI");
      final int _cursorIndexOfPinIsEntered = _cursor.getColumnIndexOrThrow("pinIsEntered");
      final int _cursorIndexOfThisIsSBPPayment = _cursor.getColumnIndexOrThrow("thisIsSBPPayment");
      final TransactionAnswer _result;
      // Only the first row is used. If several rows shared an id, the others would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new TransactionAnswer();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDtCreate;
        _tmpDtCreate = _cursor.getString(_cursorIndexOfDtCreate);
        _result.dtCreate = _tmpDtCreate;
        final int _tmpOperType;
        _tmpOperType = _cursor.getInt(_cursorIndexOfOperType);
        _result.setOperType(_tmpOperType);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpRRN;
        _tmpRRN = _cursor.getString(_cursorIndexOfRRN);
        _result.setRRN(_tmpRRN);
        final long _tmpVoucherNo;
        _tmpVoucherNo = _cursor.getLong(_cursorIndexOfVoucherNo);
        _result.setVoucherNo(_tmpVoucherNo);
        final String _tmpTransactionID;
        _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        _result.setTransactionID(_tmpTransactionID);
        final int _tmpSalesCount;
        _tmpSalesCount = _cursor.getInt(_cursorIndexOfSalesCount);
        _result.setSalesCount(_tmpSalesCount);
        final long _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        _result.setTotalAmount(_tmpTotalAmount);
        final String _tmpAllFieldsAnswer;
        _tmpAllFieldsAnswer = _cursor.getString(_cursorIndexOfAllFieldsAnswer);
        _result.setAllFieldsAnswer(_tmpAllFieldsAnswer);
        final int _tmpCardSoftType;
        _tmpCardSoftType = _cursor.getInt(_cursorIndexOfCardSoftType);
        _result.setCardSoftType(_tmpCardSoftType);
        final int _tmpSbpPayType;
        _tmpSbpPayType = _cursor.getInt(_cursorIndexOfSbpPayType);
        _result.setSbpPayType(_tmpSbpPayType);
        final String _tmpTerminalId;
        _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
        _result.setTerminalId(_tmpTerminalId);
        final String _tmpMobileTerminalId;
        _tmpMobileTerminalId = _cursor.getString(_cursorIndexOfMobileTerminalId);
        _result.setMobileTerminalId(_tmpMobileTerminalId);
        final String _tmpAuthCode;
        _tmpAuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        _result.setAuthCode(_tmpAuthCode);
        final long _tmpOriginalAmount;
        _tmpOriginalAmount = _cursor.getLong(_cursorIndexOfOriginalAmount);
        _result.setOriginalAmount(_tmpOriginalAmount);
        final String _tmpPan;
        _tmpPan = _cursor.getString(_cursorIndexOfPan);
        _result.setPan(_tmpPan);
        final int _tmpOperDay;
        _tmpOperDay = _cursor.getInt(_cursorIndexOfOperDay);
        _result.setOperDay(_tmpOperDay);
        final String _tmpMerchantName;
        _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
        _result.setMerchantName(_tmpMerchantName);
        final int _tmpMerchantId;
        _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
        _result.setMerchantId(_tmpMerchantId);
        final String _tmpPaygateVersion;
        _tmpPaygateVersion = _cursor.getString(_cursorIndexOfPaygateVersion);
        _result.setPaygateVersion(_tmpPaygateVersion);
        final String _tmpTransDateTime;
        _tmpTransDateTime = _cursor.getString(_cursorIndexOfTransDateTime);
        _result.setTransDateTime(_tmpTransDateTime);
        final String _tmpIssuerName;
        _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        _result.setIssuerName(_tmpIssuerName);
        final String _tmpCardEmvAid;
        _tmpCardEmvAid = _cursor.getString(_cursorIndexOfCardEmvAid);
        _result.setCardEmvAid(_tmpCardEmvAid);
        final String _tmpTVR;
        _tmpTVR = _cursor.getString(_cursorIndexOfTVR);
        _result.setTVR(_tmpTVR);
        final String _tmpTSI;
        _tmpTSI = _cursor.getString(_cursorIndexOfTSI);
        _result.setTSI(_tmpTSI);
        final boolean _tmpPinIsEntered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPinIsEntered);
        _tmpPinIsEntered = _tmp != 0;
        _result.setPinIsEntered(_tmpPinIsEntered);
        final boolean _tmpThisIsSBPPayment;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThisIsSBPPayment);
        _tmpThisIsSBPPayment = _tmp_1 != 0;
        _result.setThisIsSBPPayment(_tmpThisIsSBPPayment);
      } else {
        // No matching row: null is returned rather than an empty entity, so callers must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether or not a row was found, closing the cursor and releasing the statement in the
      // same order as getAll.
      _cursor.close();
      _statement.release();
    }
  }
}
