package search.model;

/**
 * The parameters of one search.
 */
public class SearchRequest {
    private String query = "";
    private int pageSize = 10;
    private int pageNum = 1;
    private int searchType;
    private int sortMode;
    private boolean highlight;
    private double distance;
    private boolean strictMatch;
    private String startTime = "";
    private String endTime = "";
    private double latitude;
    private double longitude;
    private boolean adapt;
    private String weight = "";
    private String site = "";
    private String category = "";
    private String filter = "";
    private String facet = "";
    private String extraKey = "";
    private String extraValue = "";

    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    public int getPageSize() { return pageSize; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getSearchType() { return searchType; }
    public int getSortMode() { return sortMode; }
    public boolean isHighlight() { return highlight; }
    public double getDistance() { return distance; }
    public boolean isStrictMatch() { return strictMatch; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public boolean isAdapt() { return adapt; }
    public String getWeight() { return weight; }
    public String getSite() { return site; }
    public String getCategory() { return category; }
    public String getFilter() { return filter; }
    public String getFacet() { return facet; }
    public String getExtraKey() { return extraKey; }
    public String getExtraValue() { return extraValue; }
}
