/*
 * Gives the app's SQLite storage for five tables, PayRequest, IxvezoResponse, IxvezoRequest,
 * TransactionAnswer and MerchantUsingRequest, behind the AppDatabase type. Room calls
 * createOpenHelper once while building the database. The returned helper's callback creates tables
 * on a fresh file, drops and recreates them when a destructive upgrade is allowed, and checks the
 * on-disk schema against the expected one after a migration. The five DAO getters build their
 * implementation on first use and cache it in a volatile field, and each DAO receives this
 * instance to run its queries. clearAllTables empties every table in one transaction and then
 * compacts the file.
 */
package ru.quaralix.paygate.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import ru.quaralix.paygate.database.DAO.IxvezoRequestDAO;
import ru.quaralix.paygate.database.DAO.IxvezoRequestDAO_Impl;
import ru.quaralix.paygate.database.DAO.IxvezoResponseDAO;
import ru.quaralix.paygate.database.DAO.IxvezoResponseDAO_Impl;
import ru.quaralix.paygate.database.DAO.MerchantUsingDAO;
import ru.quaralix.paygate.database.DAO.MerchantUsingDAO_Impl;
import ru.quaralix.paygate.database.DAO.PayRequestDAO;
import ru.quaralix.paygate.database.DAO.PayRequestDAO_Impl;
import ru.quaralix.paygate.database.DAO.TransactionAnswerDAO;
import ru.quaralix.paygate.database.DAO.TransactionAnswerDAO_Impl;

/**
 * Concrete AppDatabase whose only state is the opened database handle kept by the base class and
 * the five cached DAO instances below.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of these five volatile fields stays null until its getter first runs. Volatile lets a
   * reader that skips the lock still see the fully built DAO that another thread stored under the
   * lock.
   */
  private volatile PayRequestDAO _payRequestDAO;

  private volatile IxvezoResponseDAO _ixvezoResponseDAO;

  private volatile IxvezoRequestDAO _ixvezoRequestDAO;

  private volatile TransactionAnswerDAO _transactionAnswerDAO;

  private volatile MerchantUsingDAO _merchantUsingDAO;

  /**
   * Builds the open helper from Room's configuration: the schema callback goes into a
   * SupportSQLiteOpenHelper.Configuration with the configured file name, and the configured
   * factory turns that into the helper. Room then opens the database through the helper, which is
   * when the callback methods run.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 16 passed to the delegate is the schema version. The first hash must match the value
    // stored in room_master_table, or RoomOpenHelper refuses the existing file as an unverified
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS leaves any existing table untouched, even if its columns
        // differ. Such a mismatch is only caught later by validateMigration. Every id column is an
        // AUTOINCREMENT primary key, so SQLite assigns ids that are never reused after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PayRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dtCreate` TEXT, `cardPaySoftType` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `payParams` TEXT)");
        // Primitive fields are INTEGER NOT NULL, while string fields are nullable TEXT. This split
        // must match the Column entries built in validateMigration, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IxvezoResponse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dtCreate` TEXT, `RRN` TEXT, `CardPAN` TEXT, `CurrencyCode` TEXT, `CardholderName` TEXT, `TerminalID` TEXT, `CardInputMethod` INTEGER NOT NULL, `TVR` TEXT, `TransDateTime` TEXT, `ReceiptReference` TEXT, `EcrMerchantNumber` INTEGER NOT NULL, `AuthCode` TEXT, `ResponseText` TEXT, `TSI` TEXT, `ExpireDate` TEXT, `OperationCode` INTEGER NOT NULL, `CID` TEXT, `CardholderAuthMethod` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TransactionID` INTEGER NOT NULL, `EcrNumber` INTEGER NOT NULL, `MerchantId` TEXT, `TerminalDateTime` TEXT, `TotalAmount` INTEGER NOT NULL, `ResponseCode` TEXT, `CardEmvAid` TEXT, `IssuerName` TEXT, `SalesAmount` INTEGER NOT NULL, `FinalizationRequired` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IxvezoRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dtCreate` TEXT, `EcrNumber` INTEGER NOT NULL, `EcrMerchantNumber` INTEGER NOT NULL, `OperationCode` INTEGER NOT NULL, `Amount` INTEGER NOT NULL, `PartialAmount` INTEGER NOT NULL, `TipsAmount` INTEGER NOT NULL, `CashbackAmount` INTEGER NOT NULL, `CurrencyCode` INTEGER NOT NULL, `RRN` TEXT, `AuthCode` TEXT, `ReceiptReference` TEXT, `TransactionID` TEXT, `CardDataEnc` TEXT, `OpenTags` TEXT, `EncTags` TEXT, `ProviderCode` TEXT, `AdditionalInfo` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionAnswer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dtCreate` TEXT, `operType` INTEGER NOT NULL, `code` INTEGER NOT NULL, `message` TEXT, `text` TEXT, `RRN` TEXT, `voucherNo` INTEGER NOT NULL, `transactionID` TEXT, `salesCount` INTEGER NOT NULL, `totalAmount` INTEGER NOT NULL, `allFieldsAnswer` TEXT, `cardSoftType` INTEGER NOT NULL, `sbpPayType` INTEGER NOT NULL, `terminalId` TEXT, `mobileTerminalId` TEXT, `authCode` TEXT, `originalAmount` INTEGER NOT NULL, `pan` TEXT, `operDay` INTEGER NOT NULL, `merchantName` TEXT, `merchantId` INTEGER NOT NULL, `paygateVersion` TEXT, `transDateTime` TEXT, `issuerName` TEXT, `cardEmvAid` TEXT, `TVR` TEXT, `TSI` TEXT, `pinIsEntered` INTEGER NOT NULL, `thisIsSBPPayment` INTEGER NOT NULL)");
        // The table is named MerchantUsingRequest, while its DAO is MerchantUsingDAO. Raw SQL in
        // this file must use the table name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MerchantUsingRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dtCreate` TEXT, `merchantId` INTEGER NOT NULL)");
        // room_master_table holds the schema identity hash that RoomOpenHelper checks each time
        // the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running table creation again
        // overwrites the hash instead of adding a duplicate. This literal must stay equal to the
        // first hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c1d8b99e49576417fd18f3b24392b76b\")");
      }

      // Drops only the five entity tables and leaves room_master_table in place. On a destructive
      // upgrade RoomOpenHelper calls this and then createAllTables, which rewrites the hash row.
      // All stored data is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PayRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `IxvezoResponse`");
        _db.execSQL("DROP TABLE IF EXISTS `IxvezoRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `TransactionAnswer`");
        _db.execSQL("DROP TABLE IF EXISTS `MerchantUsingRequest`");
      }

      // Runs after the tables are created, so callbacks added to the database builder see a
      // complete schema. A null mCallbacks means none were registered, and the loop is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, not just the first.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and callbacks run,
        // so both already see the opened database.
        mDatabase = _db;
        // Sets up change tracking on this connection for the five tables listed in
        // createInvalidationTracker. Writes made through Room after this point notify observers of
        // those tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, five here.
        final HashMap<String, TableInfo.Column> _columnsPayRequest = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, declared type, notNull, and primary-key position. For
        // example, id gets notNull true and position 1 because it is the only key column, while
        // every other column gets position 0.
        _columnsPayRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // dtCreate is nullable TEXT, so notNull is false. A column declared NOT NULL on disk would
        // make the comparison fail.
        _columnsPayRequest.put("dtCreate", new TableInfo.Column("dtCreate", "TEXT", false, 0));
        _columnsPayRequest.put("cardPaySoftType", new TableInfo.Column("cardPaySoftType", "INTEGER", true, 0));
        _columnsPayRequest.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0));
        _columnsPayRequest.put("payParams", new TableInfo.Column("payParams", "TEXT", false, 0));
        // No foreign keys or indices are expected. An index created on the device outside this
        // schema would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayRequest = new TableInfo("PayRequest", _columnsPayRequest, _foreignKeysPayRequest, _indicesPayRequest);
        // Reads the schema the file actually has. For a missing table this finds no columns, so
        // equals returns false and the exception below reports it.
        final TableInfo _existingPayRequest = TableInfo.read(_db, "PayRequest");
        if (! _infoPayRequest.equals(_existingPayRequest)) {
          throw new IllegalStateException("Migration didn't properly handle PayRequest(ru.quaralix.paygate.database.entities.PayRequest).\n"
                  + " Expected:\n" + _infoPayRequest + "\n"
                  + " Found:\n" + _existingPayRequest);
        }
        // Thirty columns, matching the CREATE statement for IxvezoResponse column for column.
        // Adding a field means changing both places and the capacity.
        final HashMap<String, TableInfo.Column> _columnsIxvezoResponse = new HashMap<String, TableInfo.Column>(30);
        _columnsIxvezoResponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIxvezoResponse.put("dtCreate", new TableInfo.Column("dtCreate", "TEXT", false, 0));
        _columnsIxvezoResponse.put("RRN", new TableInfo.Column("RRN", "TEXT", false, 0));
        _columnsIxvezoResponse.put("CardPAN", new TableInfo.Column("CardPAN", "TEXT", false, 0));
        _columnsIxvezoResponse.put("CurrencyCode", new TableInfo.Column("CurrencyCode", "TEXT", false, 0));
        _columnsIxvezoResponse.put("CardholderName", new TableInfo.Column("CardholderName", "TEXT", false, 0));
        _columnsIxvezoResponse.put("TerminalID", new TableInfo.Column("TerminalID", "TEXT", false, 0));
        _columnsIxvezoResponse.put("CardInputMethod", new TableInfo.Column("CardInputMethod", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("TVR", new TableInfo.Column("TVR", "TEXT", false, 0));
        _columnsIxvezoResponse.put("TransDateTime", new TableInfo.Column("TransDateTime", "TEXT", false, 0));
        _columnsIxvezoResponse.put("ReceiptReference", new TableInfo.Column("ReceiptReference", "TEXT", false, 0));
        _columnsIxvezoResponse.put("EcrMerchantNumber", new TableInfo.Column("EcrMerchantNumber", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("AuthCode", new TableInfo.Column("AuthCode", "TEXT", false, 0));
        _columnsIxvezoResponse.put("ResponseText", new TableInfo.Column("ResponseText", "TEXT", false, 0));
        _columnsIxvezoResponse.put("TSI", new TableInfo.Column("TSI", "TEXT", false, 0));
        _columnsIxvezoResponse.put("ExpireDate", new TableInfo.Column("ExpireDate", "TEXT", false, 0));
        _columnsIxvezoResponse.put("OperationCode", new TableInfo.Column("OperationCode", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("CID", new TableInfo.Column("CID", "TEXT", false, 0));
        _columnsIxvezoResponse.put("CardholderAuthMethod", new TableInfo.Column("CardholderAuthMethod", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0));
        // TransactionID here is INTEGER NOT NULL, unlike the TEXT column of the same name in
        // IxvezoRequest.
        _columnsIxvezoResponse.put("TransactionID", new TableInfo.Column("TransactionID", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("EcrNumber", new TableInfo.Column("EcrNumber", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("MerchantId", new TableInfo.Column("MerchantId", "TEXT", false, 0));
        _columnsIxvezoResponse.put("TerminalDateTime", new TableInfo.Column("TerminalDateTime", "TEXT", false, 0));
        _columnsIxvezoResponse.put("TotalAmount", new TableInfo.Column("TotalAmount", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("ResponseCode", new TableInfo.Column("ResponseCode", "TEXT", false, 0));
        _columnsIxvezoResponse.put("CardEmvAid", new TableInfo.Column("CardEmvAid", "TEXT", false, 0));
        _columnsIxvezoResponse.put("IssuerName", new TableInfo.Column("IssuerName", "TEXT", false, 0));
        _columnsIxvezoResponse.put("SalesAmount", new TableInfo.Column("SalesAmount", "INTEGER", true, 0));
        _columnsIxvezoResponse.put("FinalizationRequired", new TableInfo.Column("FinalizationRequired", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIxvezoResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIxvezoResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIxvezoResponse = new TableInfo("IxvezoResponse", _columnsIxvezoResponse, _foreignKeysIxvezoResponse, _indicesIxvezoResponse);
        final TableInfo _existingIxvezoResponse = TableInfo.read(_db, "IxvezoResponse");
        if (! _infoIxvezoResponse.equals(_existingIxvezoResponse)) {
          throw new IllegalStateException("Migration didn't properly handle IxvezoResponse(ru.quaralix.paygate.database.entities.IxvezoResponse).\n"
                  + " Expected:\n" + _infoIxvezoResponse + "\n"
                  + " Found:\n" + _existingIxvezoResponse);
        }
        // Nineteen columns. The amount and number fields are NOT NULL INTEGER, while codes,
        // references and tag data are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsIxvezoRequest = new HashMap<String, TableInfo.Column>(19);
        _columnsIxvezoRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIxvezoRequest.put("dtCreate", new TableInfo.Column("dtCreate", "TEXT", false, 0));
        _columnsIxvezoRequest.put("EcrNumber", new TableInfo.Column("EcrNumber", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("EcrMerchantNumber", new TableInfo.Column("EcrMerchantNumber", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("OperationCode", new TableInfo.Column("OperationCode", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("Amount", new TableInfo.Column("Amount", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("PartialAmount", new TableInfo.Column("PartialAmount", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("TipsAmount", new TableInfo.Column("TipsAmount", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("CashbackAmount", new TableInfo.Column("CashbackAmount", "INTEGER", true, 0));
        // CurrencyCode is INTEGER here but TEXT in IxvezoResponse. TransactionID is TEXT here but
        // INTEGER NOT NULL in IxvezoResponse. Values copied between the two tables need
        // converting.
        _columnsIxvezoRequest.put("CurrencyCode", new TableInfo.Column("CurrencyCode", "INTEGER", true, 0));
        _columnsIxvezoRequest.put("RRN", new TableInfo.Column("RRN", "TEXT", false, 0));
        _columnsIxvezoRequest.put("AuthCode", new TableInfo.Column("AuthCode", "TEXT", false, 0));
        _columnsIxvezoRequest.put("ReceiptReference", new TableInfo.Column("ReceiptReference", "TEXT", false, 0));
        _columnsIxvezoRequest.put("TransactionID", new TableInfo.Column("TransactionID", "TEXT", false, 0));
        // CardDataEnc, OpenTags and EncTags are plain TEXT columns. Any format inside them is up
        // to the code that writes them.
        _columnsIxvezoRequest.put("CardDataEnc", new TableInfo.Column("CardDataEnc", "TEXT", false, 0));
        _columnsIxvezoRequest.put("OpenTags", new TableInfo.Column("OpenTags", "TEXT", false, 0));
        _columnsIxvezoRequest.put("EncTags", new TableInfo.Column("EncTags", "TEXT", false, 0));
        _columnsIxvezoRequest.put("ProviderCode", new TableInfo.Column("ProviderCode", "TEXT", false, 0));
        _columnsIxvezoRequest.put("AdditionalInfo", new TableInfo.Column("AdditionalInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIxvezoRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIxvezoRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIxvezoRequest = new TableInfo("IxvezoRequest", _columnsIxvezoRequest, _foreignKeysIxvezoRequest, _indicesIxvezoRequest);
        final TableInfo _existingIxvezoRequest = TableInfo.read(_db, "IxvezoRequest");
        if (! _infoIxvezoRequest.equals(_existingIxvezoRequest)) {
          throw new IllegalStateException("Migration didn't properly handle IxvezoRequest(ru.quaralix.paygate.database.entities.IxvezoRequest).\n"
                  + " Expected:\n" + _infoIxvezoRequest + "\n"
                  + " Found:\n" + _existingIxvezoRequest);
        }
        // Thirty columns, the same count as IxvezoResponse but with different names and casing.
        // Column names are compared exactly as written, so RRN, TVR and TSI must keep their upper
        // case.
        final HashMap<String, TableInfo.Column> _columnsTransactionAnswer = new HashMap<String, TableInfo.Column>(30);
        _columnsTransactionAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTransactionAnswer.put("dtCreate", new TableInfo.Column("dtCreate", "TEXT", false, 0));
        _columnsTransactionAnswer.put("operType", new TableInfo.Column("operType", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsTransactionAnswer.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsTransactionAnswer.put("RRN", new TableInfo.Column("RRN", "TEXT", false, 0));
        _columnsTransactionAnswer.put("voucherNo", new TableInfo.Column("voucherNo", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("transactionID", new TableInfo.Column("transactionID", "TEXT", false, 0));
        _columnsTransactionAnswer.put("salesCount", new TableInfo.Column("salesCount", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("totalAmount", new TableInfo.Column("totalAmount", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("allFieldsAnswer", new TableInfo.Column("allFieldsAnswer", "TEXT", false, 0));
        _columnsTransactionAnswer.put("cardSoftType", new TableInfo.Column("cardSoftType", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("sbpPayType", new TableInfo.Column("sbpPayType", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("terminalId", new TableInfo.Column("terminalId", "TEXT", false, 0));
        _columnsTransactionAnswer.put("mobileTerminalId", new TableInfo.Column("mobileTerminalId", "TEXT", false, 0));
        _columnsTransactionAnswer.put("authCode", new TableInfo.Column("authCode", "TEXT", false, 0));
        _columnsTransactionAnswer.put("originalAmount", new TableInfo.Column("originalAmount", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("pan", new TableInfo.Column("pan", "TEXT", false, 0));
        _columnsTransactionAnswer.put("operDay", new TableInfo.Column("operDay", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("merchantName", new TableInfo.Column("merchantName", "TEXT", false, 0));
        _columnsTransactionAnswer.put("merchantId", new TableInfo.Column("merchantId", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("paygateVersion", new TableInfo.Column("paygateVersion", "TEXT", false, 0));
        _columnsTransactionAnswer.put("transDateTime", new TableInfo.Column("transDateTime", "TEXT", false, 0));
        _columnsTransactionAnswer.put("issuerName", new TableInfo.Column("issuerName", "TEXT", false, 0));
        _columnsTransactionAnswer.put("cardEmvAid", new TableInfo.Column("cardEmvAid", "TEXT", false, 0));
        _columnsTransactionAnswer.put("TVR", new TableInfo.Column("TVR", "TEXT", false, 0));
        _columnsTransactionAnswer.put("TSI", new TableInfo.Column("TSI", "TEXT", false, 0));
        // pinIsEntered and thisIsSBPPayment are INTEGER NOT NULL. A row stored with NULL in either
        // would fail to insert.
        _columnsTransactionAnswer.put("pinIsEntered", new TableInfo.Column("pinIsEntered", "INTEGER", true, 0));
        _columnsTransactionAnswer.put("thisIsSBPPayment", new TableInfo.Column("thisIsSBPPayment", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactionAnswer = new TableInfo("TransactionAnswer", _columnsTransactionAnswer, _foreignKeysTransactionAnswer, _indicesTransactionAnswer);
        final TableInfo _existingTransactionAnswer = TableInfo.read(_db, "TransactionAnswer");
        if (! _infoTransactionAnswer.equals(_existingTransactionAnswer)) {
          throw new IllegalStateException("Migration didn't properly handle TransactionAnswer(ru.quaralix.paygate.database.entities.TransactionAnswer).\n"
                  + " Expected:\n" + _infoTransactionAnswer + "\n"
                  + " Found:\n" + _existingTransactionAnswer);
        }
        // Three columns, so this is the smallest check. It still fails if merchantId on disk is
        // nullable, because notNull is true here.
        final HashMap<String, TableInfo.Column> _columnsMerchantUsingRequest = new HashMap<String, TableInfo.Column>(3);
        _columnsMerchantUsingRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMerchantUsingRequest.put("dtCreate", new TableInfo.Column("dtCreate", "TEXT", false, 0));
        _columnsMerchantUsingRequest.put("merchantId", new TableInfo.Column("merchantId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMerchantUsingRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMerchantUsingRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMerchantUsingRequest = new TableInfo("MerchantUsingRequest", _columnsMerchantUsingRequest, _foreignKeysMerchantUsingRequest, _indicesMerchantUsingRequest);
        final TableInfo _existingMerchantUsingRequest = TableInfo.read(_db, "MerchantUsingRequest");
        if (! _infoMerchantUsingRequest.equals(_existingMerchantUsingRequest)) {
          throw new IllegalStateException("Migration didn't properly handle MerchantUsingRequest(ru.quaralix.paygate.database.entities.MerchantUsingRequest).\n"
                  + " Expected:\n" + _infoMerchantUsingRequest + "\n"
                  + " Found:\n" + _existingMerchantUsingRequest);
        }
      }
    }, "c1d8b99e49576417fd18f3b24392b76b", "d2310a8a7f130a8f727ab2d9adf776ba");
    // The name comes from Room's configuration. A null name gives an in-memory database, whose
    // tables are created again on every open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is returned unopened. The callback above runs on the first call to get a readable
    // or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers. A table left out of this list never triggers
   * observers, even though its rows still change.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "PayRequest","IxvezoResponse","IxvezoRequest","TransactionAnswer","MerchantUsingRequest");
  }

  /**
   * Refuses to run on the main thread because it issues blocking SQL. The deletes run in one
   * transaction, so either all five tables are emptied or, if one statement throws, none are.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // getWritableDatabase opens the file on first use, which may first run the create or migrate
    // callbacks above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the base class's transaction methods rather than the raw handle, so Room's own
      // transaction bookkeeping stays consistent.
      super.beginTransaction();
      // DELETE keeps the tables and the AUTOINCREMENT counters in sqlite_sequence. Ids for new
      // rows continue after the highest ids used before clearing.
      _db.execSQL("DELETE FROM `PayRequest`");
      _db.execSQL("DELETE FROM `IxvezoResponse`");
      _db.execSQL("DELETE FROM `IxvezoRequest`");
      _db.execSQL("DELETE FROM `TransactionAnswer`");
      _db.execSQL("DELETE FROM `MerchantUsingRequest`");
      // Without this call, endTransaction rolls back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a delete throws. In that case the rollback still ends the
      // transaction, and the checkpoint and VACUUM below still run.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM rewrites it. The
      // returned cursor is closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction. If the caller wrapped clearAllTables in
      // an outer transaction, the compaction is skipped rather than throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the common path reads the volatile field without locking. Only
   * the first callers enter the lock on this database, and the check inside it makes sure just one
   * PayRequestDAO_Impl is built per instance.
   */
  @Override
  public PayRequestDAO payRequestDAO() {
    if (_payRequestDAO != null) {
      return _payRequestDAO;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO between
        // the unlocked read and taking the lock.
        if(_payRequestDAO == null) {
          _payRequestDAO = new PayRequestDAO_Impl(this);
        }
        return _payRequestDAO;
      }
    }
  }

  /**
   * Same lazy, once-per-database creation as payRequestDAO. This getter and the other three share
   * the lock on this instance, so threads first using different DAOs briefly wait on each other.
   */
  @Override
  public IxvezoResponseDAO ixvezoResponseDAO() {
    if (_ixvezoResponseDAO != null) {
      return _ixvezoResponseDAO;
    } else {
      synchronized(this) {
        if(_ixvezoResponseDAO == null) {
          _ixvezoResponseDAO = new IxvezoResponseDAO_Impl(this);
        }
        return _ixvezoResponseDAO;
      }
    }
  }

  /**
   * Builds at most one IxvezoRequestDAO_Impl per database instance, using the same locking scheme.
   */
  @Override
  public IxvezoRequestDAO ixvezoRequestDAO() {
    if (_ixvezoRequestDAO != null) {
      return _ixvezoRequestDAO;
    } else {
      synchronized(this) {
        if(_ixvezoRequestDAO == null) {
          _ixvezoRequestDAO = new IxvezoRequestDAO_Impl(this);
        }
        return _ixvezoRequestDAO;
      }
    }
  }

  /**
   * Same scheme for TransactionAnswerDAO_Impl. The instance is then returned for the life of this
   * database.
   */
  @Override
  public TransactionAnswerDAO transactionAnswerDAO() {
    if (_transactionAnswerDAO != null) {
      return _transactionAnswerDAO;
    } else {
      synchronized(this) {
        if(_transactionAnswerDAO == null) {
          _transactionAnswerDAO = new TransactionAnswerDAO_Impl(this);
        }
        return _transactionAnswerDAO;
      }
    }
  }

  /**
   * Same scheme for the DAO that queries the MerchantUsingRequest table.
   */
  @Override
  public MerchantUsingDAO merchantUsingDAO() {
    if (_merchantUsingDAO != null) {
      return _merchantUsingDAO;
    } else {
      synchronized(this) {
        if(_merchantUsingDAO == null) {
          _merchantUsingDAO = new MerchantUsingDAO_Impl(this);
        }
        return _merchantUsingDAO;
      }
    }
  }
}
