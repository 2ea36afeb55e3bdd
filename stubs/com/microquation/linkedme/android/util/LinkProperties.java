// Stand-in for the LinkedME deep-link SDK (a link service, not rebuilt here).
// The properties of one link, as a share sets them and as the link hands them back on launch.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private String channel;
    private String feature;
    private String stage;
    private String h5Url;
    private String lmLink;
    private boolean lmNewUser;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    public String getStage() {
        return stage;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(channel);
        out.writeString(feature);
        out.writeString(stage);
        out.writeString(h5Url);
        out.writeString(lmLink);
        out.writeInt(lmNewUser ? 1 : 0);
        out.writeMap(controlParams);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties properties = new LinkProperties();
            properties.channel = in.readString();
            properties.feature = in.readString();
            properties.stage = in.readString();
            properties.h5Url = in.readString();
            properties.lmLink = in.readString();
            properties.lmNewUser = in.readInt() != 0;
            in.readMap(properties.controlParams, String.class.getClassLoader());
            return properties;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
