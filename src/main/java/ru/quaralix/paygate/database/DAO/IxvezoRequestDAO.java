/*
 * Declares the write and read calls for stored request rows; the Impl class in this package
 * supplies their SQL and column mapping.
 */
package ru.quaralix.paygate.database.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ru.quaralix.paygate.database.entities.IxvezoRequest;

/**
 * Room data access for the lanterrequest table; the Room-generated IxvezoRequestDAO_Impl
 * implements it.
 */
@Dao
public interface IxvezoRequestDAO {
    @Insert
    void insert(IxvezoRequest request);

    @Delete
    void delete(IxvezoRequest request);

    @Update
    void update(IxvezoRequest request);

    @Query("SELECT * FROM lanterrequest")
    List<IxvezoRequest> getAll();

    /**
     * Returns null when no row has the given id, as the Impl's moveToFirst check shows.
     */
    @Query("SELECT * FROM lanterrequest where id= :id")
    IxvezoRequest getById(long id);
}
