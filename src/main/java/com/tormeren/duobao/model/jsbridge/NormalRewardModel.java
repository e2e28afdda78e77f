package com.tormeren.duobao.model.jsbridge;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Content of a reward dialog, passed under "key_model"; also parsed by Gson from the web page's
 * JS bridge, so the field names are the JSON keys.
 */
public class NormalRewardModel implements Parcelable {
    private List<String> frontImageList;
    private ImageTextPositionModel imageTextPosition;
    private String imageText;
    private String text;
    private String buttonText;
    private String isShowCoinRate;
    private String openType;
    private String showType;
    private String more;
    private String userCoin;
    private String more_status;
    private String frontImg;
    private String backImg;
    private String buttonClick;
    private String modelType;
    private int index;
    private String coinType;
    private String comeFrom;
    private String rewardType;
    private String rewardMoney;
    private String couponsText;
    private String red_envelope_currency;
    private String resultPage;
    private String closeText;

    public NormalRewardModel() {
    }

    public NormalRewardModel(List<String> frontImageList, ImageTextPositionModel imageTextPosition, String imageText, String text, String buttonText, String isShowCoinRate, String openType, String showType, String more) {
        this(frontImageList, imageTextPosition, imageText, text, buttonText, isShowCoinRate, openType, showType, more, null, null, null, null, null, null, 0, null, null, null, null, null, null);
    }

    public NormalRewardModel(List<String> frontImageList,
            ImageTextPositionModel imageTextPosition,
            String imageText,
            String text,
            String buttonText,
            String isShowCoinRate,
            String openType,
            String showType,
            String more,
            String userCoin,
            String more_status,
            String frontImg,
            String backImg,
            String buttonClick,
            String modelType,
            int index,
            String coinType,
            String comeFrom,
            String rewardType,
            String rewardMoney,
            String couponsText,
            String red_envelope_currency) {
        this.frontImageList = frontImageList;
        this.imageTextPosition = imageTextPosition;
        this.imageText = imageText;
        this.text = text;
        this.buttonText = buttonText;
        this.isShowCoinRate = isShowCoinRate;
        this.openType = openType;
        this.showType = showType;
        this.more = more;
        this.userCoin = userCoin;
        this.more_status = more_status;
        this.frontImg = frontImg;
        this.backImg = backImg;
        this.buttonClick = buttonClick;
        this.modelType = modelType;
        this.index = index;
        this.coinType = coinType;
        this.comeFrom = comeFrom;
        this.rewardType = rewardType;
        this.rewardMoney = rewardMoney;
        this.couponsText = couponsText;
        this.red_envelope_currency = red_envelope_currency;
    }

    protected NormalRewardModel(Parcel in) {
        frontImageList = in.createStringArrayList();
        imageTextPosition = in.readParcelable(ImageTextPositionModel.class.getClassLoader());
        imageText = in.readString();
        text = in.readString();
        buttonText = in.readString();
        isShowCoinRate = in.readString();
        openType = in.readString();
        showType = in.readString();
        more = in.readString();
        userCoin = in.readString();
        more_status = in.readString();
        frontImg = in.readString();
        backImg = in.readString();
        buttonClick = in.readString();
        modelType = in.readString();
        index = in.readInt();
        coinType = in.readString();
        comeFrom = in.readString();
        rewardType = in.readString();
        rewardMoney = in.readString();
        couponsText = in.readString();
        red_envelope_currency = in.readString();
        resultPage = in.readString();
        closeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(frontImageList);
        dest.writeParcelable(imageTextPosition, flags);
        dest.writeString(imageText);
        dest.writeString(text);
        dest.writeString(buttonText);
        dest.writeString(isShowCoinRate);
        dest.writeString(openType);
        dest.writeString(showType);
        dest.writeString(more);
        dest.writeString(userCoin);
        dest.writeString(more_status);
        dest.writeString(frontImg);
        dest.writeString(backImg);
        dest.writeString(buttonClick);
        dest.writeString(modelType);
        dest.writeInt(index);
        dest.writeString(coinType);
        dest.writeString(comeFrom);
        dest.writeString(rewardType);
        dest.writeString(rewardMoney);
        dest.writeString(couponsText);
        dest.writeString(red_envelope_currency);
        dest.writeString(resultPage);
        dest.writeString(closeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NormalRewardModel> CREATOR = new Creator<NormalRewardModel>() {
        @Override
        public NormalRewardModel createFromParcel(Parcel in) {
            return new NormalRewardModel(in);
        }

        @Override
        public NormalRewardModel[] newArray(int size) {
            return new NormalRewardModel[size];
        }
    };

    public List<String> getFrontImageList() {
        return frontImageList;
    }

    public void setFrontImageList(List<String> frontImageList) {
        this.frontImageList = frontImageList;
    }

    public ImageTextPositionModel getImageTextPosition() {
        return imageTextPosition;
    }

    public void setImageTextPosition(ImageTextPositionModel imageTextPosition) {
        this.imageTextPosition = imageTextPosition;
    }

    public String getImageText() {
        return imageText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIsShowCoinRate() {
        return isShowCoinRate;
    }

    public void setIsShowCoinRate(String isShowCoinRate) {
        this.isShowCoinRate = isShowCoinRate;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(String userCoin) {
        this.userCoin = userCoin;
    }

    public String getMore_status() {
        return more_status;
    }

    public void setMore_status(String more_status) {
        this.more_status = more_status;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getButtonClick() {
        return buttonClick;
    }

    public void setButtonClick(String buttonClick) {
        this.buttonClick = buttonClick;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getCouponsText() {
        return couponsText;
    }

    public void setCouponsText(String couponsText) {
        this.couponsText = couponsText;
    }

    public String getRed_envelope_currency() {
        return red_envelope_currency;
    }

    public void setRed_envelope_currency(String red_envelope_currency) {
        this.red_envelope_currency = red_envelope_currency;
    }

    public String getResultPage() {
        return resultPage;
    }

    public String getCloseText() {
        return closeText;
    }
}
