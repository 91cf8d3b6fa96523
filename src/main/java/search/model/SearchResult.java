package search.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What a search answered: its error number, summary, hits, or raw blocks and facets.
 */
public class SearchResult {
    private int errorNo;
    private SearchInfo searchInfo;
    private ArrayList<SearchItem> items;
    private ArrayList<JSONObject> blockData;
    private JSONObject facets;

    public int getErrorNo() { return errorNo; }
    public void setErrorNo(int errorNo) { this.errorNo = errorNo; }
    public SearchInfo getSearchInfo() { return searchInfo; }
    public void setSearchInfo(SearchInfo searchInfo) { this.searchInfo = searchInfo; }
    public ArrayList<SearchItem> getItems() { return items; }
    public void setItems(ArrayList<SearchItem> items) { this.items = items; }
    public void setBlockData(ArrayList<JSONObject> blockData) { this.blockData = blockData; }
    public void setFacets(JSONObject facets) { this.facets = facets; }
}
