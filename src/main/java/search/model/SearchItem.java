package search.model;

import java.util.HashMap;

/**
 * One search hit.
 */
public class SearchItem {
    private String title;
    private String abstractText;
    private String image;
    private String linkUrl;
    private String timeShow;
    private String dispUrl;
    private HashMap<String, String> summaryWords;

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setAbstract(String abstractText) { this.abstractText = abstractText; }
    public String getAbstract() { return abstractText; }
    public void setImage(String image) { this.image = image; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getLinkUrl() { return linkUrl; }
    public void setTimeShow(String timeShow) { this.timeShow = timeShow; }
    public void setDispUrl(String dispUrl) { this.dispUrl = dispUrl; }
    public void setSummaryWords(HashMap<String, String> summaryWords) { this.summaryWords = summaryWords; }
}
