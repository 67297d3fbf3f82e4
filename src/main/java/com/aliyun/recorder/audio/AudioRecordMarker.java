/*
 * Package-private class with no fields or methods.
 */
package com.aliyun.recorder.audio;

class AudioRecordMarker {
}
