/*
 * Builds the empty slot layout that a dashboard game shows for one sport. The constructor picks
 * positions, depths and any special slot by sport type. Baseball and hockey get an extra special
 * slot in mStartingPitchers, kept outside Slots. Most other matched sports get named slots, and
 * anything unmatched falls back to five unnamed blank slots.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.List;

public class DailyDashboardGame {
    public GameInfo mGameInfo;
    public List<DailyDashboardSlot> Slots = new ArrayList<>();
    /**
     * Special slot kept outside Slots; it is created only for baseball and hockey, so it stays
     * null for every other sport.
     */
    public DailyDashboardSlot mStartingPitchers = null;

    /**
     * Both team starter statuses start as None.
     */
    public DailyDashboardPlayerJson.DailyStarterStatusEnum mAwayTeamStatus = DailyDashboardPlayerJson.DailyStarterStatusEnum.None;
    public DailyDashboardPlayerJson.DailyStarterStatusEnum mHomeTeamStatus = DailyDashboardPlayerJson.DailyStarterStatusEnum.None;

    public SportType mSport;

    public DailyDashboardGame(SportType sport) {
        mSport = sport;

        // Number of unnamed slots appended after the sport-specific ones; it stays 0 unless a
        // branch sets it.
        int blanks = 0;

        // Baseball has no named slots: it gets nine blanks plus a special starting pitcher slot
        // with no position.
        if (mSport == SportType.Baseball) {
            blanks = 9;

            //add the starting pitcher slot
            mStartingPitchers = new DailyDashboardSlot();
            mStartingPitchers.SlotSpecial = true;
        } else if (mSport == SportType.Basketball) {
            String[] posList = {"PG", "SG", "SF", "PF", "C"};

            for (String pos : posList) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = pos;

                Slots.add(newSlot);
            }
        } else if (mSport == SportType.CollegeFootball || mSport == SportType.Football
                || mSport == SportType.CanadianFootball) {
            // Football variants get depth-chart rows. QB, FB, RB, WR, SB and TE slots carry depths
            // 1 to n, while KR, K, DST, DEF and D slots have no depth set. In total,
            // 5+3+8+14+5+6+2+3+2+2+2 = 52 slots.
            for (int i = 0; i < 5; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "QB";
                newSlot.SlotDepth = i + 1;

                Slots.add(newSlot);
            }

            for (int i = 0; i < 3; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "FB";
                newSlot.SlotDepth = i + 1;

                Slots.add(newSlot);
            }

            for (int i = 0; i < 8; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "RB";
                newSlot.SlotDepth = i + 1;

                Slots.add(newSlot);
            }

            for (int i = 0; i < 14; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "WR";
                newSlot.SlotDepth = i + 1;

                Slots.add(newSlot);
            }

            for (int i = 0; i < 5; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "SB";
                newSlot.SlotDepth = i + 1;

                Slots.add(newSlot);
            }

            for (int i = 0; i < 6; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "TE";
                newSlot.SlotDepth = i + 1;

                Slots.add(newSlot);
            }

            for (int i = 0; i < 2; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "KR";

                Slots.add(newSlot);
            }

            for (int i = 0; i < 3; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "K";

                Slots.add(newSlot);
            }

            for (int i = 0; i < 2; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "DST";

                Slots.add(newSlot);
            }

            for (int i = 0; i < 2; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "DEF";

                Slots.add(newSlot);
            }
            for (int i = 0; i < 2; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = "D";

                Slots.add(newSlot);
            }
            //end FBALL
        } else if (mSport == SportType.Hockey) {
            //add starting goalies
            mStartingPitchers = new DailyDashboardSlot();
            // Goalies use the special slot labeled G rather than a slot in Slots.
            mStartingPitchers.SlotSpecial = true;
            mStartingPitchers.SlotPosition = "G";

            //forwards
            for (int i = 0; i < 4; i++) {
                // Four forward lines of three slots each, labeled OFF1 to OFF4 with depth equal to
                // the line number, for 12 slots in all.
                for (int j = 0; j < 3; j++) {
                    DailyDashboardSlot newSlot = new DailyDashboardSlot();
                    newSlot.SlotPosition = String.format("OFF%d", i + 1);
                    newSlot.SlotDepth = i + 1;
                    newSlot.SlotOffense = true;

                    Slots.add(newSlot);
                }
            }

            //defenders
            for (int i = 0; i < 3; i++) {
                // Three defense pairs of two slots each, labeled DEF1 to DEF3; their depths 5 to 7
                // follow the forward depths 1 to 4.
                for (int j = 0; j < 2; j++) {
                    DailyDashboardSlot newSlot = new DailyDashboardSlot();
                    newSlot.SlotPosition = String.format("DEF%d", i + 1);
                    newSlot.SlotDepth = i + 5;
                    newSlot.SlotOffense = false;

                    Slots.add(newSlot);
                }
            }
        } else if (mSport == SportType.WNBA || mSport == SportType.CollegeBasketball) {
            // Two G, two F and one C slot, with no depth.
            String[] posList = {"G", "G", "F", "F", "C"};

            for (String pos : posList) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = pos;

                Slots.add(newSlot);
            }
        } else if (mSport == SportType.LeagueOfLegends) {
            String[] posList = {"TOP", "JNG", "MID", "ADC", "SUP", "TM"};
            String[] posListLong = {"TOP", "Jungle", "Middle", "ADC", "Support", "TEAM"};

            // Fills six slots from the parallel short and long name arrays; both arrays must hold
            // at least the 6 entries the loop reads.
            for (int i = 0; i < 6; i++) {
                DailyDashboardSlot newSlot = new DailyDashboardSlot();
                newSlot.SlotPosition = posList[i];
                newSlot.SlotPositionLong = posListLong[i];

                Slots.add(newSlot);
            }
        } else {
            //CounterStrikeGo and any other sport get plain blank slots
            blanks = 5;
        }

        // Blank slots carry a null position; for the named-slot sports above, this loop adds
        // nothing.
        for (int i = 0; i < blanks; i++) {
            DailyDashboardSlot newSlot = new DailyDashboardSlot();
            newSlot.SlotPosition = null;

            Slots.add(newSlot);
        }
    }
}
