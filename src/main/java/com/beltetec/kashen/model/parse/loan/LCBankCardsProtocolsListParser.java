/*
 * Converts the protocols-list response for bank cards into an LCBankCardsProtocolsListRspEntity.
 * getEntity lets the inherited parser build the envelope and copies its code, message and date. It
 * then reads a non-null "list" from the data object and walks it, turning each JSON-object element
 * into an LCProtocolEntity through parseProtocolEntityListItemJSON. Each entity that comes back is
 * appended to the result's protocols list, and unreadable, non-object or empty elements are
 * skipped.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCProtocolEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsProtocolsListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LCBankCardsProtocolsListParser extends WIKBaseParser
{

    private static final String                         TAG                                 = "LCBankCardsProtocolsListParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check, so it
     * holds only the latest result.
     */
    private LCBankCardsProtocolsListRspEntity           bankCardsProtocolsListRspEntity            = null;
    
    

    
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCBankCardsProtocolsListParser : " + strRspContent);
        
        
        Object obj = super.getEntity(strRspContent);
        
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        bankCardsProtocolsListRspEntity = new LCBankCardsProtocolsListRspEntity();
        bankCardsProtocolsListRspEntity.setCode(baseEntity.getCode());
        bankCardsProtocolsListRspEntity.setMessage(baseEntity.getMessage());
        bankCardsProtocolsListRspEntity.setDate(baseEntity.getDate());

        
        JSONObject jData = super.safeCreateJsonObject(baseEntity.getData(), LCBankCardsProtocolsListRspEntity.class.getName());
        // When the data payload does not parse as an object, the result is returned with the
        // envelope fields and no protocols added.
        if (jData == null)
        {
            return bankCardsProtocolsListRspEntity;
        }
        
        
        // Both a missing "list" key and a JSON null skip the list. Otherwise the value's text form
        // is parsed again as an array, so a nested array and array text are both accepted.
        if (jData != null && jData.has("list") && !jData.isNull("list"))
        {
            JSONArray protocolsListJSON = super.safeCreateJsonArray(jData.optString("list"), LCBankCardsProtocolsListRspEntity.class.getName());
            
            
            if (protocolsListJSON != null && protocolsListJSON.length() > 0)
            {
                JSONObject item= null;
                // Example: for a list of [{type,title,url}, 5, {}], one protocol is added. The
                // value 5 is not a JSONObject and is skipped, and {} makes the item parser return
                // null.
                for (int i=0; i<protocolsListJSON.length(); i++)
                {
                    item = null;
                    try
                    {
                        Object value = protocolsListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e)
                    {
                        LogController.i(TAG, "Get protocolsListJSON " + i + "> item failed ! error : " + e.toString());
                    }

                    if (item == null)
                    {
                        continue; 
                    }
                    
                    
                    LCProtocolEntity protocolsEntity = parseProtocolEntityListItemJSON(item);
                    if (protocolsEntity != null)
                    {
                        bankCardsProtocolsListRspEntity.getProtocolsList().add(protocolsEntity);
                    }
                }
            }
        }
        
        
        
        return bankCardsProtocolsListRspEntity;
    }
    
    
    private LCProtocolEntity parseProtocolEntityListItemJSON(JSONObject itemObj)
    {
        // Empty objects give null, so they never reach the protocols list.
        if (itemObj == null || itemObj.length() < 1)
        {
            return null; 
        }
        
        LCProtocolEntity protocolsEntity = new LCProtocolEntity();
        // Each missing key becomes an empty string, so an entry with no "url" is still added with
        // a blank url.
        protocolsEntity.setType(itemObj.optString("type", ""));
        protocolsEntity.setTitle(itemObj.optString("title", ""));
        protocolsEntity.setUrl(itemObj.optString("url", ""));
        
        return protocolsEntity; 
    }

}
