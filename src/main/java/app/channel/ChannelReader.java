/*
 * Reads a channel string stored at the end of an APK file, laid out from the end as an 8-byte
 * marker, a 2-byte little-endian length just before it, and that many UTF-8 bytes before the
 * length. readChannelString seeks to the marker and checks it with matchesMagic. It then reads the
 * length with readLength and finally reads the data. It returns "" when the marker differs or the
 * length is not positive, and null when any exception is caught.
 */
package app.channel;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChannelReader {
    public static final byte[] trailerMagic = {108, 116, 108, 111, 118, 101, 122, 104};   //渠道号检测时用到的固定尾部标记


    /**
     * 通过读取apk末尾的固定字段获取渠道号
     * @return 渠道号；格式不符或长度无效时返回空字符串，读取出错时返回null
     */
    public static String readChannelString(File apk){

        String channel = null;
        RandomAccessFile rf = null;
        short len;
        byte[] magicBytes, data;
        long fileLen, pos, channelLenPoint, magicPoint;
        try {
            rf = new RandomAccessFile(apk, "r");
            fileLen = rf.length();

            // For a 100-byte file the marker spans bytes 92 to 99. A file shorter than 8 bytes
            // gives a negative offset, seek throws, and the method returns null.
            magicPoint = fileLen - trailerMagic.length;

            magicBytes = new byte[trailerMagic.length];
            rf.seek(magicPoint);
            rf.readFully(magicBytes);

            if(matchesMagic(magicBytes)){
                channelLenPoint = magicPoint - 2;
                rf.seek(channelLenPoint);
                len = readLength(rf);
                if(len>0) {
                    // With the marker at 92, the length sits at 90 to 91, so a len of 5 reads data
                    // from 85 to 89. A len larger than the offset before the length makes pos
                    // negative, seek throws, and null is returned.
                    pos = channelLenPoint-len;
                    rf.seek(pos);
                    data = new byte[len];
                    rf.readFully(data);
                    channel = new String(data, "UTF-8");
                }
                else {
                    channel = "";
                }
            } else {
                //不是正常的渠道号格式
                channel = "";
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rf != null)
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // channel stays null only when an exception was caught, because every normal path assigns
        // it either a decoded string or "".
        return channel;
    }

    public static short readLength(DataInput rf) throws IOException {
        byte[] channelLengthBytes = new byte[2];
        rf.readFully(channelLengthBytes);
        ByteBuffer bb = ByteBuffer.wrap(channelLengthBytes).order(ByteOrder.LITTLE_ENDIAN);

        // The bytes 0x05 0x00 give 5. Values above 32767 come back negative, and readChannelString
        // then returns "".
        return bb.getShort(0);
    }

    public static boolean matchesMagic(byte[] buf) {
        // A buffer of the wrong length fails before any comparison; otherwise every byte must
        // equal the marker byte at the same index.
        if(buf.length != trailerMagic.length) return false;
        else {
            for(int i = 0; i < trailerMagic.length; ++i) {
                if(buf[i] != trailerMagic[i]) return false;
            }

            return true;
        }
    }
}
