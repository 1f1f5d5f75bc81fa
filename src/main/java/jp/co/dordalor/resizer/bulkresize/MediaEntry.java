/*
 * A folder or image entry shown in a list, holding an id, a path and a data string.
 */
package jp.co.dordalor.resizer.bulkresize;

/**
 * 一覧表示されるフォルダ、画像項目
 *
 */
public class MediaEntry {
    // Internal media Id
    private String id = "";
    // Path
    private String path = "";
    private String data = "";
    // Selected
    private boolean selected = false;
    
    public MediaEntry(String id, String path, String data) {
        this.id = id;
        this.path = path;
        this.data = data;
    }
    
    /**
     * After release, getId and getPath return null, so an entry must not be read once
     * ImageGridAdapter.clearItems has run.
     */
    public void release() {
        this.id = null;
        this.path = null;
        this.data = null;
    }
    
    public String getId() {
        return this.id;
    }
    
    public String getPath() {
        return this.path;
    }
}
