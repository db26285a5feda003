/*
 * STAND-IN for the main app process's protobuf messages (generated from the engine's .proto
 * files): only the call invitation, read and written with protobuf's wire format (fields
 * 1 meeting_number int64, 2 from_user_screen_name string, 3 is_time_out bool).
 */
package com.belrozo.videobox.ptapp;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PTAppProtos {
    private PTAppProtos() {
    }

    public static final class InvitationItem {
        private final long meetingNumber;
        private final String fromUserScreenName;
        private final boolean isTimeOut;

        public InvitationItem(long meetingNumber, String fromUserScreenName, boolean isTimeOut) {
            this.meetingNumber = meetingNumber;
            this.fromUserScreenName = fromUserScreenName;
            this.isTimeOut = isTimeOut;
        }

        public static InvitationItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
            long number = 0;
            String name = "";
            boolean timeOut = false;
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    // Only the field number is matched, so a known field is read as its declared
                    // type whatever wire type arrives; generated protobuf code matches the whole
                    // tag and skips a mismatch as unknown.
                    switch (tag >>> 3) {
                        case 1: number = in.readInt64(); break;
                        case 2: name = in.readString(); break;
                        case 3: timeOut = in.readBool(); break;
                        // Unknown fields are dropped here, not kept and written back out as
                        // generated protobuf messages do.
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new InvitationItem(number, name, timeOut);
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                out.writeInt64(1, meetingNumber);
                out.writeString(2, fromUserScreenName);
                out.writeBool(3, isTimeOut);
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        public long getMeetingNumber() {
            return meetingNumber;
        }

        public String getFromUserScreenName() {
            return fromUserScreenName;
        }

        public boolean getIsTimeOut() {
            return isTimeOut;
        }
    }
}
