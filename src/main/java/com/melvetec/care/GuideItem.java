/*
 * Holds one guide page: an image resource id and six text lines. All values are set in the
 * constructor and are then only read through the getters.
 */
package com.melvetec.care;

/**
 * One guide page: its image resource and up to six lines of text (null for an unused line).
 */
public class GuideItem {
    /**
     * Resource id of the page's image. Nothing here checks which kind of resource it names.
     */
    private int imgRes;
    private String title;
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    private String title5;

    /**
     * Arguments are stored as given, with no checks or trimming. A null line stays null, so
     * whoever reads it must handle that.
     */
    public GuideItem(int imgRes, String title, String title1, String title2, String title3, String title4, String title5) {
        this.imgRes = imgRes;
        this.title = title;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.title5 = title5;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getTitle5() {
        return title5;
    }
}
