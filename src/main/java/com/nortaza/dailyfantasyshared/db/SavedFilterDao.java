package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.google.gson.Gson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters are stored as Gson JSON. Per sport there is one unnamed filter for each format version
 * (getFilterFromVersion), which holds the saved stat filters and filter sets; the named filters
 * are the ones the user saved.
 */
@Dao
public abstract class SavedFilterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(SavedFilterEntity... filters);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(SavedFilterEntity filter);

    @Query("SELECT * FROM savedFilterEntity")
    public abstract List<SavedFilterEntity> getAll();

    @Query("SELECT * FROM savedFilterEntity WHERE Sport=:sport")
    public abstract List<SavedFilterEntity> getAllForSport(int sport);

    @Query("SELECT * FROM savedFilterEntity WHERE Id=:id")
    public abstract SavedFilterEntity getFromId(int id);

    @Query("DELETE FROM savedFilterEntity WHERE Id=:id")
    public abstract void delete(long id);

    /**
     * Stores the filter under its Id (a new row when 0) and gives it the row id.
     */
    public void save(FilterOptionsJson filter) {
        SavedFilterEntity entity = new SavedFilterEntity();
        entity.Id = filter.Id;
        entity.Json = new Gson().toJson(filter);
        entity.Sport = filter.mSport.getValue();
        filter.Id = (int) insert(entity);
    }

    public void deleteFilter(FilterOptionsJson filter) {
        delete(filter.Id);
    }

    public List<FilterOptionsJson> getAllFilterOptions(SportType sport) {
        List<FilterOptionsJson> ret = new ArrayList<>();
        for (FilterOptionsJson filter : loadAll(sport)) {
            if (filter.mFilterName != null)
                ret.add(filter);
        }
        return ret;
    }

    public List<FilterOptionsJson> getAllFilterOptionsWithVersion(int version, SportType sport) {
        List<FilterOptionsJson> ret = new ArrayList<>();
        for (FilterOptionsJson filter : loadAll(sport)) {
            if (filter.mFilterName != null && filter.Version == version)
                ret.add(filter);
        }
        return ret;
    }

    // The unnamed filters handed out, by sport and version: every caller shares one copy.
    private final Map<String, FilterOptionsJson> mVersionFilters = new HashMap<>();

    /**
     * The sport's unnamed filter of this version; a new one is stored the first time. Every call
     * returns the same object, as the sheets that read it each save it back whole.
     */
    public FilterOptionsJson getFilterFromVersion(int version, SportType sport) {
        String key = sport.getValue() + "/" + version;
        FilterOptionsJson shared = mVersionFilters.get(key);
        if (shared != null)
            return shared;
        for (FilterOptionsJson filter : loadAll(sport)) {
            if (filter.mFilterName == null && filter.Version == version) {
                mVersionFilters.put(key, filter);
                return filter;
            }
        }
        FilterOptionsJson filter = new FilterOptionsJson();
        filter.mSport = sport;
        filter.Version = version;
        save(filter);
        mVersionFilters.put(key, filter);
        return filter;
    }

    /**
     * Saved filters carry no date, so none of them ages out.
     */
    public void purgeOldData(long olderThanThis) {
    }

    private List<FilterOptionsJson> loadAll(SportType sport) {
        Gson gson = new Gson();
        List<FilterOptionsJson> ret = new ArrayList<>();
        for (SavedFilterEntity entity : getAllForSport(sport.getValue())) {
            FilterOptionsJson filter = gson.fromJson(entity.Json, FilterOptionsJson.class);
            filter.Id = (int) entity.Id;
            ret.add(filter);
        }
        return ret;
    }
}
