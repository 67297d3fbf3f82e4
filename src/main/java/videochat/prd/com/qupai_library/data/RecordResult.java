/*
 * Carries the outcome of a recording (paths, width, duration, type, quality and output path) as a
 * mutable bean that can travel in a Parcel or through Java serialization. Parcel writing and
 * reading must list the eight fields in the same order, since a Parcel stores values without
 * names.
 */
package videochat.prd.com.qupai_library.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordResult implements Parcelable, java.io.Serializable {
    private String recordedPath;
    private String videoPath;
    private  String coverPath;
    private int width;
    private int duration;
    private int type;
    private int quality;
    private String outputPath;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getRecordedPath() {
        return recordedPath;
    }

    public void setRecordedPath(String recordedPath) {
        this.recordedPath = recordedPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays when
     * unparcelling, for example from an Intent extra.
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
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then four ints, then outputPath; the Parcel constructor reads in
        // exactly this order, so adding a field means changing both.
        dest.writeString(recordedPath);
        dest.writeString(videoPath);
        dest.writeString(coverPath);
        dest.writeInt(width);
        dest.writeInt(duration);
        dest.writeInt(type);
        dest.writeInt(quality);
        dest.writeString(outputPath);
    }

    /**
     * Leaves every string null and every number zero until the setters run.
     */
    public RecordResult() {
    }

    /**
     * Reads in writeToParcel's order; a mismatch would shift every later field, for example
     * reading width from duration's slot.
     */
    protected RecordResult(Parcel in) {
        this.recordedPath=in.readString();
        this.videoPath=in.readString();
        this.coverPath=in.readString();
        this.width=in.readInt();
        this.duration=in.readInt();
        this.type=in.readInt();
        this.quality=in.readInt();
        this.outputPath=in.readString();

    }

}
