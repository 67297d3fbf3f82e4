package videochat.prd.com.qupai_library.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result of one recording, passed between components.
 */
public class RecordResult implements Parcelable, java.io.Serializable {
    private String videoPath;
    private String thumbnailPath;
    private  String audioPath;
    private int width;
    private int height;
    private int bitrate;
    private int duration;
    private String outputPath;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RecordResult> CREATOR = new Parcelable.Creator<RecordResult>() {
        public RecordResult createFromParcel(Parcel in) {
            return new RecordResult(in);
        }

        public RecordResult[] newArray(int size) {
            return new RecordResult[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // A new field must go in at the same position in both places, or every later value is read
        // into the wrong field.
        dest.writeString(videoPath);
        dest.writeString(thumbnailPath);
        dest.writeString(audioPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
        dest.writeInt(duration);
        dest.writeString(outputPath);
    }

    public RecordResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected RecordResult(Parcel in) {
        this.videoPath=in.readString();
        this.thumbnailPath=in.readString();
        this.audioPath=in.readString();
        this.width=in.readInt();
        this.height=in.readInt();
        this.bitrate=in.readInt();
        this.duration=in.readInt();
        this.outputPath=in.readString();

    }

}
