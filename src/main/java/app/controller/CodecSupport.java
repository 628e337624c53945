/*
 * Detects once whether the device has an HEVC video decoder and keeps the answer in the "video"
 * preferences. isHevcSupported scans the platform codec list only while the stored "codec" value
 * is still the -1 default. It builds a bit mask of the decoders it finds and stores it, so later
 * calls just read the mask. getInstance lazily creates one shared object under the class lock.
 */
package app.controller;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import app.core.PrefsStore;
import app.util.Helpers;

public class CodecSupport {
    /**
     * The singleton object for accessing this class
     */
    public static volatile CodecSupport instance = null;

    public final PrefsStore videoPrefs = new PrefsStore("video");

    public static CodecSupport getInstance() {
        synchronized (CodecSupport.class) {
            if (instance == null) {
                instance = new CodecSupport();
            }
        }
        return instance;
    }

    public boolean isHevcSupported() {
        // -1 is only the default for a key that was never written, so any stored mask, even 0,
        // skips the scan.
        int codec = videoPrefs.prefs.getInt("codec", -1);
        if (codec == -1) {
            // Decoder bits: 1 AVC, 2 HEVC, 4 AAC, 8 Vorbis
            codec = 0;

            try {
                MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
                for (int i = 0; i < codecInfos.length; i++) {
                    MediaCodecInfo mediaCodecInfo = codecInfos[i];
                    String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                    boolean isDecoder = !mediaCodecInfo.isEncoder();
                    for (int index = 0; index < supportedTypes.length; index++) {
                        String str = supportedTypes[index];
                        // Each type sets its bit only for a decoder and only once, so a list with
                        // one AVC and one HEVC decoder gives 1 | 2 = 3.
                        if (!str.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) || !isDecoder || (codec & 2) != 0) {
                            if (!str.equals("video/avc") || !isDecoder || (codec & 1) != 0) {
                                if (!str.equals("audio/mp4a-latm") || !isDecoder || (codec & 4) != 0) {
                                    if (str.equals("audio/vorbis") && isDecoder && (codec & 8) == 0) {
                                        codec |= 8;
                                    }
                                } else {
                                    codec |= 4;
                                }
                            } else {
                                codec |= 1;
                            }
                        } else {
                            codec |= 2;
                        }
                    }
                }
            } catch (Throwable e) {

            }

            // The mask is stored even after a failed scan, holding the bits found before the
            // error, so the scan is not run again.
            Helpers.storeIntPref(videoPrefs.prefs, "codec", codec);
        }

        // Only bit 2 decides the answer: a mask of 1 (AVC only) gives false.
        return (codec & 2) != 0;
    }

}
