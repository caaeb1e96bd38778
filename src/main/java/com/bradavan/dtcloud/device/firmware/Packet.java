/*
 * Serialises a binary frame made of a fixed header (command, sequence, total length, two checksum
 * bytes, flag) followed by the payload. Callers set the public fields and then call toBytes, which
 * builds fresh streams on every call.
 */
package com.bradavan.dtcloud.device.firmware;

import android.util.Log;

import com.bradavan.dtcloud.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * This constant is added to the payload size in the length field; a 20-byte payload gives a
     * length of 33.
     */
    private final int headerLength = 13;

    public short command = 0x001;
    public int sequence = 1;
    public int flag = 0x0000;

    public byte[] payload = null;

    private ByteArrayOutputStream byteStream;
    private DataOutputStream dataStream;

    /**
     * The write order fixes the header layout on the wire, and the payload is appended only after
     * the whole header.
     */
    private void writePacket() throws IOException{
        writeCommand();
        writeSequence();
        writeLength();
        writeChecksum();
        writeFlag();
    }

    private void writePayload() throws IOException {
        dataStream.write(payload);
    }

    private void writeCommand() throws IOException {
        byte[] commandBytes = ByteUtils.shortToBytes(command);
        dataStream.write(commandBytes);
    }

    private void writeLength() throws IOException {//payload length + header length
        int totalLength = payload.length + headerLength;
        byte[] lengthBytes = ByteUtils.intToBytes(totalLength);
        dataStream.write(lengthBytes);
    }

    private void writeSequence() throws IOException {
        // writeByte keeps only the low 8 bits of sequence.
        dataStream.writeByte(sequence);
    }

    private void writeFlag() throws IOException {
        byte[] flagBytes = ByteUtils.intToBytes(flag);
        dataStream.write(flagBytes);
    }

    private void writeChecksum() throws IOException {
        String checksumString = ByteUtils.checksum(payload);
        byte[] checksumBytes = ByteUtils.hexToBytes(checksumString);
        // At most the first two decoded checksum bytes are kept; a one-byte checksum leaves the
        // second byte zero.
        byte[] checksum = new byte[2];
        for(int i = 0; i < checksumBytes.length && i < 2; i++){
            checksum[i] = checksumBytes[i];
        }
        dataStream.write(checksum);
    }

    public byte[] toBytes(){
        byte[] retData = null;
        try{
            byteStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(byteStream);
            writePacket();
            writePayload();
            retData = byteStream.toByteArray();
        }catch(Exception e){
            Log.d(TAG, "WrapPacketData Error : " + e.toString());
        }
        return retData;
    }
}
