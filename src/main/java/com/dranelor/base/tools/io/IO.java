/*
 * Reads a whole file into a String and writes a String over a file, both through NIO channels and
 * the platform default charset, so text written here reads back the same.
 */
package com.dranelor.base.tools.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class IO
{

    public static String getStringFromFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        FileChannel fileChannel = fis.getChannel();
        // Maps the whole file read-only instead of copying it through a stream.
        MappedByteBuffer buf = fileChannel.map( FileChannel.MapMode.READ_ONLY, 0, fileChannel.size() );
        String res = Charset.defaultCharset().decode( buf ).toString();
        fis.close();
        return res;
    }

    public static void write(String content, File file) throws IOException {
        // Without an append flag, opening the stream truncates any existing content.
        FileOutputStream fos = new FileOutputStream(file);
        FileChannel fileChannel = fos.getChannel();
        byte[] bytes = content.getBytes();
        ByteBuffer buf = ByteBuffer.allocate(bytes.length);
        buf.put(bytes);
        buf.flip();
        fileChannel.write( buf );
        fileChannel.close();
    }
}
