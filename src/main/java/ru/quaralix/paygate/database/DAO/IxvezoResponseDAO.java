/*
 * Declares Room access to stored response rows: single-row writes, lookup by id, the newest row,
 * and the newest paying row for an RRN.
 */
package ru.quaralix.paygate.database.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ru.quaralix.paygate.database.entities.IxvezoResponse;

@Dao
public interface IxvezoResponseDAO {
    @Insert
    void insert(IxvezoResponse response);

    @Delete
    void delete(IxvezoResponse response);

    @Update
    void update(IxvezoResponse response);

    @Query("SELECT * FROM lanterresponse where id = :id")
    IxvezoResponse getById(long id);

    @Query("SELECT * FROM lanterresponse order by id desc LIMIT 1")
    IxvezoResponse getLast();

    /**
     * Skips rows whose Amount is zero or below and returns the matching row with the highest id,
     * or null when none match.
     */
    @Query("SELECT * FROM lanterresponse where RRN = :rrn and Amount > 0 order by id desc LIMIT 1")
    IxvezoResponse getPayTransByRRN(String rrn);

    @Query("SELECT * FROM lanterresponse")
    List<IxvezoResponse> getAll();
}
