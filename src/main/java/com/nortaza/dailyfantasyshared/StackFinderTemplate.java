package com.nortaza.dailyfantasyshared;

import android.text.TextUtils;

import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A saved team stack: a stack finder with its options, whether it is selected, its global
 * exposure and, per slate, the teams it may stack (TeamStackInfoEntity rows of this template).
 * Stored by StackTemplateDao as the JSON from toJson.
 */
public class StackFinderTemplate {
    public long Id;
    public boolean mEnabled;
    public int mStackSize;
    private int mGlobalExposure = 100;
    private SportPeriod mPeriod;
    private StackFinder mStackFinder;
    private List<TeamStackInfoEntity> mTeamStackInfoList;

    /**
     * The finder's options; its links to the period, lineup and results are transient.
     */
    private static final Gson fGson = new Gson();

    public StackFinderTemplate(SportPeriod period, StackFinder stackFinder) {
        mPeriod = period;
        mStackFinder = stackFinder;
        mStackSize = stackFinder.mStackSize;
    }

    /**
     * Rebuilds a template for the period from toJson output; a missing or broken JSON gives the
     * sport's default stack finder.
     */
    public static StackFinderTemplate fromJson(String json, SportPeriod period) {
        StackFinder finder = period.createNewStackFinder(null, true, -1);
        StackFinderTemplate template = new StackFinderTemplate(period, finder);
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            StackFinder saved = fGson.fromJson(obj.get("Finder"), finder.getClass());
            finder.copyOptions(saved);
            finder.mStackSize = saved.mStackSize;
            template.mStackSize = saved.mStackSize;
            template.mEnabled = obj.get("Enabled").getAsBoolean();
            template.mGlobalExposure = obj.get("GlobalExposure").getAsInt();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return template;
    }

    public String toJson() {
        mStackSize = mStackFinder.mStackSize;
        JsonObject obj = new JsonObject();
        obj.addProperty("Enabled", mEnabled);
        obj.addProperty("GlobalExposure", mGlobalExposure);
        obj.add("Finder", fGson.toJsonTree(mStackFinder));
        return obj.toString();
    }

    /**
     * Shares the stack finder; the team rows are copied, so generator counts on the copy leave
     * this template alone.
     */
    public StackFinderTemplate createCopy() {
        StackFinderTemplate copy = new StackFinderTemplate(mPeriod, mStackFinder);
        copy.Id = Id;
        copy.mEnabled = mEnabled;
        copy.mStackSize = mStackSize;
        copy.mGlobalExposure = mGlobalExposure;
        if (mTeamStackInfoList != null) {
            copy.mTeamStackInfoList = new ArrayList<>();
            for (TeamStackInfoEntity item : mTeamStackInfoList) {
                copy.mTeamStackInfoList.add(item.createCopy());
            }
        }
        return copy;
    }

    public StackFinder getStackFinder() {
        return mStackFinder;
    }

    public int getGlobalExposure() {
        return mGlobalExposure;
    }

    public String getTitle() {
        return String.format("%d Player Stack", mStackSize);
    }

    /**
     * The positions the stack may use, e.g. "C, W, D".
     */
    public String getDescription() {
        return mStackFinder.getPrimaryStackPositionsAllowed() != null ? TextUtils.join(", ", mStackFinder.getPrimaryStackPositionsAllowed()) : "";
    }

    /**
     * The template's teams on the selected slate, loaded once: the saved rows, or one row per
     * team of every game that is not postponed (50% primary exposure) when none were saved.
     */
    public List<TeamStackInfoEntity> getTeamStackInfoList() {
        if (mTeamStackInfoList == null) {
            mTeamStackInfoList = new ArrayList<>();
            SlateJson slate = mPeriod != null ? mPeriod.getSelectedSlate() : null;
            if (slate != null) {
                int sport = mPeriod.getSport().getValue();
                List<TeamStackInfoEntity> saved = Id != 0 ? SharedApp.getAppDatabase().teamStackDao().getAllWhere(sport, slate.mId, Id) : null;
                if (saved != null && saved.size() > 0) {
                    for (TeamStackInfoEntity item : saved) {
                        item.Game = mPeriod.getGameInfoByGameId(item.GameId);
                        if (item.Game == null || item.Game.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                            continue;
                        }
                        item.Abbrev = item.TeamId == item.Game.getHomeTeamId() ? item.Game.getHomeTeam() : item.Game.getAwayTeam();
                        mTeamStackInfoList.add(item);
                    }
                } else {
                    long stamp = new Date().getTime();
                    for (GameInfo game : mPeriod.getGameInfoListForSlate(slate)) {
                        if (game.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                            continue;
                        }
                        mTeamStackInfoList.add(createTeamInfo(game, true, sport, slate.mId, stamp));
                        mTeamStackInfoList.add(createTeamInfo(game, false, sport, slate.mId, stamp));
                    }
                }
            }
        }
        return mTeamStackInfoList;
    }

    private TeamStackInfoEntity createTeamInfo(GameInfo game, boolean home, int sport, int slateId, long stamp) {
        TeamStackInfoEntity item = new TeamStackInfoEntity();
        item.TeamId = home ? game.getHomeTeamId() : game.getAwayTeamId();
        item.Abbrev = home ? game.getHomeTeam() : game.getAwayTeam();
        item.Game = game;
        item.GameId = game.getGameId();
        item.OwnershipPercentPrimary = 50;
        item.Sport = sport;
        item.SlateId = slateId;
        item.CreatedAt = stamp;
        item.StackTemplateId = Id;
        item.GlobalExposure = mGlobalExposure;
        return item;
    }

    public HashMap<Integer, TeamStackInfoEntity> getTeamStackInfoDict() {
        HashMap<Integer, TeamStackInfoEntity> dict = new HashMap<>();
        for (TeamStackInfoEntity item : getTeamStackInfoList()) {
            dict.put(item.TeamId, item);
        }
        return dict;
    }

    /**
     * Sets how many generated lineups may use each team as this stack: its primary exposure share
     * of the global exposure share of the lineup count, at least 1 for an included team. Teams
     * that are excluded, at 0% or not playing in the given games get 0. The running counts restart.
     */
    public void applyExposures(LineupGenerateOptions options, List<GameInfo> games) {
        List<Integer> playing = new ArrayList<>();
        for (GameInfo game : games) {
            playing.add(game.getHomeTeamId());
            playing.add(game.getAwayTeamId());
        }
        for (TeamStackInfoEntity item : getTeamStackInfoList()) {
            item.LineGenPrimaryLineupsCurrent = 0;
            if (item.Excluded || item.OwnershipPercentPrimary <= 0 || !playing.contains(item.TeamId)) {
                item.LineGenPrimaryLineupsMax = 0;
            } else {
                double share = options.ExpectedLineupCount * (mGlobalExposure / 100.0) * (item.OwnershipPercentPrimary / 100.0);
                item.LineGenPrimaryLineupsMax = Math.max(1, (int) Math.round(share));
            }
        }
    }
}
