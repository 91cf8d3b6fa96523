/*
 * Parses the smart-apply configuration response into a CreditSmartApplyConfigListRspEnity that
 * holds one CreditSmartApplyAgeDescEntity per object in "age_list". getEntity copies the envelope
 * fields and walks that array. parseAgeListItemJSON turns each entry's age_type and age_desc into
 * a TypeEntity, then reads two nested arrays, age_favorite_list and favorite_all_list, with the
 * same loop shape. Both nested arrays go through parseFavoriteListItemJSON, so favorites and the
 * full list share one id/name layout, and every parsed favorite starts unselected. Non-object
 * entries at either level are logged or skipped, and parsing continues.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.CreditSmartApplyAgeDescEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyConfigListRspEnity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditSmartApplyConfigListParser extends WIKBaseParser {
    private final static String                 TAG                             = "CreditSmartApplyConfigListParser";

    /**
     * Recreated on each getEntity call, so age entries from different responses are never mixed.
     */
    private CreditSmartApplyConfigListRspEnity  creditSmartApplyConfigListRspEnity = null;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "CreditSmartApplyConfigListParser:" + jsonString);
        Object obj = super.getEntity(jsonString);
        // Any base-parser result that is not a BaseRspEntity, null included, goes back to the
        // caller as it is.
        if ((obj == null) || !(obj instanceof BaseRspEntity)) {
            return obj;
        } else {
            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            creditSmartApplyConfigListRspEnity = new CreditSmartApplyConfigListRspEnity();
            creditSmartApplyConfigListRspEnity.setCode(baseRspEntity.getCode());
            creditSmartApplyConfigListRspEnity.setMessage(baseRspEntity.getMessage());
            creditSmartApplyConfigListRspEnity.setDate(baseRspEntity.getDate());

            // Without a data payload the parser works on an empty object, and the returned entity
            // has no age entries.
            JSONObject dataJsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            // This response carries no paging flag. An absent, JSON-null or non-array "age_list"
            // simply leaves the age list empty.
            if (dataJsonObject.has("age_list") && !dataJsonObject.isNull("age_list")) {
                // age_list
                JSONArray ageListJSON = dataJsonObject.optJSONArray("age_list");
                if (ageListJSON != null && ageListJSON.length() > 0) {
                    JSONObject ageItemJSON = null;
                    CreditSmartApplyAgeDescEntity creditSmartApplyAgeDescEntity = null;
                    for (int i = 0; i < ageListJSON.length(); i++) {
                        ageItemJSON = null;
                        creditSmartApplyAgeDescEntity = null;
                        try {
                            // Non-object age entries are skipped, and read exceptions are logged,
                            // so the remaining age groups are still parsed.
                            Object value = ageListJSON.get(i);
                            ageItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get ageListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (ageItemJSON == null) {
                            continue;
                        }

                        creditSmartApplyAgeDescEntity = parseAgeListItemJSON(ageItemJSON);
                        if (creditSmartApplyAgeDescEntity != null) {
                            creditSmartApplyConfigListRspEnity.getAgeDescList().add(creditSmartApplyAgeDescEntity);
                        }
                    }
                }
            }

            return creditSmartApplyConfigListRspEnity;
        }
    }

    private CreditSmartApplyAgeDescEntity parseAgeListItemJSON(JSONObject ageItemJSON) {
        if (ageItemJSON == null) {
            return null;
        }

        CreditSmartApplyAgeDescEntity creditSmartApplyAgeDescEntity = new CreditSmartApplyAgeDescEntity();
        // The age group is stored as a TypeEntity: age_type becomes its id and age_desc its name.
        // For example, {"age_type":"2"} gives the id "2", and missing keys give empty strings.
        TypeEntity typeEntity = new TypeEntity();
        typeEntity.setTypeId(ageItemJSON.optString("age_type", ""));
        typeEntity.setTypeName(ageItemJSON.optString("age_desc", ""));
        creditSmartApplyAgeDescEntity.setAgeType(typeEntity);
        
        // If age_favorite_list is absent, JSON-null, not an array or empty, setFavoriteList is
        // never called, and the entity keeps the list it was constructed with.
        if (ageItemJSON.has("age_favorite_list") && !ageItemJSON.isNull("age_favorite_list")) {
            // age_favorite_list
            JSONArray ageFavoriteListJSON = ageItemJSON.optJSONArray("age_favorite_list");
            if (ageFavoriteListJSON != null && ageFavoriteListJSON.length() > 0) {
                JSONObject favoriteItemJSON = null;
                TypeEntity favoriteTypeEntity = null;
                // Each age entry gets a newly allocated list, so no two age groups share
                // favorites.
                ArrayList<TypeEntity> favoriteList = new ArrayList<TypeEntity>();
                for (int i = 0; i < ageFavoriteListJSON.length(); i++) {
                    favoriteItemJSON = null;
                    favoriteTypeEntity = null;
                    try {
                        Object value = ageFavoriteListJSON.get(i);
                        favoriteItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get ageFavoriteListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if (favoriteItemJSON == null) {
                        continue;
                    }

                    favoriteTypeEntity = parseFavoriteListItemJSON(favoriteItemJSON);
                    if (favoriteTypeEntity != null) {
                        // parseFavoriteListItemJSON reads no selection value, so every favorite is
                        // explicitly cleared here and starts unselected whatever TypeEntity's
                        // default is.
                        favoriteTypeEntity.setSelected(false);
                        favoriteList.add(favoriteTypeEntity);
                    }
                }
                creditSmartApplyAgeDescEntity.setFavoriteList(favoriteList);
            }
        }

        // favorite_all_list is parsed exactly like age_favorite_list, including the unselected
        // reset. An empty or missing array again leaves the setter uncalled.
        if (ageItemJSON.has("favorite_all_list") && !ageItemJSON.isNull("favorite_all_list")) {
            // favorite_all_list
            JSONArray favoriteAllListJSON = ageItemJSON.optJSONArray("favorite_all_list");
            if (favoriteAllListJSON != null && favoriteAllListJSON.length() > 0) {
                JSONObject favoriteItemJSON = null;
                TypeEntity favoriteAllTypeEntity = null;
                ArrayList<TypeEntity> favoriteAllList = new ArrayList<TypeEntity>();
                for (int i = 0; i < favoriteAllListJSON.length(); i++) {
                    favoriteItemJSON = null;
                    favoriteAllTypeEntity = null;
                    try {
                        Object value = favoriteAllListJSON.get(i);
                        favoriteItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get favoriteAllListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if (favoriteItemJSON == null) {
                        continue;
                    }

                    favoriteAllTypeEntity = parseFavoriteListItemJSON(favoriteItemJSON);
                    if (favoriteAllTypeEntity != null) {
                        // The reset to unselected is repeated here so that entries in the full
                        // list also begin unchosen.
                        favoriteAllTypeEntity.setSelected(false);
                        favoriteAllList.add(favoriteAllTypeEntity);
                    }
                }
                creditSmartApplyAgeDescEntity.setFavoriteAllList(favoriteAllList);
            }
        }

        return creditSmartApplyAgeDescEntity;
    }

    private TypeEntity parseFavoriteListItemJSON(JSONObject favoriteItemJSON) {
        if (favoriteItemJSON == null) {
            return null;
        }
        TypeEntity typeEntity = new TypeEntity();
        // favorite_id and favorite_name fill the same id/name pair that the age group uses, and
        // missing keys become empty strings.
        typeEntity.setTypeId(favoriteItemJSON.optString("favorite_id", ""));
        typeEntity.setTypeName(favoriteItemJSON.optString("favorite_name", ""));
        return typeEntity;
    }
}
