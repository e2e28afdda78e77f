package com.dratetia.module.feedback.model;

import java.util.List;

/**
 * One sent feedback (type 1) or a reply to it (other types) in the records list; cTime in seconds.
 */
public class FeedbackRecordModel {
    public int type;
    public String carNumber;
    public String categoryDesc;
    public String subCategoryDesc;
    public String subCategory3Desc;
    public String userName;
    public String content;
    public Long cTime;
    public List<String> imageUrl;
    public transient boolean expanded;

    public int getType() {
        return type;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public String getSubCategory3Desc() {
        return subCategory3Desc;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public Long getcTime() {
        return cTime;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
