// Stand-in for LinkedME (com.microquation.linkedme.android): the data of a deep link - channel,
// feature, stage, fallback web page, tags and the app's control parameters - as built for a new
// link or read from an opening link and passed (Parcelable) to the link-handling activity.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkProperties implements Parcelable {

    /** The full link the app was opened with. */
    public String lMLink;

    private String channel = "";
    private String feature = "";
    private String stage = "";
    private String h5Url = "";
    private final ArrayList<String> tags = new ArrayList<>();
    private final HashMap<String, String> controlParams = new HashMap<>();
    private boolean lMNewUser;

    public LinkProperties() {
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lMLink;
    }

    /** Whether this link is the first one the app was opened with since it was installed. */
    public boolean isLMNewUser() {
        return lMNewUser;
    }

    public void setLMNewUser(boolean newUser) {
        lMNewUser = newUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lMLink);
        dest.writeString(channel);
        dest.writeString(feature);
        dest.writeString(stage);
        dest.writeString(h5Url);
        dest.writeStringList(tags);
        dest.writeInt(controlParams.size());
        for (HashMap.Entry<String, String> entry : controlParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(lMNewUser ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties p = new LinkProperties();
            p.lMLink = in.readString();
            p.channel = in.readString();
            p.feature = in.readString();
            p.stage = in.readString();
            p.h5Url = in.readString();
            in.readStringList(p.tags);
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                p.controlParams.put(in.readString(), in.readString());
            }
            p.lMNewUser = in.readInt() == 1;
            return p;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
