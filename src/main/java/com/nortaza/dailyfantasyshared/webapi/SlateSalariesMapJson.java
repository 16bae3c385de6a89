/*
 * Maps player salary variants to slates. After Gson fills the variant list and the
 * slate-to-variant-id map, convertToVariantDict must run to build the two lookup maps. Until then
 * TryGetVariantFromVariantId and findVariantFromSalaryIdAndSlate return null. Gson builds
 * instances through the no-argument constructor, so the transient maps start empty rather than
 * null.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlateSalariesMapJson {
    @SerializedName("Variants")
    public List<PlayerSalaryVariantJson> variants;
    @SerializedName("SlateSalaryMap")
    public Map<Integer, List<Integer>> SlateSalaryMap;

    public transient Map<Integer, PlayerSalaryVariantJson> VariantDictByVariantId = new HashMap<>();
    public transient Map<Integer, Map<Integer, PlayerSalaryVariantJson> > VariantBySlateAndSalaryId = new HashMap<>();

    public SlateSalariesMapJson() {
    }

    /**
     * Scans the raw list, so it works before convertToVariantDict. It returns every match in list
     * order and needs variants to be non-null.
     */
    public List<PlayerSalaryVariantJson> GetVariantsFromSalaryId(int salaryId) {
        List<PlayerSalaryVariantJson> result = new ArrayList<>();
        for (PlayerSalaryVariantJson v : variants) {
            if (v.PlayerSalaryId == salaryId) {
                result.add(v);
            }
        }
        return result;
    }

    public PlayerSalaryVariantJson findVariantFromSalaryIdAndSlate(int slateId, int salaryId) {
        Map<Integer, PlayerSalaryVariantJson> vData = VariantBySlateAndSalaryId != null ? VariantBySlateAndSalaryId.get(slateId) : null;
        return vData != null ? vData.get(salaryId) : null;
    }

    public PlayerSalaryVariantJson TryGetVariantFromVariantId(int varId) {
        return VariantDictByVariantId != null ? VariantDictByVariantId.get(varId) : null;
    }
    /**
     * Clears and rebuilds both maps, so repeat calls reflect the current lists; if variants is
     * null the old maps stay. SlateSalaryMap must be non-null whenever variants is. A later
     * duplicate of a variant id, or of a salary id within one slate, replaces the earlier one, and
     * ids missing from the list are skipped. Example: slate 12 listing [101], where variant 101
     * has salary id 7, gives VariantBySlateAndSalaryId[12][7] = variant 101.
     */
    public void convertToVariantDict() {
        if (variants != null) {
            VariantDictByVariantId.clear();
            VariantBySlateAndSalaryId.clear();
            for (PlayerSalaryVariantJson v : variants) {
                VariantDictByVariantId.put(v.Id, v);
            }

            for (Integer sId : SlateSalaryMap.keySet()) {
                List<Integer> slateVariants = SlateSalaryMap.get(sId);
                Map<Integer, PlayerSalaryVariantJson> vData = new HashMap<>();
                VariantBySlateAndSalaryId.put(sId, vData);
                for (Integer vId : slateVariants) {
                    PlayerSalaryVariantJson v = VariantDictByVariantId.get(vId);
                    if (v != null) {
                        vData.put(v.PlayerSalaryId, v);
                    }
                }
            }

        }
    }
}
