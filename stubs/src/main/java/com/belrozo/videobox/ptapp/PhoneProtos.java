/*
 * STAND-IN for the PBX engine's message classes (protobuf messages the native engine fills in):
 * only the cloud PBX record and the field the call-forward screens read.
 */
package com.belrozo.videobox.ptapp;

public final class PhoneProtos {
    private PhoneProtos() {
    }

    public static final class CloudPBX {
        private final String countryCode;

        public CloudPBX(String countryCode) {
            this.countryCode = countryCode;
        }

        /** The PBX account's calling code, e.g. "44". */
        public String getCountryCode() {
            return countryCode;
        }
    }
}
