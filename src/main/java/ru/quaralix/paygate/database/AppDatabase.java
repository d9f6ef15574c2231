/*
 * Declares the Room database with five entity tables at schema version 16 and no exported schema
 * file. Each abstract accessor hands out the data-access object for one of those tables.
 */
package ru.quaralix.paygate.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ru.quaralix.paygate.database.DAO.IxvezoRequestDAO;
import ru.quaralix.paygate.database.DAO.IxvezoResponseDAO;
import ru.quaralix.paygate.database.DAO.MerchantUsingDAO;
import ru.quaralix.paygate.database.DAO.PayRequestDAO;
import ru.quaralix.paygate.database.DAO.TransactionAnswerDAO;
import ru.quaralix.paygate.database.entities.IxvezoRequest;
import ru.quaralix.paygate.database.entities.IxvezoResponse;
import ru.quaralix.paygate.database.entities.MerchantUsingRequest;
import ru.quaralix.paygate.database.entities.PayRequest;
import ru.quaralix.paygate.database.entities.TransactionAnswer;

/**
 * The app's Room database; AppDatabase_Impl is its generated implementation.
 */
@Database(entities = {PayRequest.class, IxvezoResponse.class, IxvezoRequest.class, TransactionAnswer.class,
        MerchantUsingRequest.class}, version = 16, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Room supplies the bodies of these accessors. Callers take DAOs from a built database
    // instance instead of creating them.
    public abstract PayRequestDAO payRequestDAO();

    public abstract IxvezoResponseDAO ixvezoResponseDAO();

    public abstract IxvezoRequestDAO ixvezoRequestDAO();

    public abstract TransactionAnswerDAO transactionAnswerDAO();

    // MerchantUsingDAO serves the MerchantUsingRequest entity listed in the annotation.
    public abstract MerchantUsingDAO merchantUsingDAO();
}
