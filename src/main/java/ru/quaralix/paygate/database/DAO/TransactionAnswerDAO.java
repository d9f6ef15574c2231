/*
 * Declares the Room data-access operations for TransactionAnswer rows: insert, delete and update
 * of a single entity, a query returning every row, and a lookup by id bound to the :id parameter.
 */
package ru.quaralix.paygate.database.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ru.quaralix.paygate.database.entities.TransactionAnswer;

@Dao
public interface TransactionAnswerDAO {

    @Insert
    void insert(TransactionAnswer transactionAnswer);

    @Delete
    void delete(TransactionAnswer transactionAnswer);

    @Update
    void update(TransactionAnswer transactionAnswer);

    @Query("SELECT * FROM TransactionAnswer")
    List<TransactionAnswer> getAll();

    @Query("SELECT * FROM TransactionAnswer where id= :id")
    TransactionAnswer getById(long id);

}
