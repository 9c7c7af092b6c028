/*
 * Holds one question publication's ids, campaign texts and content, with getters and setters. It
 * is marked @Parcel so its Parcelable wrapper can pass it through a Parcel.
 */
package com.dev.com.advisorguest.model.advisor;

import org.parceler.Parcel;

@Parcel
public class QuestionPublicationV2 {
    public Integer getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * The Integer fields start at 0 and the Strings at "", so a new instance holds no nulls in
     * them. The parcel wrapper reads and writes these public fields directly, bypassing the
     * setters, and it can restore them as null.
     */
    public Integer id=0,schoolId=0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public QuestionContent getContent() {
        return content;
    }

    public void setContent(QuestionContent content) {
        this.content = content;
    }

    /**
     * content has no default and stays null until it is set or read from a parcel.
     */
    public QuestionContent content;

    public Integer appType=0,groupeId=0,campaignId=0;
    public String campaignName="",campaignEndsAt="",campaignStartsAt="";

    /**
     * The parcel reader needs this no-arg constructor to create the object before it fills the
     * fields.
     */
    public QuestionPublicationV2() {
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public Integer getGroupeId() {
        return groupeId;
    }

    public void setGroupeId(Integer groupeId) {
        this.groupeId = groupeId;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignStartsAt() {
        return campaignStartsAt;
    }

    public void setCampaignStartsAt(String campaignStartsAt) {
        this.campaignStartsAt = campaignStartsAt;
    }

    public String getCampaignEndsAt() {
        return campaignEndsAt;
    }

    public void setCampaignEndsAt(String campaignEndsAt) {
        this.campaignEndsAt = campaignEndsAt;
    }
}
