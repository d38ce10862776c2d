/*
 * Holds one image entry that Gson reads from JSON and that is passed between Android components as
 * a Parcelable. Gson fills the fields by their serialized keys. writeToParcel and the Parcel
 * constructor then copy the same fields in one fixed order, so CREATOR can rebuild an instance
 * from what the other side wrote.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageInfo implements Parcelable {
    /**
     * Parcel calls this to rebuild instances through the Parcel constructor and to allocate typed
     * arrays of the requested size.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    /**
     * Gson accepts imgurl, b or url as the key for this field, and writes it back out under
     * imgurl.
     */
    @SerializedName(value = "imgurl", alternate = {"b", "url"})
    private String bigImageUrl;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "imgurlthumb")
    private String thumbImageUrl;

    @SerializedName(value = "h")
    private int height;

    @SerializedName(value = "w")
    private int width;

    /**
     * This field has no annotation, so Gson matches the JSON key description by the field name
     * itself.
     */
    private String description;

    @SerializedName(value = "gifurl")
    private String gifUrl;
    @SerializedName(value = "gifw")
    private int gifW;
    @SerializedName(value = "gifh")
    private int gifH;
    @SerializedName(value = "gifsize")
    private int gifSize;

    @SerializedName(value = "media_source")
    private String mediaSource;
    /**
     * The media sizes are kept as strings, unlike the int height and width above.
     */
    @SerializedName(value = "media_height")
    private String mediaHeight;
    @SerializedName(value = "media_width")
    private String mediaWidth;

    @SerializedName(value = "media_thumb_h")
    private String mediaThumbH;
    @SerializedName(value = "media_thumb_l")
    private String mediaThumbL;

    @Override
    public String toString() {
        // Shows only the GIF URL, the big image URL and the two int dimensions; the other fields
        // do not appear in the text.
        return "ImageInfo{" +
                "gifUrl='" + gifUrl + '\'' +
                ", bigImageUrl='" + bigImageUrl + '\'' +
                ", height=" + height +
                ", width=" + width +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.bigImageUrl);
        dest.writeString(this.thumbImageUrl);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.description);
        dest.writeString(this.gifUrl);
        dest.writeInt(this.gifW);
        dest.writeString(this.mediaSource);
        dest.writeString(this.mediaHeight);
        dest.writeString(this.mediaWidth);
        dest.writeString(this.mediaThumbH);
        dest.writeString(this.mediaThumbL);

        dest.writeInt(this.gifH);
        dest.writeInt(this.gifSize);
    }

    public ImageInfo() {
    }

    /**
     * Reads in the same order that writeToParcel wrote. A new field needs its read and its write
     * added at matching positions.
     */
    public ImageInfo(Parcel in) {
        this.type = in.readString();
        this.bigImageUrl = in.readString();
        this.thumbImageUrl = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.description = in.readString();
        this.gifUrl = in.readString();
        this.gifW = in.readInt();
        this.mediaSource = in.readString();
        this.mediaHeight = in.readString();
        this.mediaWidth = in.readString();
        this.mediaThumbH = in.readString();
        this.mediaThumbL = in.readString();

        this.gifH = in.readInt();
        this.gifSize = in.readInt();
    }
}
