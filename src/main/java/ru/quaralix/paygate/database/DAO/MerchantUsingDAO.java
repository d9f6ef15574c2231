/*
 * Declares Room access to merchant-use rows: single-row writes, lookup by id, the distinct
 * merchant ids recorded, and a clear of the whole table.
 */
package ru.quaralix.paygate.database.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ru.quaralix.paygate.database.entities.MerchantUsingRequest;

@Dao
public interface MerchantUsingDAO {
    @Insert
    void insert(MerchantUsingRequest request);

    @Delete
    void delete(MerchantUsingRequest request);

    @Update
    void update(MerchantUsingRequest request);

    @Query("SELECT * FROM merchantusingrequest where id= :id")
    MerchantUsingRequest getById(long id);

    /**
     * Returns merchant ids, not rows; an id recorded several times appears once.
     */
    @Query("SELECT distinct merchantid FROM merchantusingrequest")
    List<Integer> getAll();

    @Query("delete FROM merchantusingrequest")
    void deleteAll();

}
