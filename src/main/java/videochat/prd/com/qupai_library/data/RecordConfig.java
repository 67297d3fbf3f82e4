/*
 * Holds the settings for one capture session and is built only through the nested Builder. Its
 * build step fills numeric fields left at zero with defaults chosen by the type code: the type
 * decides encode mode, quality, and the minimum and maximum durations in milliseconds. Quality is
 * settled before durations because one duration case reads it. The finished config carries an
 * optional RecordResult and, like it, is Serializable.
 */
package videochat.prd.com.qupai_library.data;

import java.io.Serializable;

import videochat.prd.com.qupai_library.util.RecordConstants;

public class RecordConfig  implements Serializable{

    private int type=0;//录制类型 图片/视频
    private int quality=0;//质量
    private boolean audioEnabled=true;
    private String userId="";
    private String  outputPath= "";
    /**
     * Has no initializer here, but build never passes a zero, since a zero encode mode is replaced
     * by 1 or 3.
     */
    private int encodeMode ;
    /**
     * 视频最小時長
     */

    private    int minDuration = 10 * 1000;
    /**
     * 视频最大時長
     */
    private    int maxDuration = 30 * 1000;

    private  RecordResult result ;

    public String getOutputPath() {
        return outputPath;
    }

    public int getEncodeMode() {
        return encodeMode;
    }

    public int getType() {
        return type;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Private, so every instance comes from Builder.build after its defaults have been applied.
     */
    private RecordConfig(Builder builder) {
        this.audioEnabled = builder.audioEnabled;
        this.maxDuration = builder.maxDuration;
        this.minDuration = builder.minDuration;
        this.type = builder.type;
        this.userId = builder.userId;
        this.quality = builder.quality;
        this.result=builder.result;
        this.outputPath=builder.outputPath;
        this.encodeMode=builder.encodeMode;
    }

    public RecordResult getResult() {
        return result;
    }

    public static class Builder{
        private RecordResult result ;
        private int type =0;//录制类型 图片/视频
        private int quality=0;//质量
        private boolean audioEnabled=true;
        private String userId="";
        private String  outputPath= "";
        private int  encodeMode= 0 ;
        /**
         * 视频最小時長
         */
        private int minDuration = 0;
        /**
         * 视频最大時長
         */
        private int maxDuration = 0;
        /**
         * Numeric settings not given here start at zero and are filled in by build.
         */
        public Builder(int type){
            this.type=type;

        }
        /**
         * 构造函数
         */
        public Builder(int type,boolean audio){
            this.type=type;
            this.audioEnabled=audio;
        }
        public Builder setResult(RecordResult result){
            this.result=result;
            return this;
        }
        public Builder setType(int type){
            this.type=type;
            return this;
        }
        public Builder setQuality(int quality){
            this.quality=quality;
            return this;
        }
        public Builder setAudioEnabled(boolean enabled){
            this.audioEnabled=enabled;
            return this;
        }
        public Builder setUserId(String userId){
            this.userId=userId;
            return this;
        }
        public Builder setMinDuration(int minDuration){
            this.minDuration=minDuration;
            return this;
        }
        public Builder setMaxDuration(int maxDuration){
            this.maxDuration=maxDuration;
            return this;
        }
        public Builder setEncodeMode(int encodeMode){
            this.encodeMode=encodeMode;
            return this;
        }
        public Builder setOutputPath(String outputPath){
            this.outputPath=outputPath;
            return this;
        }
        /**
         * build writes its defaults into the builder's own fields, so they stick. For example,
         * after a build with type 201, a setType call followed by a second build keeps the old
         * encode mode and durations, because they are no longer zero.
         */
        public RecordConfig build(){
            // Encode mode 0 means unset: type 201 (the STATE_RECORDING value) gets 1, and any
            // other type gets 3.
            if(encodeMode==0){
                if(type == RecordConstants.STATE_RECORDING){
                    encodeMode = 1;
                }else{

                    encodeMode = 3;
                }
            }
            // Unset quality becomes 1 for types 100 and 101, and 2 for every other type, including
            // 202.
            if(quality==0){
                if(type==RecordConstants.TYPE_IMAGE||type==RecordConstants.TYPE_VIDEO){
                        quality=1;
                }else {
                    if(type==RecordConstants.STATE_PAUSED){
                        quality=2;
                    }else {
                        quality=2;
                    }

                }
            }
            // If either bound is zero, both are replaced. Types 100, 200 and 101 get 8000 to
            // 12000, 202 gets 15000 to 30000, and 201 depends on quality. Any other type leaves
            // both values as they were.
            if(minDuration==0||maxDuration==0){
                if(type==RecordConstants.TYPE_IMAGE){
                    this.minDuration = 8 * 1000;
                    this.maxDuration = 12 * 1000;
                }else if(type==RecordConstants.STATE_IDLE){
                    this.minDuration = 8 * 1000;
                    this.maxDuration = 12 * 1000;
                }else if(type==RecordConstants.TYPE_VIDEO){
                    this.minDuration = 8 * 1000;
                    this.maxDuration = 12 * 1000;
                }else if(type==RecordConstants.STATE_PAUSED){
                    this.minDuration = 15 * 1000;
                    this.maxDuration = 30 * 1000;
                }else if(type==RecordConstants.STATE_RECORDING){
                    // Because quality was defaulted above, type 201 with no quality set gets 2 and
                    // thus 28000 to 30000; an explicit quality of 1 gives 55000 to 60000.
                    if(quality==2){
                        this.minDuration = 28 * 1000;
                        this.maxDuration = 30 * 1000;
                    }else{
                        this.minDuration = 55 * 1000;
                        this.maxDuration = 60 * 1000;
                    }
                }
            }

            return new RecordConfig(this);
        }
    }

}
