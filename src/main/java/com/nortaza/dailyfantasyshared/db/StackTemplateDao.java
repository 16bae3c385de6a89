/*
 * Saves and loads stack finder templates as JSON rows in Room. save serialises a template and tags
 * it with its period's sport and id, the slate mode and the app's salary site. It then writes the
 * new row id back into the template. getAllStackTemplates reads rows back for the same sport, mode
 * and site, and rebuilds each template against the period passed in, not the period it was saved
 * with.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Dao
public abstract class StackTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(StackTemplateEntity... stacks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(StackTemplateEntity stack);

    @Query("SELECT * FROM stackTemplateEntity")
    public abstract List<StackTemplateEntity> getAll();

    /**
     * The siteId parameter is matched against the SlateId column, which is where the entity stores
     * its SiteId.
     */
    @Query("SELECT * FROM stackTemplateEntity WHERE Sport=:sport AND Mode=:mode AND SlateId=:siteId")
    public abstract List<StackTemplateEntity> getAllForSport(int sport, int mode, int siteId);

    @Query("SELECT * FROM stackTemplateEntity WHERE Sport=:sport AND SlateId=:siteId")
    public abstract List<StackTemplateEntity> getAllWhere(int sport, int siteId);

    @Query("DELETE FROM stackTemplateEntity WHERE Sport=:sport")
    public abstract void deleteallWhere(int sport);

    @Query("DELETE FROM stackTemplateEntity WHERE Id=:id")
    public abstract void delete(long id);

    /**
     * The templates saved for this sport, slate mode and the app's salary site, rebuilt for period.
     */
    public List<StackFinderTemplate> getAllStackTemplates(SportType sport, SportPeriod period, int mode) {
        List<StackFinderTemplate> ret = new ArrayList<>();
        // PeriodId plays no part in the match, so templates saved on one period come back for any
        // period of the same sport.
        for (StackTemplateEntity entity : getAllForSport(sport.getValue(), mode, AppSpecificBase.getInstance().getSalarySiteId())) {
            StackFinderTemplate template = StackFinderTemplate.fromJson(entity.StackFinderJson, period);
            // Carrying the row id lets a later save replace this row.
            template.Id = entity.Id;
            ret.add(template);
        }
        return ret;
    }

    /**
     * Stores the template under its Id (a new row when 0) and gives it the row id.
     */
    public void save(StackFinderTemplate template, int mode) {
        // The template's stack finder must have a period, since the sport and period id are read
        // from it.
        SportPeriod period = template.getStackFinder().mPeriod;
        StackTemplateEntity entity = new StackTemplateEntity();
        entity.Id = template.Id;
        entity.CreatedAt = new Date().getTime();
        entity.SiteId = AppSpecificBase.getInstance().getSalarySiteId();
        entity.Sport = period.getSport().getValue();
        entity.PeriodId = period.getID();
        entity.Mode = mode;
        entity.StackFinderJson = template.toJson();
        template.Id = insert(entity);
    }
}
