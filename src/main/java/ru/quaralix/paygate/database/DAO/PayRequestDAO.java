/*
 * Declares Room access to pay request rows: insert, delete and update of single objects, reading
 * all rows, and lookup by id, which yields null when no row matches.
 */
package ru.quaralix.paygate.database.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ru.quaralix.paygate.database.entities.PayRequest;

@Dao
public interface PayRequestDAO {
    @Insert
    void insert(PayRequest request);

    @Delete
    void delete(PayRequest request);

    @Update
    void update(PayRequest request);

    @Query("SELECT * FROM payrequest")
    List<PayRequest> getAll();

    @Query("SELECT * FROM payrequest where id= :id")
    PayRequest getById(long id);
}
