/*
 * Shared integer codes for capture types and states, result and request codes, an error code, and
 * string keys for the record result and recorder config.
 */
package videochat.prd.com.qupai_library.util;

public class RecordConstants {

    public final  static int  TYPE_IMAGE =100;//图片录制
    public final  static int  TYPE_VIDEO =101;
    public final  static int  STATE_IDLE =200;
    public final  static int  STATE_RECORDING =201;
    public final  static int  STATE_PAUSED =202;
    public final  static int  STATE_STOPPED =203;


    /**
     * Same value as TYPE_VIDEO, so the two cannot be told apart at runtime.
     */
    public final  static int  TYPE_VIDEO_ONLY =101;

    public final  static int RESULT_CROPPED =302;
    /**
     * Equal to BoxingPicker.REQUEST_CODE_PICK.
     */
    public final  static int REQUEST_PICK_IMAGE =303;

    public final static int ERROR_RECORD_FAILED  = 0x2001;//录制失败

    public final static String RECORD_RESULT_KEY = "record_result_xy";
    public final static String RECORDER_CONFIG_KEY = "recoderConfig";
}
