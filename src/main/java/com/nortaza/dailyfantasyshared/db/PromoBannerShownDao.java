/*
 * Stores, per banner resource, whether the banner is still visible; REPLACE on the LocalResourceId
 * key keeps one row per banner.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class PromoBannerShownDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(PromoBannerShownEntity... bannersShown);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PromoBannerShownEntity banner);

    @Query("SELECT * FROM promoBannerShownEntity")
    public abstract List<PromoBannerShownEntity> getAll();

    /**
     * Null when no row exists for the id.
     */
    @Query("SELECT * FROM promoBannerShownEntity WHERE LocalResourceId=:resId")
    public abstract PromoBannerShownEntity getFromResId(int resId);

    /**
     * Only clears the flag; the rows remain, so getFromResId still finds each banner afterwards.
     */
    @Query("UPDATE promoBannerShownEntity SET Visible=0")
    public abstract void setAllNotVisible();
}
