/*
 * Plain holder for a comment's text (ccontent) and its reviewer string, with getters and setters
 * and no other logic.
 */
package mobile.xinhuamm.model.locale;

public class Comment {
    private String ccontent;
    private String reviewer;

    public String getCcontent() {
        return ccontent;
    }

    public void setCcontent(String ccontent) {
        this.ccontent = ccontent;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }
}
