package apps.mohit.com.expansediary.bo;

/**
 * A tag id of 0 marks a tag that is not saved yet; DBManager resolves it by name.
 */
public class Tag {
    private int tagId;
    private String tagName;

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public Tag(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * ArrayAdapter shows toString(), so the tag suggestions and the search spinner show the name.
     */
    @Override
    public String toString() {
        return tagName;
    }
}
