/*
 * Finds the app's own installed APK on disk and walks from the ZIP end record to the central
 * directory. The APK Signing Block sits just before the central directory, and read scans its
 * ID-value pairs for the channel entry. That entry's value is parsed as JSON into a ChannelInfo.
 * read opens the file once and passes it to readAt for each slice it needs, and toChannelInfo
 * builds the extras map. Any I/O or parse failure along the way gives null.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 读取已安装 APK 的渠道信息：打包工具写在 APK Signing Block 中 ID 为 0x71777777 的一项，
 * 内容为字符串值的 JSON 对象
 */
public final class ChannelReader {
    /**
     * ID of the pair that holds the channel JSON; pairs with any other ID are skipped.
     */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    /**
     * Size of an End of Central Directory record that has an empty comment.
     */
    private static final int EOCD_SIZE = 22;

    /**
     * @return 渠道信息；APK 没有该项或无法读取时返回 null
     */
    public static ChannelInfo read(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            //文件末尾的 End of Central Directory（最多带 65535 字节注释）给出 Central Directory 的偏移
            int tailSize = (int) Math.min(apk.length(), EOCD_SIZE + 0xffff);
            ByteBuffer tail = readAt(apk, apk.length() - tailSize, tailSize);
            // The scan starts where an EOCD with no comment would begin and steps back one byte at
            // a time; e.g. a 10-byte comment puts the signature at tailSize - 32.
            int eocd = tailSize - EOCD_SIZE;
            while (tail.getInt(eocd) != 0x06054b50) {
                eocd--;
            }
            // Offset 16 of the EOCD holds the central directory start as an unsigned 32-bit value;
            // the mask keeps offsets above 2 GB positive.
            long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            //签名块紧挨在 Central Directory 之前，以 8 字节大小和 16 字节魔数结尾
            ByteBuffer footer = readAt(apk, cdOffset - 24, 24);
            // Without this magic there is no signing block, and so no channel entry.
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            // The stored size counts everything after the block's leading 8-byte size field. So
            // the pairs start at cdOffset - blockSize, and the last 24 bytes (size and magic) are
            // left out of pairs.
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = readAt(apk, cdOffset - blockSize, (int) blockSize - 24);
            //每一项：8 字节长度、4 字节 ID、值
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    // length counts the 4-byte ID plus the value, so the value is length - 4
                    // bytes.
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return toChannelInfo(new JSONObject(new String(value, StandardCharsets.UTF_8)));
                }
                // Skips a non-matching value so the next read lands on the next pair's length
                // field.
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        } catch (Exception e) {
            // A short file, a missing sourceDir or malformed JSON all end here as null.
            return null;
        }
    }

    /**
     * Reads exactly size bytes at offset; readFully throws on a short file, and read turns that
     * into null.
     */
    private static ByteBuffer readAt(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Copies every key except "channel" with its string form, so the channel name itself is not in
     * the result.
     */
    private static ChannelInfo toChannelInfo(JSONObject json) {
        Map<String, String> extraInfo = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"channel".equals(key)) {
                extraInfo.put(key, json.optString(key));
            }
        }
        return new ChannelInfo(extraInfo);
    }
}
