package com.dratetia.module.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A feedback issue category from the server; a category with sub-categories opens the next level.
 */
public class FeedbackTypeModel implements Parcelable {
    public String id;
    public String name;
    public ArrayList<FeedbackTypeModel> subCategories;

    public FeedbackTypeModel() {
    }

    protected FeedbackTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        subCategories = in.createTypedArrayList(CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FeedbackTypeModel> getSubCategories() {
        return subCategories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(subCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackTypeModel> CREATOR = new Creator<FeedbackTypeModel>() {
        @Override
        public FeedbackTypeModel createFromParcel(Parcel in) {
            return new FeedbackTypeModel(in);
        }

        @Override
        public FeedbackTypeModel[] newArray(int size) {
            return new FeedbackTypeModel[size];
        }
    };
}
