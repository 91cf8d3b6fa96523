package search.model;

/**
 * The summary of one search: how many were found, of which kind, on which page, how fast.
 */
public class SearchInfo {
    private String totalNum;
    private int resultType;
    private int curPage;
    private String searchTime;

    public String getTotalNum() { return totalNum; }
    public void setTotalNum(String totalNum) { this.totalNum = totalNum; }
    public int getResultType() { return resultType; }
    public void setResultType(int resultType) { this.resultType = resultType; }
    public int getCurPage() { return curPage; }
    public void setCurPage(int curPage) { this.curPage = curPage; }
    public String getSearchTime() { return searchTime; }
    public void setSearchTime(String searchTime) { this.searchTime = searchTime; }
}
